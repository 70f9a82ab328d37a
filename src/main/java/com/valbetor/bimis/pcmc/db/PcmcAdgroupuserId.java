/*
 * Two-string composite key that pairs a GUID with a group GUID, compares by value and can write
 * itself as a flat XML record. equals and hashCode both read the same two fields, so a key must
 * not be changed after it is stored in a hashed collection or used as an entity identifier.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcAdgroupuserId implements Serializable, XmlAble
{

	// Fields
	private static final long serialVersionUID = 1L;
	private String guid;
	private String grpGuid;

	// Constructors

	/** default constructor */
	public PcmcAdgroupuserId()
	{
	}

	/** full constructor */
	public PcmcAdgroupuserId(String guid, String grpGuid)
	{
		this.guid = guid;
		this.grpGuid = grpGuid;
	}

	// Property accessors

	public String getGuid()
	{
		return this.guid;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public String getGrpGuid()
	{
		return this.grpGuid;
	}

	public void setGrpGuid(String grpGuid)
	{
		this.grpGuid = grpGuid;
	}

	/**
	 * Builds a "Record" element with "GUID" and then "grpGUID" children. Any failure is rethrown
	 * as BimisException, with this method's name added to the path of an existing BimisException.
	 */
	public Element toXmlList() throws BimisException
	{

		Element rs = new Element("Record");
		try
		{

			rs.addContent(new Element("GUID").setText(getGuid()));
			rs.addContent(new Element("grpGUID").setText(getGrpGuid()));
			

		} catch (Exception ex)
		{
			if (ex instanceof BimisException)
			{
				((BimisException) ex).addPath("PcmcAdgroupuserId.toXmlList()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAdgroupuserId.toXmlList()", ex);
		}
		return rs;
	}

	public Element toXml() throws BimisException
	{
		return toXmlList();
	}

	public boolean equals(Object other)
	{
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof PcmcAdgroupuserId))
			return false;
		PcmcAdgroupuserId castOther = (PcmcAdgroupuserId) other;

		// A field matches when both sides hold the same reference, including both null, or both
		// are non-null and equal. A null on only one side never matches.
		return ((this.getGuid() == castOther.getGuid()) || (this.getGuid() != null && castOther.getGuid() != null && this.getGuid().equals(castOther.getGuid())))
				&& ((this.getGrpGuid() == castOther.getGrpGuid()) || (this.getGrpGuid() != null && castOther.getGrpGuid() != null && this.getGrpGuid().equals(castOther.getGrpGuid())));
	}

	public int hashCode()
	{
		int result = 17;

		// A null field adds 0, so a key with both fields null hashes to 37*(37*17) = 23273.
		result = 37 * result + (getGuid() == null ? 0 : this.getGuid().hashCode());
		result = 37 * result + (getGrpGuid() == null ? 0 : this.getGrpGuid().hashCode());
		return result;
	}

}
