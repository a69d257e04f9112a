/*
 * Carries one bus event: an int type that receivers compare to tell events apart, and an untyped
 * payload they cast.
 */
package com.selnotec.idphoto.event;

public class MessageEvent {
    private Object data;
    private int type;

    public int getType() {
        return this.type;
    }

    public Object getData() {
        return this.data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
