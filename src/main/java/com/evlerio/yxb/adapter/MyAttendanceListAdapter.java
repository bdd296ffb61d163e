/*
 * Lists each day of a chosen month with sign-in and sign-out address, time and color coding. The
 * Calendar passed in gives the month shown. getView compares that month with the current one and
 * each row's day number with today's, and blanks today and later days. Other days have their
 * sign-in and sign-out status codes mapped to texts, visibility and colors, and the date label's
 * color is worked out last from both statuses. Colors come through the context cast to
 * BaseActivity, so the context must be such an activity.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.BaseActivity;
import com.evlerio.yxb.bean.MyAttendanceBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我的考勤签到列表适配器
 */
public class MyAttendanceListAdapter extends YxbBaseAdapter<MyAttendanceBean> {

    /**
     * Only its year and month are used, by isThisMonth. The adapter keeps the reference the caller
     * passed.
     */
    private Calendar month; // 显示的月份（选月控件的日历）

    public MyAttendanceListAdapter(Context context, List<MyAttendanceBean> attendanceList, Calendar month) {
        super(context);
        this.context = context;
        itemList = attendanceList;
        this.month = month;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_attendance, null);
            viewHolder.attendanceDate = (TextView) convertView.findViewById(R.id.tv_attendance_date);
            viewHolder.signInAddress = (TextView) convertView.findViewById(R.id.tv_sign_on_address);
            viewHolder.signInTime = (TextView) convertView.findViewById(R.id.tv_sign_on_time);
            viewHolder.signOutAddress = (TextView) convertView.findViewById(R.id.tv_sign_off_address);
            viewHolder.signOutTime = (TextView) convertView.findViewById(R.id.tv_sign_off_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row's date string fills the month-count template; the same string is the day number
        // compared with today below.
        String str = String.format(context.getResources().getString(R.string.text_count_month), itemList.get(position).getDate());
        viewHolder.attendanceDate.setText(str);

        String signInAddr = itemList.get(position).getSignList().getSignInAddress();
        String signOutAddr = itemList.get(position).getSignList().getSignOutAddress();
        String signInStatus = itemList.get(position).getSignList().getSignInStatus();   //签到状态。
        String signOutStatus = itemList.get(position).getSignList().getSignOutStatus(); //签退状态。
        // Two-digit day of the current date, such as "07". It is compared as a number, so a row
        // date of "7" counts as today.
        String today = getDay();
        // Today and later days of the current month are blanked and shown in the main color. Every
        // text is cleared so recycled rows show nothing stale.
        if (isThisMonth() && isNumberGreaterOrEqual(itemList.get(position).getDate(), today)) {
            viewHolder.attendanceDate.setTextColor(((BaseActivity) context).getColorById(R.color.c_main));
            viewHolder.signInAddress.setText("");
            viewHolder.signInTime.setText("");
            viewHolder.signOutAddress.setText("");
            viewHolder.signOutTime.setText("");
        } else {
            //签到状态
            if (StringUtils.isEmpty(signInStatus) || (signInStatus.equals("1") && StringUtils.isEmpty(signInAddr))) {
                viewHolder.signInAddress.setText(R.string.text_un_sign_in);
                viewHolder.signInAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                viewHolder.signInTime.setVisibility(View.GONE);
            } else {
                viewHolder.signInAddress.setText(signInAddr);
                // Set back to visible because a recycled row may have hidden the time.
                viewHolder.signInTime.setVisibility(View.VISIBLE);
                viewHolder.signInTime.setText(itemList.get(position).getSignList().getSignInTime());
                // Status "1" gives a main-color address and a red time. "2" gives a red address
                // and a hint-color time. "3" makes both red. Any other code uses the main address
                // color.
                switch (signInStatus) {
                    case "1":
                        viewHolder.signInAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_main));
                        viewHolder.signInTime.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                        break;
                    case "2":
                        viewHolder.signInAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                        viewHolder.signInTime.setTextColor(((BaseActivity) context).getColorById(R.color.c_hint_text));
                        break;
                    case "3":
                        viewHolder.signInAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                        viewHolder.signInTime.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                        break;
                    default:    //包括 case "0"
                        viewHolder.signInAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_main));
                        // With a default status and no address, the row still reads as not signed
                        // in, but in the main color instead of the red used above.
                        if (StringUtils.isEmpty(signInAddr)) {
                            viewHolder.signInAddress.setText(R.string.text_un_sign_in);
                            viewHolder.signInTime.setVisibility(View.GONE);
                        } else {
                            viewHolder.signInTime.setTextColor(((BaseActivity) context).getColorById(R.color.c_hint_text));
                        }
                        break;
                }
            }
            //签退状态
            if (StringUtils.isEmpty(signOutStatus) || (signOutStatus.equals("1") && StringUtils.isEmpty(signOutAddr))) {
                viewHolder.signOutAddress.setText(R.string.text_un_sign_out);
                viewHolder.signOutAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                viewHolder.signOutTime.setVisibility(View.GONE);
            } else {
                viewHolder.signOutAddress.setText(signOutAddr);
                // Restored to visible for the same recycling reason as the sign-in time.
                viewHolder.signOutTime.setVisibility(View.VISIBLE);
                viewHolder.signOutTime.setText(itemList.get(position).getSignList().getSignOutTime());
                switch (signOutStatus) {
                    case "1":
                        viewHolder.signOutAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_main));
                        viewHolder.signOutTime.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                        break;
                    case "2":
                        viewHolder.signOutAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                        viewHolder.signOutTime.setTextColor(((BaseActivity) context).getColorById(R.color.c_hint_text));
                        break;
                    case "3":
                        viewHolder.signOutAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                        viewHolder.signOutTime.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                        break;
                    default:    //包括 case "0"
                        viewHolder.signOutAddress.setTextColor(((BaseActivity) context).getColorById(R.color.c_main));
                        if (StringUtils.isEmpty(signOutAddr)) {
                            viewHolder.signOutAddress.setText(R.string.text_un_sign_out);
                            viewHolder.signOutTime.setVisibility(View.GONE);
                        } else {
                            viewHolder.signOutTime.setTextColor(((BaseActivity) context).getColorById(R.color.c_hint_text));
                        }
                        break;
                }
            }
            // The date turns the main color only when both statuses are "0". A missing sign-out
            // status, or any other mix such as "0" and "2", makes it red. Writing "0".equals keeps
            // a null sign-in status from throwing.
            if (StringUtils.isEmpty(signOutStatus)) {
                viewHolder.attendanceDate.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
            } else if ("0".equals(signInStatus) && signOutStatus.equals("0")) {
                viewHolder.attendanceDate.setTextColor(((BaseActivity) context).getColorById(R.color.c_main));
            } else {
                viewHolder.attendanceDate.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
            }
        }

        return convertView;
    }

    /**
     * 获取系统当前日期中的日
     */
    private String getDay() {
        // The pattern "dd" zero-pads, so the fifth day gives "05". The device clock and the
        // default time zone decide which day it is.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(new Date());
    }

    /**
     * 显示的月份是否本月
     */
    private boolean isThisMonth() {
        // The shown month and the current date are both formatted as year plus month digits, so
        // equal strings mean the same month of the same year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(month.getTime()).equals(sdf.format(new Date()));
    }

    /**
     * 判断date是否大于等于today
     * 该方法中只负责判断date和today都是number后，才能判断
     */
    private boolean isNumberGreaterOrEqual(@NonNull String date, @NonNull String today) {
        // When either value fails StringUtils.isNumber, the result is false, so the row is treated
        // as a past day and shows its sign data. With "12" and "09" the result is true, because 12
        // >= 9.
        if (StringUtils.isNumber(date) && StringUtils.isNumber(today)) {
            return Integer.parseInt(date) >= Integer.parseInt(today);
        }
        return false;
    }

    class ViewHolder {
        TextView attendanceDate;
        TextView signInAddress;
        TextView signInTime;
        TextView signOutAddress;
        TextView signOutTime;
    }
}
