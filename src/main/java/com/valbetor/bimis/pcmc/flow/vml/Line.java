/*
 * Renders a connector between flow boxes as a VML v:line element. ShapeFlowBean sets the
 * orientation and the size of the neighbouring box through the package-level setters before draw
 * runs. draw then builds the end points and margin from those values and nests the optional stroke
 * and textbox markup inside the element.
 */
package com.valbetor.bimis.pcmc.flow.vml;

public class Line implements Shape {

	private String strokecolor = "red";

	private int length = 50;

	private Stroke stroke = null;

	private Textbox textbox = null;

	private String flowDramType = null;

	private int rectwidth = 0;

	private int rectheight = 0;

	private String shapeId = "";

	public String draw() {

		StringBuffer vmlCode = new StringBuffer("");
		vmlCode.append("<v:line id='" + shapeId + "' ").append("style='" + getStype() + "' ").append(
				"strokecolor='" + strokecolor + "' ").append(getFromTo()).append(" >").append(
								"\n");

		if (stroke != null) {
			vmlCode.append(" " + stroke.toString());
			vmlCode.append("\n");
		}

		if (textbox != null) {
			vmlCode.append(textbox.toString());
			vmlCode.append("\n");
		}
		vmlCode.append("</v:line>");
		return vmlCode.toString();
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	public void setTextbox(Textbox textbox) {
		this.textbox = textbox;
	}

	// 连线没有提示信息
	public void setTipTitle(String title) {

	}

	/**
	 * Returns -1 for both sizes; ShapeFlowBean takes a negative height as the sign that a shape is
	 * a line.
	 */
	public int getHeight() {
		return -1;
	}

	public int getWidth() {
		return -1;
	}

	void setFlowDramType(String flowDramType) {
		this.flowDramType = flowDramType;
	}

	/**
	 * Only the exact value "horizon" draws along x; null or any other value draws downward, e.g.
	 * length 50 gives to='0,50'.
	 */
	private String getFromTo() {
		if (flowDramType != null && flowDramType.equals("horizon"))
			return "from='0,0' to='" + length + ",0'";
		else
			return "from='0,0' to='0," + length + "'";
	}

	private String getStype() {
		if (flowDramType != null && flowDramType.equals("horizon")) {
			int px = rectheight / 2;
			return "margin:" + px + " 0 " + px + " 0";
		}
		else {
			// Shifts the line right by half the box width, e.g. width 200 gives a left margin of
			// 100px.
			int px = rectwidth / 2;
			return "margin:0 0 0 " + px + "px;";
		}
	}

	void setRectheight(int rectheight) {
		this.rectheight = rectheight;
	}

	void setRectwidth(int rectwidth) {
		this.rectwidth = rectwidth;
	}

	// 设置图形的唯一标识
	public void setShapeId(String shapeId) {
		this.shapeId = shapeId;
	}

}
