/*
 * Plain holder for one popup menu entry: a numeric id, a value string and the title text that the
 * save menu adapter displays.
 */
package com.selnotec.idphoto.adapter;

public class PopupMenuItem {
    private int id;
    private String value;
    private String title;

    public int getId() {
        return this.id;
    }

    public String getValue() {
        return this.value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
