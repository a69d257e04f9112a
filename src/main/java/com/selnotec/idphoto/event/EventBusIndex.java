/*
 * Gives EventBus a prebuilt subscriber index, so it can find subscriber methods without
 * reflection. The static block registers one entry: BaseAppActivity's onMoonEvent, which takes a
 * MessageEvent and is delivered on the main thread. getSubscriberInfo returns null for every other
 * class, and EventBus then falls back to its own method lookup.
 */
package com.selnotec.idphoto.event;

import com.selnotec.idphoto.activity.BaseAppActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag makes EventBus also check superclass subscriber info for this class.
        register(new SimpleSubscriberInfo(BaseAppActivity.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onMoonEvent", MessageEvent.class, ThreadMode.MAIN),
                }));

    }

    private static void register(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
