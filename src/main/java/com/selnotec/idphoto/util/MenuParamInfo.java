/*
 * Mutable holder for one background preset. MenuDataProvider builds it with the same drawable id
 * in color and in value.
 */
package com.selnotec.idphoto.util;

/**
 * One background preset. color is the drawable id decoded as the photo background and drawn in
 * the grid; value holds an Integer drawable id; name "1" marks light presets (grey text on them).
 */
public class MenuParamInfo {
    private String name;
    private int color;
    /**
     * Declared as Object, so readers must cast it. MenuDataProvider always stores an Integer here.
     */
    private Object value;

    public MenuParamInfo(String name, int color, Object value) {
        this.name = name;
        this.color = color;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
