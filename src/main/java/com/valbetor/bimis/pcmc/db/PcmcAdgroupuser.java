/*
 * Mapped link entity joining one PcmcAdgroup to one PcmcAduser under a composite PcmcAdgroupuserId
 * key. Its XML form comes entirely from that key: toXmlList delegates to the id, and toXml returns
 * the same element, so the linked group and user objects are never rendered.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcAdgroupuser implements Serializable, XmlAble {

	private static final long serialVersionUID = 1L;
	private PcmcAdgroupuserId id;
	private PcmcAdgroup pcmcAdgroup;
	private PcmcAduser pcmcAduser;
	
	// Constructors
	/** default constructor */
	public PcmcAdgroupuser() {
	}

	public PcmcAdgroupuser(PcmcAdgroupuserId id, PcmcAdgroup pcmcAdgroup,
			PcmcAduser pcmcAduser) {
		this.id = id;
		this.pcmcAdgroup = pcmcAdgroup;
		this.pcmcAduser = pcmcAduser;
	}

	// Property accessors

	public PcmcAdgroupuserId getId() {
		return id;
	}

	public void setId(PcmcAdgroupuserId id) {
		this.id = id;
	}

	public PcmcAdgroup getPcmcAdgroup() {
		return pcmcAdgroup;
	}

	public void setPcmcAdgroup(PcmcAdgroup pcmcAdgroup) {
		this.pcmcAdgroup = pcmcAdgroup;
	}

	public PcmcAduser getPcmcAduser() {
		return pcmcAduser;
	}

	public void setPcmcAduser(PcmcAduser pcmcAduser) {
		this.pcmcAduser = pcmcAduser;
	}

	/**
	 * Requires an id. On an instance built with the default constructor and never given setId,
	 * getId() is null and this throws NullPointerException.
	 */
	public Element toXmlList() throws BimisException {
		return this.getId().toXmlList();
	}
	
	public Element toXml() throws BimisException{
		return this.toXmlList();
	}

}
