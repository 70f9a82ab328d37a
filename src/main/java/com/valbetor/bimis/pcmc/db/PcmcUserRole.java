/*
 * Links one user to one role as a serializable bean with its own id. It renders the link as a flat
 * Record element holding the link id plus the ids read from the two referenced objects.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcUserRole implements Serializable {

	private Long userroleid;
	private com.valbetor.bimis.pcmc.db.PcmcUser pcmcUser;
	private com.valbetor.bimis.pcmc.db.PcmcRole pcmcRole;

	/**
	 * Builds Record with the children userroleid, userid and roleid in that order. Each text is
	 * value + "", so a null id becomes "null" and an id of 42 becomes "42". A null user or role
	 * makes the getter chain throw, and that exception ends up wrapped in a BimisException.
	 */
	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;
		try {
			fd = new Element("userroleid");
			fd.setText(getUserroleid() + "");
			rs.addContent(fd);
			fd = new Element("userid");
			fd.setText(getPcmcUser().getUserid() + "");
			rs.addContent(fd);
			fd = new Element("roleid");
			fd.setText(getPcmcRole().getRoleid() + "");
			rs.addContent(fd);
			return rs;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcUserRole.toXmlList()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("PcmcUserRole.toXmlList()", ex);
			}
		}
	}

	public PcmcUserRole() {
	}

	public PcmcUserRole(com.valbetor.bimis.pcmc.db.PcmcUser pcmcUser,
			com.valbetor.bimis.pcmc.db.PcmcRole pcmcRole) {
		this.pcmcUser = pcmcUser;
		this.pcmcRole = pcmcRole;
	}

	public Long getUserroleid() {
		return this.userroleid;
	}

	public void setUserroleid(Long userroleid) {
		this.userroleid = userroleid;
	}

	public com.valbetor.bimis.pcmc.db.PcmcUser getPcmcUser() {
		return this.pcmcUser;
	}

	public void setPcmcUser(com.valbetor.bimis.pcmc.db.PcmcUser pcmcUser) {
		this.pcmcUser = pcmcUser;
	}

	public com.valbetor.bimis.pcmc.db.PcmcRole getPcmcRole() {
		return this.pcmcRole;
	}

	public void setPcmcRole(com.valbetor.bimis.pcmc.db.PcmcRole pcmcRole) {
		this.pcmcRole = pcmcRole;
	}

}
