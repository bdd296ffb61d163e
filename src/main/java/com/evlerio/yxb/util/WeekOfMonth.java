/*
 * Prints to standard output each Sunday-to-Saturday week that begins in the current month, walking
 * forward one day at a time from the 1st. Days before the first Sunday are skipped, and the last
 * printed week may end in the next month.
 */
package com.evlerio.yxb.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeekOfMonth {

    public static void printWeeks() {
        SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,1); // 将日期设置为1号

        int startMonth = calendar.get(Calendar.MONTH); // 保存初始的月份
        int k = 0;

        while(calendar.get(Calendar.MONTH) == startMonth){
            if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
                String st =myFmt2.format(calendar.getTime());
                // Moves to the week's Saturday. The add of 1 below then lands on the next Sunday,
                // and the loop stops once that falls in another month.
                calendar.add(Calendar.DATE,6);
                k++;
                String str =myFmt2.format(calendar.getTime());
                System.out.println("week:"+k+" ("+st+" - "+str+")");
            }
            calendar.add(Calendar.DATE, 1);
        }
    }
}
