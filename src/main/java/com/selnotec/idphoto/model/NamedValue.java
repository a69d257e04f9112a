/*
 * Pairs an int value with a name. With the value-only constructor the name starts as an empty
 * string rather than null, and both fields can be changed later.
 */
package com.selnotec.idphoto.model;

public class NamedValue {

    private int value;
    private String name = "";

    public NamedValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NamedValue(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
