/*
 * Holds an int value, its position and a selected flag that starts false; all three have setters.
 */
package com.selnotec.idphoto.model;

public class SelectableItem {

    private int value;
    /**
     * -1 is only the field initializer, because the single constructor always overwrites it with
     * the given position.
     */
    private int position = -1;
    private boolean selected = false;

    public SelectableItem(int value, int position) {
        this.value = value;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
