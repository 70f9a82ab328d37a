/*
 * A persistent link that assigns one PcmcMenu to one PcmcRole, identified by rolemenuid. toXmlList
 * flattens the link into an XML Record that holds the ids of both ends rather than the objects
 * themselves.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcRoleMenu  implements Serializable {

    private Long rolemenuid;

    private PcmcRole pcmcRole;

    private PcmcMenu pcmcMenu;

    /**
     * For rolemenuid 7, role id 3 and menu id 12, this yields Record with the children rolemenuid
     * 7, pcmcRole 3 and pcmcMenu 12. A null rolemenuid is written as the text "null", and a null
     * role or menu throws NullPointerException, which is wrapped as BimisException.
     */
    public Element toXmlList() throws BimisException
    {
        Element rs = new Element("Record");
        Element fd = null;

        try
        {


            fd = new Element("rolemenuid");
            fd.setText(this.getRolemenuid() + "");
            rs.addContent(fd);

            fd = new Element("pcmcRole");
            fd.setText(this.getPcmcRole().getRoleid() + "");
            rs.addContent(fd);

            fd = new Element("pcmcMenu");
            fd.setText(this.getPcmcMenu().getMenuid() + "");
            rs.addContent(fd);

            return rs;
      }catch(Exception ex){
          if (ex instanceof BimisException)
          {
              ((BimisException) ex).addPath("PcmcRoleMenu.toXmlList()");
              throw (BimisException) ex;
          }
          else
          {
              throw new BimisException("PcmcRoleMenu.toXmlList()",ex);
          }

      }
    }

    public PcmcRoleMenu() {
    }

    /**
     * This constructor leaves rolemenuid null.
     */
    public PcmcRoleMenu(PcmcRole pcmcRole, PcmcMenu pcmcMenu) {
       this.pcmcRole = pcmcRole;
       this.pcmcMenu = pcmcMenu;
    }

    public Long getRolemenuid() {
        return this.rolemenuid;
    }

    public void setRolemenuid(Long rolemenuid) {
        this.rolemenuid = rolemenuid;
    }


    public PcmcRole getPcmcRole() {
        return this.pcmcRole;
    }

    public void setPcmcRole(PcmcRole pcmcRole) {
        this.pcmcRole = pcmcRole;
    }
    public PcmcMenu getPcmcMenu() {
        return this.pcmcMenu;
    }

    public void setPcmcMenu(PcmcMenu pcmcMenu) {
        this.pcmcMenu = pcmcMenu;
    }

}
