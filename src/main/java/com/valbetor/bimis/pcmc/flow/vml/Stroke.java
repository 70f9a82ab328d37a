/*
 * Writes a VML stroke element whose attribute name is the arrow end, e.g. the no-argument form
 * gives EndArrow='Classic'.
 */
package com.valbetor.bimis.pcmc.flow.vml;

public class Stroke {

	private String style = "Classic";

	private String forward = null;

	public Stroke(String forward) {
		this.forward = forward;
	}

	public Stroke() {
		this.forward = "EndArrow";
	}

	public String toString() {

		StringBuffer vmlCode = new StringBuffer("");
		vmlCode.append("<v:stroke " + forward + "='" + style + "' />");
		return vmlCode.toString();
	}

}
