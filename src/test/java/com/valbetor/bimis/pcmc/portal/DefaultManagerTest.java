/*
 * Checks that subsystem managers hand the logged-in user's code and password to their subsystem.
 * Some managers are fetched by subsystem name and some are built from a bare config. The helper
 * handed reads both fields for the current authenticator and decodes them when a key is passed. It
 * joins them as "field=value" pairs, so one string compares the field names and the values at
 * once. Each test logs in first because handed reads the current authenticator.
 */
package com.valbetor.bimis.pcmc.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.SubsysManager;
import com.valbetor.jraf.conf.bimis.SubsysConf;
import com.valbetor.jraf.util.Crypto;
import org.jdom.Element;
import org.junit.Test;

/** The portal's subsystems (jraf/config.xml subsystems): each manager hands over the logged-in user's code and password, DES-encoded where configured. */
public class DefaultManagerTest extends PcmcTest {

    /** The fields the manager hands over, decoded with the key where the subsystem has one. */
    private static String handed(String subsys, String key) throws Exception {
        UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
        SubsysManager m = SubsysManager.getInstance(subsys);
        // None of these managers hands over a certificate, so the certificate must be null before
        // the fields are read.
        assertNull(m.getSubsysUserCert(ua));
        String id = m.getSubsysUserID(ua), pwd = m.getSubsysUserPWD(ua);
        // Passing a null key reads the fields as they are, as for the local subsystem, which hands
        // them over unencoded.
        return m.getUserFieldName() + "=" + (key == null ? id : Crypto.decodeByKey(key, id)) + " " + m.getPasswordFieldName() + "=" + (key == null ? pwd : Crypto.decodeByKey(key, pwd));
    }

    @Test
    public void eachKindOfSubsystemGetsTheUsersCredentials() throws Exception {
        login("admin");
        assertEquals("userid=admin userpwd=5b8bb2009cc0e2b0", handed("oams", "OAMSPKEY"));
        assertEquals("userid=admin userpwd=5b8bb2009cc0e2b0", handed("local", null));
        assertEquals("UserName=admin UserPWD=5b8bb2009cc0e2b0", handed("ssrs", "SSRSPKEY"));
    }

    @Test
    public void noPasswordIsHandedWhenItCannotBeEncoded() throws Exception {
        login("admin");
        // The config is marked DES-encoded but carries no key, so nothing can encode the password;
        // each of the three manager kinds must then hand none.
        SubsysConf noKey = new SubsysConf(new Element("subsys").setAttribute("isDes", "true"));
        for (SubsysManager m : new SubsysManager[] { new DefaultManager(noKey), new LocalSubsysManager(noKey), new SSRSManager(noKey) }) {
            assertNull(m.getSubsysUserPWD(UserAuthenticator.currentAuthenticator()));
        }
    }
}
