/*
 * Renders a flow node as a VML v:RoundRect element whose inline style carries its pixel size and
 * whose click calls the page function onSelRect with the element id. The tip title goes into a
 * nametitle attribute, and the shadow and textbox are nested as child markup when set.
 */
package com.valbetor.bimis.pcmc.flow.vml;

public class RoundRect implements Shape {

	private int width = 0;

	private int height = 0;

	// stroke properties here
	private String strokecolor = "red";

	private Shadow shadow = null;

	private Textbox textbox = null;

	private String title = "";

	private String shapeId = "";

	/**
	 * Defaults to a 200 by 50 pixel box with a default shadow.
	 */
	public RoundRect() {
		width = 200;
		height = 50;
		shadow = new Shadow();
	}

	public RoundRect(int width, int height) {
		this.width = width;
		this.height = height;
		shadow = new Shadow();
	}

	/**
	 * A null shadow here makes draw leave out the shadow element.
	 */
	public RoundRect(int width, int height, Shadow shadow) {
		this.width = width;
		this.height = height;
		this.shadow = shadow;
	}

	public String draw() {

		StringBuffer vmlCode = new StringBuffer("");

		vmlCode.append("<v:RoundRect id='" + shapeId + "' ").append("nametitle='" + title + "' ").append(
				"style='width:" + width + "px;height:" + height + "px;' ").append(
				"strokecolor='" + strokecolor + "' ").append("onclick='onSelRect(this.id)'").append(
								">");
		vmlCode.append("\n");

		if (shadow != null) {
			vmlCode.append(" " + shadow.toString());
			vmlCode.append("\n");
		}

		if (textbox != null) {
			vmlCode.append(" " + textbox.toString());
			vmlCode.append("\n");
		}
		vmlCode.append("</v:RoundRect>");
		return vmlCode.toString();
	}

	public void setTextbox(Textbox textbox) {
		this.textbox = textbox;
	}

	// 用于节点提示 即节点内容
	public void setTipTitle(String title) {
		this.title = title;
	}

	// 设置图形的唯一标识
	public void setShapeId(String shapeId) {
		this.shapeId = shapeId;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

}
