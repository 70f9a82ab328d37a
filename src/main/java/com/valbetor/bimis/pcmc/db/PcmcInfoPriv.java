/*
 * Plain serializable bean that holds privid, privtp, privcd, infoid and corpcode, with a getter
 * and setter for each and no other logic.
 */
package com.valbetor.bimis.pcmc.db;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's shape.
 */
public class PcmcInfoPriv  implements Serializable {
	 private Integer privid;
     private String privtp;
     private Integer privcd;
     private Integer infoid;
     /**
      * The four-argument constructor does not take corpcode; it is set only through setCorpcode.
      */
     private String corpcode;
    /**
     * Leaves every field null.
     */
    public PcmcInfoPriv() {
    }

	/** minimal constructor */
    public PcmcInfoPriv(Integer privid, String privtp, Integer privcd, Integer infoid) {
        this.privid = privid;
        this.privtp = privtp;
        this.privcd = privcd;
        this.infoid = infoid;
    }

	
    public Integer getPrivid() {
        return this.privid;
    }
    
    public void setPrivid(Integer privid) {
        this.privid = privid;
    }
    public String getPrivtp() {
        return this.privtp;
    }
    
    public void setPrivtp(String privtp) {
        this.privtp = privtp;
    }
    public Integer getPrivcd() {
        return this.privcd;
    }
    
    public void setPrivcd(Integer privcd) {
        this.privcd = privcd;
    }
    public Integer getInfoid() {
        return this.infoid;
    }
    
    public void setInfoid(Integer infoid) {
        this.infoid = infoid;
    }

	public String getCorpcode() {
		return corpcode;
	}

	public void setCorpcode(String corpcode) {
		this.corpcode = corpcode;
	}




}
