/*
 * Lays out the displayed month in a 6-by-7 grid, optionally under a row of weekday names, and
 * paints each day's number with a circle that marks the selection, events or today. Touches go
 * through a GestureDetector: single taps map back to a cell and select that day, and horizontal
 * flings move currentMonth by one month. currentMonth (the 1st at midnight), selectedDay and the
 * event map keyed by dayKey are the state shared by drawing and hit testing. cellWidth and
 * cellHeight derive from the view size, so both drawing and hit testing use the same geometry.
 */
package com.evlerio.yxb.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.evlerio.yxb.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：一个月的日期网格（可选星期表头），有事件的日子画小圆点（或整格底色），
 * 点击某天回调 onDayClick，左右滑动切换月份并回调 onMonthScroll（新月份的 1 日 0 点）。
 */
public class CompactCalendarView extends View {

    /**
     * Six rows fit any month: a 31-day month starting in the last column spans six weeks.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /** 当前显示的月份（1 日 0 点） */
    private Calendar currentMonth;
    /** 选中的日子（0 点） */
    private Calendar selectedDay;
    private Locale locale = Locale.getDefault();
    private boolean drawSmallIndicator;
    private boolean useThreeLetterAbbreviation;
    private boolean shouldDrawDaysHeader = true;
    private boolean mondayFirst;
    private CompactCalendarViewListener listener;

    /** 事件，按日子（yyyyMMdd 的整数）归组 */
    private final Map<Integer, List<CalendarDayEvent>> events = new HashMap<Integer, List<CalendarDayEvent>>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final GestureDetector gestureDetector;

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row height is 40dp rounded to pixels; it only sets the wanted height, while drawing
        // divides the actual height.
        rowHeight = (int) (40 * density + 0.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        circlePaint.setStyle(Paint.Style.FILL);
        // selectedDay starts as today at midnight and currentMonth as the 1st of this month, so
        // both can be compared by dayKey.
        selectedDay = startOfDay(Calendar.getInstance(locale));
        currentMonth = (Calendar) selectedDay.clone();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the view receiving the gesture's later events,
                // which the tap and fling callbacks need.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings more horizontal than vertical change the month; a leftward fling
                // (negative velocity) moves forward one month, a rightward one moves back.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    scrollMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    /** true：有事件的日子在数字下画小圆点；false：整格画事件颜色的圆底 */
    public void drawSmallIndicatorForEvents(boolean shouldDrawSmallIndicator) {
        this.drawSmallIndicator = shouldDrawSmallIndicator;
        invalidate();
    }

    public void setLocale(Locale locale) {
        this.locale = locale == null ? Locale.getDefault() : locale;
        invalidate();
    }

    public void setUseThreeLetterAbbreviation(boolean useThreeLetterAbbreviation) {
        this.useThreeLetterAbbreviation = useThreeLetterAbbreviation;
        invalidate();
    }

    public void setShouldDrawDaysHeader(boolean shouldDrawDaysHeader) {
        this.shouldDrawDaysHeader = shouldDrawDaysHeader;
        // Hiding or showing the header changes the row count, so the wanted height must be
        // measured again.
        requestLayout();
        invalidate();
    }

    public void setShouldShowMondayAsFirstDay(boolean shouldShowMondayAsFirstDay) {
        this.mondayFirst = shouldShowMondayAsFirstDay;
        invalidate();
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    /** 显示日历（淡入） */
    public void showCalendarWithAnimation() {
        setVisibility(VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        startAnimation(animation);
    }

    public void addEvent(CalendarDayEvent event, boolean shouldInvalidate) {
        if (event == null) {
            return;
        }
        // The event is filed under its calendar day in the current locale, so several events on
        // one day share a list; pass false for shouldInvalidate when adding many, then redraw once
        // at the end.
        Calendar day = Calendar.getInstance(locale);
        day.setTimeInMillis(event.getTimeInMillis());
        Integer key = dayKey(day);
        List<CalendarDayEvent> list = events.get(key);
        if (list == null) {
            list = new ArrayList<CalendarDayEvent>();
            events.put(key, list);
        }
        list.add(event);
        if (shouldInvalidate) {
            invalidate();
        }
    }

    public void removeAllEvents() {
        events.clear();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = ROWS + (shouldDrawDaysHeader ? 1 : 0);
        int wanted = rows * rowHeight + getPaddingTop() + getPaddingBottom();
        // Width takes the spec size as given; height wants seven rows with the header or six
        // without, plus padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = cellWidth();
        float cellHeight = cellHeight();
        float top = getPaddingTop();
        // Half of descent plus ascent; subtracting it from a cell centre centres the digits
        // vertically.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        if (shouldDrawDaysHeader) {
            String[] names = dayNames();
            textPaint.setColor(getResources().getColor(R.color.c_minor_assist));
            for (int c = 0; c < COLUMNS; c++) {
                canvas.drawText(names[c], getPaddingLeft() + cellWidth * (c + 0.5f),
                        top + cellHeight / 2 - textOffset, textPaint);
            }
            top += cellHeight;
        }

        Calendar today = startOfDay(Calendar.getInstance(locale));
        Calendar day = (Calendar) currentMonth.clone();
        // Example: if the 1st falls in column 3, day 10 has index 12 and is drawn in column 5 of
        // row 1.
        int offset = firstColumn();
        int daysInMonth = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        float dotRadius = radius / 6;
        for (int d = 1; d <= daysInMonth; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            int index = offset + d - 1;
            float cx = getPaddingLeft() + cellWidth * (index % COLUMNS + 0.5f);
            float cy = top + cellHeight * (index / COLUMNS + 0.5f);
            List<CalendarDayEvent> dayEvents = events.get(dayKey(day));
            boolean selected = sameDay(day, selectedDay);

            // Background priority is the selection, then the full-cell event colour, then today's
            // highlight; the small dot is drawn independently below the number.
            if (selected) {
                circlePaint.setColor(getResources().getColor(R.color.c_emphasize_blue));
                canvas.drawCircle(cx, cy, radius, circlePaint);
            } else if (dayEvents != null && !drawSmallIndicator) {
                // Only the first event added for a day sets its colour.
                circlePaint.setColor(dayEvents.get(0).getColor());
                canvas.drawCircle(cx, cy, radius, circlePaint);
            } else if (sameDay(day, today)) {
                circlePaint.setColor(getResources().getColor(R.color.c_page_list_item_click_bg));
                canvas.drawCircle(cx, cy, radius, circlePaint);
            }
            if (dayEvents != null && drawSmallIndicator) {
                circlePaint.setColor(dayEvents.get(0).getColor());
                canvas.drawCircle(cx, cy + radius * 0.65f, dotRadius, circlePaint);
            }
            // White digits are used wherever a coloured circle fills the cell.
            boolean onColour = selected || (dayEvents != null && !drawSmallIndicator);
            textPaint.setColor(getResources().getColor(onColour ? R.color.c_white : R.color.c_main));
            canvas.drawText(String.valueOf(d), cx, cy - textOffset, textPaint);
        }
    }

    /** 点中的格子是本月的某天：选中并回调 */
    private boolean onTap(float x, float y) {
        // Taps on the header or the padding, or past the last row or column, are ignored.
        float top = getPaddingTop() + (shouldDrawDaysHeader ? cellHeight() : 0);
        if (y < top || x < getPaddingLeft()) {
            return false;
        }
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - top) / cellHeight());
        if (column >= COLUMNS || row >= ROWS) {
            return false;
        }
        // Example: with 100 by 40 cells and a header, a tap at x 250, y 100 gives column 2, row 1,
        // and with the 1st in column 3 it selects day 7; cells before the 1st or after the last
        // day return false.
        int d = row * COLUMNS + column - firstColumn() + 1;
        if (d < 1 || d > currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        // Cloning currentMonth keeps the selection at midnight; changing the month does not move
        // it.
        selectedDay = (Calendar) currentMonth.clone();
        selectedDay.set(Calendar.DAY_OF_MONTH, d);
        invalidate();
        if (listener != null) {
            listener.onDayClick(selectedDay.getTime());
        }
        return true;
    }

    /** 前后翻 months 个月 */
    private void scrollMonth(int months) {
        // Calendar.add rolls the year over, so the last month plus one gives January of the next
        // year; the day stays the 1st.
        currentMonth.add(Calendar.MONTH, months);
        invalidate();
        if (listener != null) {
            listener.onMonthScroll(currentMonth.getTime());
        }
    }

    /** 本月 1 日所在的列 */
    private int firstColumn() {
        int weekDay = currentMonth.get(Calendar.DAY_OF_WEEK); // SUNDAY = 1
        // DAY_OF_WEEK is 1 for Sunday. Monday-first maps Monday (2) to column 0 and Sunday (1) to
        // column 6; otherwise Sunday is column 0.
        return mondayFirst ? (weekDay + 5) % 7 : weekDay - 1;
    }

    private String[] dayNames() {
        String[] shortNames = new DateFormatSymbols(locale).getShortWeekdays(); // index SUNDAY..SATURDAY
        boolean cjk = "zh".equals(locale.getLanguage()) || "ja".equals(locale.getLanguage())
                || "ko".equals(locale.getLanguage());
        String[] names = new String[COLUMNS];
        for (int c = 0; c < COLUMNS; c++) {
            // With Monday first, column 0 maps to 2 (Monday) and column 6 to 1 (Sunday);
            // getShortWeekdays is indexed from 1, Sunday to Saturday.
            int weekDay = mondayFirst ? (c + 1) % 7 + 1 : c + 1;
            String name = shortNames[weekDay];
            if (useThreeLetterAbbreviation) {
                name = name.length() > 3 ? name.substring(0, 3) : name;
            } else if (name.length() > 1) {
                // 一个字：中日韩取末字（“周一”取“一”），其余取首字母
                name = cjk ? name.substring(name.length() - 1) : name.substring(0, 1);
            }
            names[c] = name;
        }
        return names;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
    }

    private float cellHeight() {
        int rows = ROWS + (shouldDrawDaysHeader ? 1 : 0);
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows;
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Compares year, month and day only, ignoring the time of day.
        return dayKey(a) == dayKey(b);
    }

    private static int dayKey(Calendar calendar) {
        // Example: year Y, month index 2 and day 5 give Y*10000 + 305, so keys sort by date and
        // differ for every day.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
