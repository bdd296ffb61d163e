/*
 * Mutable holder for a list of CalendarDayEvent; Java serialization of it only succeeds if the
 * assigned list implementation is itself serializable.
 */
package com.evlerio.yxb.view.calendar;

import java.io.Serializable;
import java.util.List;

public class WrapCalendarDayEvent implements Serializable {

    private List<CalendarDayEvent> calendarDayEventList;

    public List<CalendarDayEvent> getCalendarDayEventList() {
        return calendarDayEventList;
    }

    public void setCalendarDayEventList(List<CalendarDayEvent> calendarDayEventList) {
        this.calendarDayEventList = calendarDayEventList;
    }
}
