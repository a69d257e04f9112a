/*
 * Holds a width and height in millimetres, set at construction, and a label that stays null until
 * setLabel. All three can be changed later.
 */
package com.selnotec.idphoto.model;

public class PrintSpec {

    private int widthMm;
    private int heightMm;
    private String label;

    public PrintSpec(int widthMm, int heightMm) {
        this.widthMm = widthMm;
        this.heightMm = heightMm;
    }

    public int getHeightMm() {
        return heightMm;
    }

    public String getLabel() {
        return label;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public void setHeightMm(int heightMm) {
        this.heightMm = heightMm;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWidthMm(int widthMm) {
        this.widthMm = widthMm;
    }
}
