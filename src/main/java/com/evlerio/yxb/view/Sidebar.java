/*
 * Draws a vertical column of index letters, each in an equal share of the height, and maps a
 * finger's vertical position to one of them. While touched, the view shows a background colour,
 * highlights the chosen letter in bold blue, notifies the listener and fills the optional TextView
 * once per change of letter. Lifting or cancelling clears the choice, hides the TextView and
 * restores a transparent background. choose is the state shared between onTouchEvent and onDraw.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evlerio.yxb.R;

/**
 * 通讯录右侧的字母索引条：字母自上而下均分高度；手指按下或滑过一个字母时，
 * 回调 OnTouchingLetterChangedListener，并在 setTextView 给的 TextView 中显示该字母，
 * 抬起后隐藏。默认字母为 A–Z 和 #，可用 setLetterIndex 换成别的。
 */
public class Sidebar extends View {

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};

    private String[] letters = DEFAULT_LETTERS;
    /** 当前按着的字母下标，-1 为没有 */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text size is 12sp, scaled with the user's font setting through scaledDensity.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 触摸时显示当前字母的 TextView */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    /**
     * A null or empty array is ignored and the current letters stay; otherwise the old choice is
     * dropped because its index may not exist in the new array.
     */
    public void setLetterIndex(String[] letterIndex) {
        if (letterIndex != null && letterIndex.length > 0) {
            this.letters = letterIndex;
            choose = -1;
            invalidate();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0 || letters.length == 0) {
            return;
        }
        float singleHeight = (float) height / letters.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Example: height 540 and 27 letters give 20 px rows; the baseline offset puts each
        // glyph's centre at the middle of its row.
        float baseline = singleHeight / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.c_emphasize_blue : R.color.c_major_assist));
            paint.setFakeBoldText(i == choose);
            canvas.drawText(letters[i], width / 2f, singleHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // Example: y 100 in a 540 px view with 27 letters gives index 5, the sixth letter;
        // positions past the bottom give indexes at or beyond the length and are rejected below.
        int index = height > 0 ? (int) (event.getY() / height * letters.length) : -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(getResources().getColor(R.color.c_search_layout_bg));
                // The listener and TextView update only when the finger enters a different letter,
                // not on every move event.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letters[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                // Returning true keeps the view receiving the rest of the gesture even when no new
                // letter was hit.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(getResources().getColor(R.color.c_transparent));
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
