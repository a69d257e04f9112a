/*
 * Holds one int fixed at construction and only read afterwards.
 */
package com.selnotec.idphoto.model;

public class IntBox {

    private int value;

    public IntBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
