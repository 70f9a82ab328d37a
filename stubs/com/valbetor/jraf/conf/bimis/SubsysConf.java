/* Stand-in for the maker's framework (JRAF): one subsystem the portal hands users on to (/config/subsystems/subsys name= manager= isDes= deskey=). */
package com.valbetor.jraf.conf.bimis;

import org.jdom.Element;

public class SubsysConf {

    private final Element root;

    public SubsysConf(Element root) {
        this.root = root;
    }

    /** The SubsysManager class that hands this subsystem the user's credentials. */
    public String getManager() {
        return root.getAttributeValue("manager");
    }

    /** The DES key the subsystem shares with the portal. */
    public String getDesKey() {
        return root.getAttributeValue("deskey");
    }

    /** Whether the credentials go DES-encoded. */
    public boolean isDes() {
        return "true".equals(root.getAttributeValue("isDes"));
    }
}
