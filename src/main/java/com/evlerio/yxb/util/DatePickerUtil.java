/*
 * Resizes the columns of a date or time picker by walking the given FrameLayout depth-first,
 * collecting every NumberPicker, then giving each column's existing layout params the requested
 * pixel width and a small side margin before setting them back. The two-argument form only works
 * out a width from the screen and hands off to the three-argument form.
 */
package com.evlerio.yxb.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import org.kymjs.kjframe.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 调整 DatePicker / TimePicker 的大小：把其中每一列 NumberPicker 设成给定的宽度（像素），
 * 列间留少许间距，使日期和时间选择器能并排放在一行里。
 */
public class DatePickerUtil {

    /** 列间距（dp） */
    private static final int COLUMN_MARGIN_DP = 2;

    /**
     * 每列宽度取屏幕宽度的 1/7
     */
    public static void resizePicker(Context context, FrameLayout picker) {
        // Integer division drops the remainder: on a 1080-pixel-wide screen each column gets 154
        // pixels.
        resizePicker(context, picker, DensityUtils.getScreenW(context) / 7);
    }

    /**
     * @param columnWidth 每列 NumberPicker 的宽度（像素）
     */
    public static void resizePicker(Context context, FrameLayout picker, int columnWidth) {
        if (picker == null) {
            return;
        }
        // Worked out once per call; at a density of 3 the 2 dp margin becomes 6 pixels on each
        // side of every column.
        int margin = DensityUtils.dip2px(context, COLUMN_MARGIN_DP);
        List<NumberPicker> columns = new ArrayList<NumberPicker>();
        findNumberPickers(picker, columns);
        for (NumberPicker column : columns) {
            // 原有的 LayoutParams 就是父布局（LinearLayout）要的类型，只改宽度和左右间距
            ViewGroup.LayoutParams params = column.getLayoutParams();
            // Only a picker with no params gets new ones, and they are MarginLayoutParams, so the
            // margin branch below still applies.
            if (params == null) {
                params = new ViewGroup.MarginLayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = columnWidth;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.leftMargin = margin;
                marginParams.rightMargin = margin;
            }
            column.setLayoutParams(params);
        }
    }

    private static void findNumberPickers(View view, List<NumberPicker> result) {
        // The walk stops at a NumberPicker without looking inside it; other ViewGroups are
        // searched in child order.
        if (view instanceof NumberPicker) {
            result.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findNumberPickers(group.getChildAt(i), result);
            }
        }
    }
}
