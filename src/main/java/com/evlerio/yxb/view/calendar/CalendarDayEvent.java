/*
 * Immutable value pairing a time in milliseconds with an int color, with equality, hashing and a
 * string form built from both fields.
 */
package com.evlerio.yxb.view.calendar;

import java.io.Serializable;

/**
 * A colored event at a given point in time.
 */
public class CalendarDayEvent implements Serializable {

    private final long timeInMillis;
    private final int color;

    public CalendarDayEvent(long timeInMillis, int color) {
        this.timeInMillis = timeInMillis;
        this.color = color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalendarDayEvent that = (CalendarDayEvent) o;

        // Both fields must match, so two events at the same instant with different colors are
        // distinct.
        return color == that.color && timeInMillis == that.timeInMillis;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into 32 bits by XORing its high and low halves, then mixes in the
        // color with the usual 31 multiplier.
        int result = (int) (timeInMillis ^ (timeInMillis >>> 32));
        result = 31 * result + color;
        return result;
    }

    @Override
    public String toString() {
        return "CalendarDayEvent{" +
                "timeInMillis=" + timeInMillis +
                ", color=" + color +
                '}';
    }
}
