/*
 * Draws a square progress ring: a full background circle in one paint and, from the top, a
 * progress arc in another, with a number, a "%" sign and a title centred inside. Callers set
 * targets (mText for the number, mSweepAngle for the arc) through setText, setPersentage or
 * setSweepAngle; BarAnimation interpolates the drawn values mCount and mSweepAnglePer from zero up
 * to those targets and requests a redraw each frame. onDraw only reads the drawn values, so a new
 * target becomes visible once an animation runs. onMeasure must run before drawing because it
 * fills the rectangle that every arc and text position is derived from.
 */
package com.evlerio.yxb.view.circlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.Util;

import java.math.BigDecimal;

/**
 * A custom view which displays a circle progress with a percentage text and a title.
 */
public class CirccleBar extends View {

    /**
     * Number currently drawn; during animation it trails mText, and it equals mText once the
     * animation ends.
     */
    private float mCount;
    /**
     * Target number the animation counts up to.
     */
    private float mText;
    private String title;
    private String persentageSymbol;

    /**
     * The stroke width used to paint the circle.
     */
    private float circleStrokeWidth;
    /**
     * Added to both ring strokes while the view is pressed.
     */
    private float pressExtraStrokeWidth;

    /**
     * The currently drawn sweep angle of the arc and its target value, in degrees.
     */
    private float mSweepAnglePer;
    private float mSweepAngle;

    /**
     * The {@link android.graphics.RectF} that defines the bounds of the circle.
     */
    private RectF mColorWheelRectangle = new RectF();

    /**
     * Used to draw the colored circle.
     */
    private Paint mColorWheelPaint;
    private Paint mDefaultWheelPaint;

    /**
     * text
     **/
    private Paint textPaint;
    private Paint titlePaint;
    private Paint persentageSymbolPaint;
    /**
     * Reused on every draw so onDraw fills existing rectangles instead of allocating new ones.
     */
    private Rect bounds = new Rect(), symbolBounds = new Rect(), titleBounds = new Rect();
    private int mTextSize;

    /**
     * animation
     **/
    BarAnimation anim;


    public CirccleBar(Context context, AttributeSet attrs ){
        super(context, attrs);
        init(attrs);
    }

    public CirccleBar(Context context) {
        super(context);
        init(null);
    }

    public CirccleBar(Context context, AttributeSet attrs, int defStyleAttr ){
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * the init method
     **/
    private void init(AttributeSet attrs) {

        circleStrokeWidth = Util.dip2px(this.getContext(), 10);
        pressExtraStrokeWidth = Util.dip2px(this.getContext(), 2);
        mTextSize = Util.dip2px(this.getContext(), 24);

        mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDefaultWheelPaint.setColor(getResources().getColor(R.color.c_emphasize_red));
        mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);


        mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorWheelPaint.setColor(getResources().getColor(R.color.c_emphasize_blue));
        mColorWheelPaint.setStyle(Paint.Style.STROKE);
        mColorWheelPaint.setStrokeWidth(circleStrokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(getResources().getColor(R.color.c_main));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(mTextSize);
        // The target starts at zero, so the number reads 0 until a value is set and animated.
        mText = 0;

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        titlePaint.setColor(getResources().getColor(R.color.c_minor_assist));
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(Util.dip2px(this.getContext(),12));
        title = "达成率";

        persentageSymbolPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        persentageSymbolPaint.setColor(getResources().getColor(R.color.c_minor_assist));
        persentageSymbolPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        persentageSymbolPaint.setTextAlign(Paint.Align.LEFT);
        persentageSymbolPaint.setTextSize(Util.dip2px(this.getContext(), 10));
        persentageSymbol = "%";

        // Set the sweepAngle of arc;
        mSweepAngle = 0;
        anim = new BarAnimation();
        // The one- and two-argument constructors animate over 1000 ms.
        anim.setDuration(1000);

    }

    /**
     * Same setup as init(AttributeSet) except that this path, used by the three-argument
     * constructor, gives the animation 2000 ms.
     */
    private void init(AttributeSet attrs, int defStyle) {
        circleStrokeWidth = Util.dip2px(this.getContext(), 10);
        pressExtraStrokeWidth = Util.dip2px(this.getContext(), 2);
        mTextSize = Util.dip2px(this.getContext(), 24);

        mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDefaultWheelPaint.setColor(getResources().getColor(R.color.c_emphasize_red));
        mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);

        mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorWheelPaint.setColor(getResources().getColor(R.color.c_emphasize_blue));
        mColorWheelPaint.setStyle(Paint.Style.STROKE);

        mColorWheelPaint.setStrokeWidth(circleStrokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(getResources().getColor(R.color.c_main));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(mTextSize);
        mText = 0;

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        titlePaint.setColor(getResources().getColor(R.color.c_minor_assist));
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(Util.dip2px(this.getContext(), 12));
        title = "达成率";

        persentageSymbolPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        persentageSymbolPaint.setColor(getResources().getColor(R.color.c_minor_assist));
        persentageSymbolPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        persentageSymbolPaint.setTextAlign(Paint.Align.LEFT);
        persentageSymbolPaint.setTextSize(Util.dip2px(this.getContext(), 10));
        persentageSymbol = "%";

        // Set the sweepAngle of arc;
        mSweepAngle = 0;
        anim = new BarAnimation();
        anim.setDuration(2000);
    }

    /**
     * Angles are in degrees measured clockwise, so starting at -90 begins both arcs at twelve
     * o'clock; the progress arc is drawn second so it covers the background ring.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Draw the background arc.
        canvas.drawArc(mColorWheelRectangle, -90, 360, false, mDefaultWheelPaint);

        // Draw the swept progress arc.
        canvas.drawArc(mColorWheelRectangle, -90, mSweepAnglePer, false, mColorWheelPaint);


        // mCount is a float, so the text always carries a decimal part, e.g. "33.0" during
        // animation and "66.67" at the end.
        String textstr = String.valueOf("" + mCount);
        // The measured height is used to centre the number vertically: its baseline sits at
        // centerY plus half the height.
        textPaint.getTextBounds(textstr, 0, textstr.length(), bounds);

        // The "%" sign starts 5 px to the right of the number's right edge and is centred on its
        // own height.
        persentageSymbolPaint.getTextBounds(persentageSymbol,0,persentageSymbol.length(),symbolBounds);

        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);

        //画文字
        canvas.drawText(textstr,
                mColorWheelRectangle.centerX() - textPaint.measureText(textstr) / 2,
                mColorWheelRectangle.centerY() + bounds.height() / 2, textPaint);

        //画百分比 符号
        canvas.drawText(persentageSymbol,
                mColorWheelRectangle.centerX()+textPaint.measureText(textstr)/2 + 5,
                mColorWheelRectangle.centerY() + symbolBounds.height() / 2, persentageSymbolPaint);

        //画标题
        float titleY =  mColorWheelRectangle.centerY() - bounds.height()/2 - titleBounds.height()/2 - 5;
        // The title baseline goes above the number: with centerY 100, number height 24 and title
        // height 12, titleY is 100 - 12 - 6 - 5 = 77.
        canvas.drawText(title, mColorWheelRectangle.centerX(), titleY, titlePaint);

    }

    /**
     * Forces a square by taking the smaller of the measured width and height, then insets the ring
     * rectangle by half the stroke so the stroke is not clipped: 300 by 200 gives 200 by 200 and,
     * with a 10 px stroke, a rectangle from 5 to 195.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        mColorWheelRectangle.set(circleStrokeWidth / 2, circleStrokeWidth / 2, min - circleStrokeWidth / 2, min
                - circleStrokeWidth / 2);

    }

    // custom of the draw effect while you click it
    @Override
    public void setPressed(boolean pressed) {
        // While pressed, both rings get thicker and the number shrinks by the same extra amount;
        // releasing applies these literal colors rather than the resource colors chosen in init.
        if (pressed) {
            mColorWheelPaint.setColor(0xFF165DA6);
            textPaint.setColor(0xFF070707);
            mColorWheelPaint.setStrokeWidth(circleStrokeWidth + pressExtraStrokeWidth);
            mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth + pressExtraStrokeWidth);
            textPaint.setTextSize(mTextSize - pressExtraStrokeWidth);

        } else {
            mColorWheelPaint.setColor(0xFF29A6F6);
            textPaint.setColor(0xFF333333);
            mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
            mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
            textPaint.setTextSize(mTextSize);
        }
        super.setPressed(pressed);
        // The paints changed in place, so a redraw is requested to show them.
        invalidate();
    }

    /**
     * Replays the count-up from zero to the current targets; needed after setPersentage or
     * setSweepAngle, which do not start it themselves.
     */
    public void startCustomAnimation() {
        startAnimation(anim);
    }

    /**
     * Changes only the number target and starts the animation at once; the arc target is left as
     * it was.
     */
    public void setText(float text) {
        mText = text;
        startAnimation(anim);
    }

    /**
     * Only stores the target; the arc changes on the next animation run.
     */
    public void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
    }

    /**
     * Takes a fraction, not a percentage: 0.6667 gives mText 66.67 after rounding to two places
     * and a sweep of 360 * 0.6667 = 240.012 degrees. The animation is not started here.
     */
    public void setPersentage(float decimal){
        mText = round(decimal * 100,2, BigDecimal.ROUND_HALF_UP);
        mSweepAngle = 360 * decimal;
    }

    /**
     * The float is widened to double for BigDecimal; NaN or infinity makes that constructor throw,
     * and the catch then returns 0.
     */
    private float round(float value,int scale,int roundingMode){
        float result = 0;
        try {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(scale, roundingMode);
            result = bd.floatValue();
        }catch (Exception e){
        }
        return result;
    }

    /**
     * Inner class, so each frame writes straight into the enclosing view's drawn values.
     */
    public class BarAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Before the final frame the number is rounded to a whole value, e.g. target 66.67 at
            // t = 0.5 gives round(33.335) = 33; the last frame copies the exact targets so the
            // fraction appears only at the end.
            if (interpolatedTime < 1.0f) {
                mSweepAnglePer = (mSweepAngle) * interpolatedTime;
                mCount = Math.round(mText * interpolatedTime);
            } else {
                mSweepAnglePer = mSweepAngle;
                mCount = mText;
            }
            // postInvalidate schedules onDraw to repaint with the values just written.
            CirccleBar.this.postInvalidate();
        }

    }
}
