/*
 * Draws the shapes of a flow one at a time and tracks the shape drawn just before the current one.
 * Each drawShape call prepares a line from the bean's orientation and arrow type plus the size of
 * the current shape, then makes the new shape current. A line therefore takes its margin from the
 * box drawn before it.
 */
package com.valbetor.bimis.pcmc.flow.vml;

import java.util.ArrayList;
import java.util.List;

public class ShapeFlowBean {

	private Shape upShape = null;

	private Shape currShape = null;

	private String flowDramType = null;

	private String arrawType = null;

	private List<Shape> shapFlowElement = new ArrayList<Shape>();

	// 构造函数 生成该对象时 需要知道流程是横向还是纵向以及箭头方向
	public ShapeFlowBean(String flowDramType, String arrawType) {
		this.flowDramType = flowDramType;
		this.arrawType = arrawType;
	}

	// 设置流程中的元素
	protected void setElement(Shape shape) {
		shapFlowElement.add(shape);
	}

	/**
	 * Returns null for a null shape; in vertical flows a break tag follows each shape so the next
	 * one lands below it.
	 */
	public String drawShape(Shape oneShape) {
		if (oneShape == null) {
			return null;
		}

		// 高度为负数的图形是连线，按前一个图形的尺寸定位
		if (oneShape.getHeight() < 0) {
			Line line = ((Line) oneShape);
			Stroke stroke = new Stroke();
			// Only "begin" puts the arrow at the start; any other value keeps the default stroke
			// with the arrow at the end.
			if (arrawType.equals("begin")) {
				stroke = new Stroke("StartArrow");
			}

			line.setStroke(stroke);
			line.setFlowDramType(flowDramType);
			line.setRectheight(currShape.getHeight());
			line.setRectwidth(currShape.getWidth());
		}

		setUpShape(this.currShape);

		this.currShape = oneShape;
		return oneShape.draw() + (flowDramType.equals("vertical") ? "\n<br/>" : "");
	}

	public void setUpShape(Shape upShape) {
		this.upShape = upShape;
	}

	public Shape getUpShape() {
		return this.upShape;
	}

	public static void main(String[] args) {
		Shape rect1 = ShapeFactory.createRoundRect();
		Textbox text = new Textbox("<div onclick='javascript:alert(45555555)'>111111click me !!!!</div>");
		rect1.setTextbox(text);
		Shape line = ShapeFactory.createLine();

		Shape rect2 = ShapeFactory.createRoundRect();
		Textbox text2 = new Textbox("<div onclick='javascript:alert(45555555)'>222222click me !!!!</div>");
		rect2.setTextbox(text2);
		ShapeFlowBean flow = new ShapeFlowBean("horizon", "end");
	}

}
