/* Stand-in for the maker's framework (JRAF): what the portal hands a subsystem for the logged-in user; built reflectively from the subsystem's config. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.conf.bimis.SubsysConf;
import com.valbetor.jraf.security.UserAuthenticator;

public abstract class SubsysManager {

    private final SubsysConf conf;

    public SubsysManager(SubsysConf conf) {
        this.conf = conf;
    }

    /** The manager the subsystem's config names, built with that config. */
    public static SubsysManager getInstance(String subsys) throws BimisException {
        try {
            SubsysConf c = new SubsysConf(BimisConf.getElement("/config/subsystems/subsys[@name='" + subsys + "']"));
            return (SubsysManager) Class.forName(c.getManager()).getConstructor(SubsysConf.class).newInstance(c);
        } catch (Exception e) {
            throw new BimisException("SubsysManager.getInstance(" + subsys + ")", e);
        }
    }

    public SubsysConf getConf() {
        return conf;
    }

    /** The key the user's credentials are encoded with: the one the subsystem shares with the portal. */
    public String getDesKey(UserAuthenticator ua) {
        return conf.getDesKey();
    }

    public abstract String getSubsysUserCert(UserAuthenticator ua);

    public abstract String getSubsysUserID(UserAuthenticator ua);

    public abstract String getSubsysUserPWD(UserAuthenticator ua);

    public abstract String getUserFieldName();

    public abstract String getPasswordFieldName();
}
