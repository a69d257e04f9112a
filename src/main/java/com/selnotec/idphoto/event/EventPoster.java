package com.selnotec.idphoto.event;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {
    public static final int EVENT_CODE_1 = 1001;
    public static final int EVENT_CODE_2 = 1002;
    public static final int EVENT_CODE_3 = 1003;
    public static final int EVENT_CODE_4 = 1004;

    /**
     * Wraps the type and data in a MessageEvent and posts it on the default EventBus. Receivers
     * tell events apart by type, e.g. EVENT_CODE_1 = 1001.
     */
    public static void post2(int type, Object data) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType(type);
        messageEvent.setData(data);
        EventBus.getDefault().post(messageEvent);
    }
}
