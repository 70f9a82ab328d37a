package com.valbetor.bimis.pcmc.flow.vml;

public interface Shape {

    /**
     * Draw the shape
     * 
     * @return String -- vml code
     * 
     */
    public String draw();

    public void setTextbox(Textbox textbox);

    public void setTipTitle(String title);

    public void setShapeId(String shapeId);

    public int getWidth();

    public int getHeight();

}
