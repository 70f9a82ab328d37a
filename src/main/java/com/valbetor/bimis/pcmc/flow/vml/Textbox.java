/*
 * Wraps the given markup in a v:textbox element with a 12px font; the content is inserted as is,
 * not escaped.
 */
package com.valbetor.bimis.pcmc.flow.vml;

public class Textbox {

	private String style = "font-size:12px";

	private String content = null;

	public Textbox(String content) {
		this.content = content;
	}

	public String toString() {

		StringBuffer vmlCode = new StringBuffer("");
		vmlCode.append("<v:textbox style='" + style + "'> ").append(content).append(
						"</v:textbox>");
		return vmlCode.toString();
	}

}
