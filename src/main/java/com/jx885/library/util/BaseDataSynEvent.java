/*
 * Immutable event value. The one-argument constructor leaves the payload null, so receivers should
 * check the id before casting getData().
 */
package com.jx885.library.util;

/**
 * EventBus message: an id telling what happened, and an optional payload.
 */
public class BaseDataSynEvent {

    private final int eventId;
    private final Object data;

    public BaseDataSynEvent(int eventId) {
        this(eventId, null);
    }

    public BaseDataSynEvent(int eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public Object getData() {
        return data;
    }
}
