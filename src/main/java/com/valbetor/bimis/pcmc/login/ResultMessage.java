/*
 * Carries the outcome of one synchronisation call, made of operation name, numeric status and
 * error text, and renders it as XML for a response.
 */
package com.valbetor.bimis.pcmc.login;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import org.jdom.Element;

public class ResultMessage implements XmlAble {

	private String oprName;
	private int status;
	private String errorMessage;

	public String getOprName() {
		return oprName;
	}

	public void setOprName(String oprName) {
		this.oprName = oprName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Element toXml() throws BimisException {
		return toXmlList();
	}

	/**
	 * Builds a Record with oprName, status and errorMessage children in that order; status is
	 * written as decimal text, so an unset status shows "0". Any exception is rethrown as a
	 * BimisException carrying this method's name in its path.
	 */
	public Element toXmlList() throws BimisException {
		Element dataEle = new Element("Record");
		Element ele = null;
		try {
			ele = new Element("oprName");
			ele.setText(this.getOprName());

			dataEle.addContent(ele);

			ele = new Element("status");
			ele.setText(this.getStatus()+"");

			dataEle.addContent(ele);

			ele = new Element("errorMessage");
			ele.setText(this.getErrorMessage());

			dataEle.addContent(ele);

			return dataEle;

		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("ResultMessage.toXmlList()");
				throw ((BimisException) ex);
			}
			throw new BimisException("ResultMessage.toXmlList()", ex);
		}
	}

}
