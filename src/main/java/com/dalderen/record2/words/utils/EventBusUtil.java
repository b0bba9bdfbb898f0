/*
 * Posts an Event to the default EventBus instance, which delivers it to the subscribers registered
 * for that event type.
 */
package com.dalderen.record2.words.utils;

import com.dalderen.record2.words.base.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送 EventBus 事件
 */
public class EventBusUtil {

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
