/*
 * A persistent shortcut that ties one PcmcUser to one PcmcMenu with an optional hint text,
 * identified by shortcutid. toXmlList writes it as an XML Record using the ids of the user and the
 * menu rather than their contents.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcShortcut  implements Serializable {

    private Long shortcutid;

    private PcmcUser pcmcUser;

    private PcmcMenu pcmcMenu;

    private String hint;

    /**
     * For shortcutid 4, user id 9, menu id 12 and hint "Open", this yields Record with the
     * children shortcutid 4, pcmcUser 9, pcmcMenu 12 and hint Open. A null id or hint becomes the
     * text "null", and a missing user or menu throws NullPointerException, which is wrapped as
     * BimisException.
     */
    public Element toXmlList() throws BimisException
    {
        Element rs = new Element("Record");
        Element fd = null;

        try
        {


            fd = new Element("shortcutid");
            fd.setText(this.getShortcutid() + "");
            rs.addContent(fd);

            fd = new Element("pcmcUser");
            fd.setText(this.getPcmcUser().getUserid() + "");
            rs.addContent(fd);

            fd = new Element("pcmcMenu");
            fd.setText(this.getPcmcMenu().getMenuid() + "");
            rs.addContent(fd);

            fd = new Element("hint");
            fd.setText(this.getHint() + "");
            rs.addContent(fd);

            return rs;
      }catch(Exception ex){
          if (ex instanceof BimisException)
          {
              ((BimisException) ex).addPath("PcmcShortcut.toXmlList()");
              throw (BimisException) ex;
          }
          else
          {
              throw new BimisException("PcmcShortcut.toXmlList()",ex);
          }

      }
    }

    public PcmcShortcut() {
    }

    /**
     * This constructor leaves hint null, which toXmlList writes as the text "null".
     */
    public PcmcShortcut(PcmcUser pcmcUser, PcmcMenu pcmcMenu) {
       this.pcmcUser = pcmcUser;
       this.pcmcMenu = pcmcMenu;
    }
    public PcmcShortcut(PcmcUser pcmcUser, PcmcMenu pcmcMenu, String hint) {
       this.pcmcUser = pcmcUser;
       this.pcmcMenu = pcmcMenu;
       this.hint = hint;
    }

    public Long getShortcutid() {
        return this.shortcutid;
    }

    public void setShortcutid(Long shortcutid) {
        this.shortcutid = shortcutid;
    }

    public PcmcUser getPcmcUser() {
        return this.pcmcUser;
    }

    public void setPcmcUser(PcmcUser pcmcUser) {
        this.pcmcUser = pcmcUser;
    }

    public PcmcMenu getPcmcMenu() {
        return this.pcmcMenu;
    }

    public void setPcmcMenu(PcmcMenu pcmcMenu) {
        this.pcmcMenu = pcmcMenu;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

}
