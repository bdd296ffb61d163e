package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text. A tap on
 * the button empties the text and tells the OnClearClick listener. The right drawable of the
 * layout is the button; without one a grey round "x" is drawn. Focus changes go to the
 * OnEtFocusChangeListener, because the view listens to its own focus for the button.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    private Drawable clearDrawable;
    private Drawable leftDrawable;
    private OnEtFocusChangeListener onEtFocusChangeListener;
    private OnClearClick onClearClick;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] drawables = getCompoundDrawables();
        leftDrawable = drawables[0];
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = new ClearDrawable(getResources().getDisplayMetrics().density);
        }
        fitBounds(clearDrawable);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showDrawables();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showDrawables();
    }

    public void setOnEtFocusChangeListener(OnEtFocusChangeListener listener) {
        this.onEtFocusChangeListener = listener;
    }

    public void setOnClearClickListener(OnClearClick onClearClick) {
        this.onClearClick = onClearClick;
    }

    /** Sets the drawable at the left end; showDrawables() puts it on the view. */
    public void setDrawableLeft(Drawable drawable) {
        leftDrawable = drawable;
        fitBounds(leftDrawable);
    }

    /** Puts the left drawable and, while focused with text, the clear button on the view. */
    public void showDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        boolean showClear = hasFocus() && length() > 0;
        setCompoundDrawables(leftDrawable, drawables[1], showClear ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            int left = right - clearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                setText("");
                if (onClearClick != null) {
                    onClearClick.click();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showDrawables();
        if (onEtFocusChangeListener != null) {
            onEtFocusChangeListener.onEtFocusChange(v, hasFocus);
        }
    }

    private static void fitBounds(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public interface OnEtFocusChangeListener {
        void onEtFocusChange(View v, boolean hasFucus);
    }

    public interface OnClearClick {
        void click();
    }

    /** The default clear button: a grey circle with a white cross, 18dp square. */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        ClearDrawable(float density) {
            size = (int) (18 * density + 0.5f);
            paint.setStrokeWidth(1.5f * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#C8C8C8"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
