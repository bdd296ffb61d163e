/*
 * Both values are fixed at construction. A receiver reads eventFlag to tell events apart and must
 * cast data to the type that event carries.
 */
package com.evlerio.yxb.bean;

/**
 * EventBus传递的事件: eventFlag为事件名, data为随事件传递的数据(可为null)
 */
public class Event {

    private String eventFlag;
    private Object data;

    public Event(String eventFlag, Object data) {
        this.eventFlag = eventFlag;
        this.data = data;
    }

    public String getEventFlag() {
        return eventFlag;
    }

    public Object getData() {
        return data;
    }
}
