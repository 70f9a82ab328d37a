/*
 * Holds a composite key object and an isread flag string, with plain getters and setters and no
 * logic of its own.
 */
package com.valbetor.bimis.pcmc.pm;

public class PcmcInfoDescBean {
    
    private PcmcInfoDescPK descPk;
    
    private String isread;

    public PcmcInfoDescPK getDescPk() {
        return descPk;
    }

    public void setDescPk(PcmcInfoDescPK descPk) {
        this.descPk = descPk;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    

}
