/*
 * Static creators that return the concrete box and line classes as Shape, passing size and shadow
 * arguments to the matching constructors.
 */
package com.valbetor.bimis.pcmc.flow.vml;

public class ShapeFactory {

	// static shape factory
	public static Shape createRoundRect() {
		return new RoundRect();
	}

	public static Shape createRoundRect(int width, int height) {
		return new RoundRect(width, height);
	}

	public static Shape createRoundRect(int width, int height, Shadow shadow) {
		return new RoundRect(width, height, shadow);
	}

	public static Shape createLine() {
		return new Line();
	}
}
