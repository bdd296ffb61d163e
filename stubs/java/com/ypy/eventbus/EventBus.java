/* Bridge for the ypy EventBus: hands every call on to greenrobot EventBus 2.4.0, which finds the
   subscribers' onEvent* methods and delivers the events on their threads. */
package com.ypy.eventbus;

public class EventBus {

    private static final EventBus defaultInstance =
            new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
