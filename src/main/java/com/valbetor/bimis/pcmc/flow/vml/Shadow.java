/*
 * Holds the type, colour and offset of a VML shadow and writes them as a self-closing v:shadow
 * element that is switched on.
 */
package com.valbetor.bimis.pcmc.flow.vml;

public class Shadow {

	private String color = "red";

	private String offset = "5px,5px";

	private String type = "single";

	public Shadow() {

	}

	/**
	 * Null arguments keep the field defaults.
	 */
	public Shadow(String type, String color, String offset) {
		if (type != null)
			this.type = type;

		if (color != null)
			this.color = color;

		if (offset != null)
			this.offset = offset;
	}

	public String toString() {
		StringBuffer vmlCode = new StringBuffer("");
		vmlCode.append("<v:shadow on='T' ").append("type='" + type + "' ").append(
				"color='" + color + "' ").append("offset='" + offset + "' />");
		return vmlCode.toString();
	}

}
