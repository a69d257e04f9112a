package com.selnotec.idphoto.event;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {
    public static final int EVENT_SIZE_SELECTED = 1001;
    public static final int EVENT_PICTURE_TAKEN = 1002;
    public static final int EVENT_CODE_3 = 1003;
    public static final int EVENT_PHOTO_SAVED = 1004;

    /**
     * Wraps the type and data in a MessageEvent and posts it on the default EventBus. Receivers
     * tell events apart by type, e.g. EVENT_SIZE_SELECTED = 1001.
     */
    public static void post(int type, Object data) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType(type);
        messageEvent.setData(data);
        EventBus.getDefault().post(messageEvent);
    }
}
