/*
 * Splits a month, given as 1-12, into Sunday-to-Saturday weeks and returns each week's first and
 * last day number plus a formatted date-time string. The first week starts on the month's first
 * Sunday, so any days before it are in no returned week. The last week may end in the following
 * month. One Calendar is moved to each week's start and end dates and then formatted.
 */
package com.evlerio.yxb.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Description: 计算一个月的周信息
 */
public class WeekInMoth {

    /**
     * 要计算的哪月第一周的第一天，最后一周的最后一天
     *
     * @param year  年份
     * @param month 月份，1-12
     * @return 返回每周的第一天和最后一天的详细信息，该值不空
     */
    public static WeekDetail[] calculate(int year, int month) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // getInstance keeps the current time of day, and set(y, m, d) leaves it unchanged, so both
        // strings carry the clock time of the call.
        Calendar cal = Calendar.getInstance();
        WeekDetail[] weekDetail = null;
        // 指定具体月份
        cal.set(year, month - 1, 1);

        String str = null;
        // 获取最大日期(月底)
        int max_date = cal.getActualMaximum(Calendar.DATE);
        int startDay = 1;

        int firstDay = 0;
        int day = cal.get(Calendar.DAY_OF_WEEK);

        // firstDay counts the days from the 1st through the first Saturday, and startDay is the
        // first Sunday. For example, a 31-day month starting on a Wednesday (day 4) gives firstDay
        // 4 and startDay 5.
        if (day == Calendar.SUNDAY) {
            firstDay = 0;
        } else {
            firstDay = Calendar.SATURDAY - day + 1;
            startDay = Calendar.SATURDAY - day + 2;
        }

        int weeks = 0;
        // Rounds (max_date - firstDay) / 7 up. In the example, 27 remaining days give 4 weeks:
        // 5-11, 12-18, 19-25, and 26 through the 1st of the next month.
        if (((max_date - firstDay) % 7) > 0) {
            weeks = (max_date - firstDay) / 7 + 1;
        } else {
            weeks = (max_date - firstDay) / 7;
        }
        weekDetail = new WeekDetail[weeks];
        for (int i = 0; i < weeks; ++i) {
            WeekDetail wd = new WeekDetail();

            // setWeekFirstDay
            cal.set(year, month - 1, (i * 7) + startDay);
            str = sdf.format(cal.getTime());
            wd.setStartTime(str);
            wd.setFirstDate(i * 7 + startDay);

            // setWeekLastDay
            if (i < weeks - 1) {
                // A week before the last lies fully inside the month, ending 6 days after its
                // start.
                wd.setEndDate(startDay + 6 + i * 7);
                cal.set(year, month - 1, startDay + 6 + i * 7);
                str = sdf.format(cal.getTime());
                wd.setEndTime(str);
            } else {
                // Only true when the remaining days don't fill whole weeks. In the example, 4*7 =
                // 28 > 27, so the end day is 28 - 27 = 1 of the next month.
                if ((weeks * 7) > (max_date - firstDay)) {
                    wd.setEndDate((weeks * 7) - (max_date - firstDay));
                    // Passing month rather than month - 1 selects the next zero-based month. A
                    // lenient Calendar turns month 12 into January of the following year.
                    cal.set(year, month, ((weeks * 7) - (max_date - firstDay)));
                    str = sdf.format(cal.getTime());
                    wd.setEndTime(str);
                } else {
                    // Here the remaining days end exactly on a Saturday inside this month.
                    cal.set(year, month - 1, startDay + 6 + i * 7);
                    str = sdf.format(cal.getTime());
                    wd.setEndTime(str);
                    wd.setEndDate(startDay + 6 + i * 7);
                }
            }
            weekDetail[i] = wd;
        }

        return weekDetail;
    }

    /**
     * firstDate and endDate are day-of-month numbers. For a last week that spills over, endDate is
     * a day of the next month, not this one.
     */
    public static class WeekDetail {
        private int firstDate;      // 周的第一天
        private int endDate;        // 周的最后一天
        private String startTime;   // 周的第一天信息
        private String endTime;     // 周的最后一天信息

        public int getFirstDate() {
            return firstDate;
        }

        public void setFirstDate(int firstDate) {
            this.firstDate = firstDate;
        }

        public int getEndDate() {
            return endDate;
        }

        public void setEndDate(int endDate) {
            this.endDate = endDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
