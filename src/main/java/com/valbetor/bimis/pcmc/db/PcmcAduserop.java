package com.valbetor.bimis.pcmc.db;

import java.io.Serializable;

/**
 * Row tying a local user id to a directory user, keyed by PcmcAduseropId and linked to a
 * PcmcAduser.
 */
public class PcmcAduserop  implements Serializable {


	 // Fields    
	private static final long serialVersionUID = 1L;
     private PcmcAduseropId id;
     private PcmcAduser pcmcAduser;


    // Constructors

    /** default constructor */
    public PcmcAduserop() {
    }

	/** full constructor */
    public PcmcAduserop(PcmcAduseropId id, PcmcAduser pcmcAduser) {
        this.id = id;
        this.pcmcAduser = pcmcAduser;
    }
    
   
    // Property accessors

    public PcmcAduseropId getId() {
        return this.id;
    }
    
    public void setId(PcmcAduseropId id) {
        this.id = id;
    }

    public PcmcAduser getPcmcAduser() {
        return this.pcmcAduser;
    }
    
    public void setPcmcAduser(PcmcAduser pcmcAduser) {
        this.pcmcAduser = pcmcAduser;
    }

}
