/*
 * Holds one type record keyed by an MdsPrvTypeId of funcrl and typecd, with typetp, typena, istotl
 * and a linked MdsPrvRole. setDatasFromXml reads only the three plain fields from a Record
 * element, so the key must be set through setId or getId. toXmlList writes the key, an escaped
 * copy of typecd and the plain fields as children of a Record, and toXml moves those children into
 * a fresh Record.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvType implements Serializable, XmlAble {
	private static final long serialVersionUID = 1L;

	public MdsPrvType() {
	}

	public MdsPrvType(MdsPrvTypeId id) {
		this.id = id;
	}

	public MdsPrvType(Element data) {
		setDatasFromXml(data);
	}

	/**
	 * Null data does nothing; missing, empty or whitespace-only children leave their fields
	 * unchanged.
	 */
	public void setDatasFromXml(Element data) {
		if (data == null) {
			return;
		}
		String typetp = data.getChildText("typetp");
		if (!isStrNull(typetp)) {
			this.setTypetp(typetp);
		}
		String typena = data.getChildText("typena");
		if (!isStrNull(typena)) {
			this.setTypena(typena);
		}
		String istotl = data.getChildText("istotl");
		if (!isStrNull(istotl)) {
			this.setIstotl(istotl);
		}
	}

	public Element toXml() throws BimisException {
		Element rs = new Element("Record");
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;
		try {
			fd = new Element("funcrl");
			// getId creates an empty key on demand instead of returning null.
			fd.setText(getId().getFuncrl() + "");
			rs.addContent(fd);
			fd = new Element("typecd");
			fd.setText(getId().getTypecd() + "");
			rs.addContent(fd);
			fd = new Element("reltypecd");
			// reltypecd repeats typecd with each backslash doubled, so a\b is written as a\\b.
			fd.setText(getId().getTypecd().replace("\\", "\\\\") + "");
			rs.addContent(fd);
			fd = new Element("typetp");
			fd.setText(getTypetp() + "");
			rs.addContent(fd);
			fd = new Element("typena");
			fd.setText(getTypena() + "");
			rs.addContent(fd);
			fd = new Element("istotl");
			fd.setText(getIstotl() + "");
			rs.addContent(fd);
		} catch (Exception ex) {
			// A BimisException gets this method's name added to its path; any other exception,
			// from any step above, is wrapped.
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("MdsPrvType.toXmlList()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("MdsPrvType.toXmlList()", ex);
			}
		}
		return rs;
	}

	public String getTypetp() {
		return this.typetp;
	}

	public void setTypetp(String typetp) {
		this.typetp = typetp;
	}

	public String getTypena() {
		return this.typena;
	}

	public void setTypena(String typena) {
		this.typena = typena;
	}

	public String getIstotl() {
		return this.istotl;
	}

	public void setIstotl(String istotl) {
		this.istotl = istotl;
	}

	public MdsPrvTypeId getId() {
		if (this.id == null) {
			this.id = new MdsPrvTypeId();
		}
		return this.id;
	}

	public void setId(MdsPrvTypeId id) {
		this.id = id;
	}

	public MdsPrvRole getMdsPrvRole() {
		return mdsPrvRole;
	}

	public void setMdsPrvRole(MdsPrvRole mdsPrvRole) {
		this.mdsPrvRole = mdsPrvRole;
	}

	private boolean isStrNull(String str) {
		// Trimming first makes whitespace-only text count as empty.
		if (str == null || str.trim().length() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	private String typetp;

	private String typena;

	private String istotl;

	private MdsPrvTypeId id;

	private MdsPrvRole mdsPrvRole;
}
