/*
 * Draws a vertical funnel of coloured bars with a slider on its right that picks how many levels
 * stay coloured. Construction reads sizes, then adds one top bar, totalLevel trapezoids and one
 * bottom bar as children in that order, and setLevel relies on that order to grey out the upper
 * children. Touches to the right of the funnel move the slider, clamp it during a drag and snap it
 * to a row on release, then report the level through OnDragListener. dispatchDraw paints the track
 * and slider over the children.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.evlerio.yxb.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class FunnelView extends LinearLayout {

	private int totalLevel = 8; // 总共显示的层级
	private int hideLevelCount = 1; // 隐藏的级数
	private int trapezoidHeight = 30; // 梯形的高度
	private int angle = 40; // 斜线与底边的夹角角度
	private int slideButtonPaddingRight = 30; // 滑块距离右侧距离
	private int slideButtonPaddingLeft = 30; // 滑块距离左侧距离
	private float slideY = 50; // 滑块Y距离
	private int halfTHeight; // 梯形高度的一半
	private Rect bitmapRect = new Rect();// 滑块图片的绘制区域

	/**
	 * Static and overwritten in initView with half the screen width, so all instances share the
	 * last value written; measuring, drawing and touch handling read it.
	 */
	public static int WIDTH = 250; // 漏斗的宽度 默认250
	private Paint slidePaint;
	private Paint slideBgPaint; // 滑块背景笔

	private Context context;
	private Bitmap slideBitmap;

	/*
	 * 漏斗顶部颜色和底部颜色都单独拉出来 便于控制修改
	 */
	private int topFunnelColor = Color.parseColor("#52c0d7");
	private int BottomFunnelColor = Color.parseColor("#12b7f5");
	private int bgColor = Color.parseColor("#d9d9d9"); // 隐藏层级的颜色
	private int[] colors = { Color.parseColor("#6ff6d1"),
			Color.parseColor("#8ba0fd"), Color.parseColor("#ffb67b"),
			Color.parseColor("#a9f755"), Color.parseColor("#e4eb18"),
			Color.parseColor("#f86161"), Color.parseColor("#f8c321"),
			Color.parseColor("#67d349") };
	private List<TrapezoidEntity> tViews;
	private RectView maxRectView;
	private RectView minRectView;

	public FunnelView(Context context) {
		super(context);
		initPaint(context);
		slideBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_slide_button);
		initView(context);
	}

	public FunnelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.FunnelView);
		// Only this constructor reads XML attributes; its fallbacks (20 height, 60 angle, 60
		// paddings) differ from the field defaults of 30, 40 and 30 that the other constructors
		// keep.
		trapezoidHeight = ta.getDimensionPixelOffset(R.styleable.FunnelView_fvLevelHeight, 20);

		totalLevel = ta
				.getInteger(R.styleable.FunnelView_fvLevelCount, totalLevel);
		angle = ta.getInteger(R.styleable.FunnelView_fvSlantAngle, 60);

		slideButtonPaddingRight = ta.getDimensionPixelOffset(R.styleable.FunnelView_fvSliderPaddingRight, 60);
		slideButtonPaddingLeft = ta.getDimensionPixelOffset(R.styleable.FunnelView_fvSliderPaddingLeft, 60);

		ta.recycle();

		slideBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_slide_button);

		initView(context);

	}

	public FunnelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
		slideBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_slide_button);
		initView(context);
	}

	/**
	 * 初始化画笔
	 * 
	 * @param context
	 */
	private void initPaint(Context context) {
		slidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		slidePaint.setStyle(Paint.Style.FILL);
		slidePaint.setStrokeWidth(5);
		slidePaint.setColor(getResources().getColor(R.color.c_emphasize_blue));

		slideBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		slideBgPaint.setStyle(Paint.Style.FILL);
		slideBgPaint.setStrokeWidth(5);
		slideBgPaint.setColor(getResources().getColor(
				R.color.c_page_list_item_click_bg));
	}

	private void initView(Context context) {
		this.context = context;

		halfTHeight = trapezoidHeight / 2;
		slideY = halfTHeight;

		tViews = new ArrayList<TrapezoidEntity>();
		setOrientation(VERTICAL);

		WIDTH = DensityUtils.getScreenW(context) / 2;

		RectF top = new RectF(0, 0, WIDTH, trapezoidHeight);
		maxRectView = new RectView(context, trapezoidHeight, top,
				Color.parseColor("#52c0d7"));
		addView(maxRectView);
		LayoutParams parent_layoutparams = new LayoutParams(WIDTH,
				LayoutParams.WRAP_CONTENT);

		
		// colors has 8 entries, so levels beyond 8 reuse them in order.
		for (int i = 0; i < totalLevel; i++) { 
			TrapezoidEntity trapezoidEntity = new TrapezoidEntity(context,
					trapezoidHeight, i, angle, colors[i % colors.length]);
			tViews.add(trapezoidEntity);
			addView(tViews.get(i), parent_layoutparams);
		}

		// Horizontal inset per level: with height 30 and angle 40 degrees, tan(40°) ≈ 0.839 gives
		// about 25.2px.
		float len = trapezoidHeight
				* (float) Math.tan(angle / 180d * Math.PI); // 偏移长度

		// The bottom bar is inset by all levels on each side; with 8 levels at 25.2px and WIDTH
		// 540 it spans about 201.6 to 338.4.
		RectF bot = new RectF(totalLevel * len, // left
				0, // top
				WIDTH - totalLevel * len, // right
				trapezoidHeight);
		minRectView = new RectView(context, trapezoidHeight, bot,
				Color.parseColor("#12b7f5"));
		addView(minRectView);

	}

	
	/**
	 * 设置显示的级数
	 * 
	 * @param level
	 */
	public void setLevel(int level) {
		// Children are the top bar at 0, the trapezoids, then the bottom bar at childCount - 1.
		int childCount = getChildCount();
		// Values above 9 become 10, and every child first gets its normal colour back, so each
		// call starts afresh.
		if (level > 9)
			level = 10;
		(((RectView)getChildAt(0))).setColor(topFunnelColor);

		(((RectView)getChildAt(childCount - 1))).setColor(BottomFunnelColor);
		for (int i = 0; i < tViews.size(); i++)
			tViews.get(i).setTrapezoidColor(colors[i % colors.length]);
		hideLevelCount = level;
		// Greys the first childCount - level children. With 10 children and level 3, indices 0 to
		// 6 turn grey: the top bar and the first six trapezoids. That leaves two trapezoids and
		// the bottom bar coloured; level 0 greys the bottom bar too.
		if (hideLevelCount < childCount) {
			for (int i = 0; i < childCount - hideLevelCount; i++) {
				if (i == 0 || i == childCount - 1) { // 去掉最底层和最顶层的颜色
					(((RectView)getChildAt(i))).setColor(bgColor);
					continue;
				}
				if (i > 0 && i < childCount - 1) { // 将底层下面设为灰色
					((TrapezoidEntity)getChildAt(i)).setTrapezoidColor(bgColor);
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The slider track sits slideButtonPaddingRight from the right edge and runs from the
		// centre of the top row to the centre of the bottom row, with a 6px dot at each end.
		float slideButtonX = getMeasuredWidth() - slideButtonPaddingRight;
		float slideButtonY = slideY;

		canvas.drawCircle(slideButtonX, // x
				halfTHeight + getPaddingTop(), // y
				6, slideBgPaint);

		canvas.drawCircle(slideButtonX, // x
				getMeasuredHeight() - halfTHeight - getPaddingBottom(), // y
				6, slideBgPaint);

		canvas.drawLine(slideButtonX, halfTHeight + getPaddingTop(),
				slideButtonX, getMeasuredHeight() - halfTHeight
						- getPaddingBottom(), slideBgPaint);

		// 滑块
		if (hideLevelCount != 0) {
			// Reached only when hideLevelCount is not 0: a line runs from the funnel's centre at
			// WIDTH / 2 to the slider, and the slider image fills a 40x40 box centred on it.
			canvas.drawLine(WIDTH / 2, slideButtonY, slideButtonX - 20,
					slideButtonY, slidePaint);
			bitmapRect.set((int)slideButtonX - 20, //left
					(int)slideButtonY - 20, (int)slideButtonX + 20, (int)slideButtonY + 20);
			canvas.drawBitmap(slideBitmap, null, bitmapRect, slidePaint);
		}
	}

	private OnDragListener onDragListener;

	public void setOnDragListener(OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
	}

	/**
	 * 滑竿滑动监听
	 * 
	 * 滑块拖动结束后回调滑块所在位置对应的级数
	 */
	public interface OnDragListener {
		public void onDragFinish(int level);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches to the right of the funnel ask the parent not to intercept, so a scrolling
		// parent does not take over the slider drag; touches over the funnel lift that request.
		int slideV = WIDTH + getPaddingLeft() + getPaddingRight();
		if (ev.getX() > slideV) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int slideV = FunnelView.WIDTH + getPaddingLeft() + getPaddingRight();
		// Only touches right of the funnel are consumed here; the rest fall through to the default
		// handling.
		if (event.getX() > slideV) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				slideY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				slideY = event.getY();

				// During a drag the slider is held between the centre of the bottom row and a top
				// limit of halfTHeight + paddingTop + trapezoidHeight * (10 - hideLevelCount),
				// which moves up as hideLevelCount grows.
				if (slideY >= getMeasuredHeight() - halfTHeight
						- getPaddingBottom()) { // 防止滑动到底部
					slideY = getMeasuredHeight() - halfTHeight
							- getPaddingBottom();
				} else if (slideY < (float)(halfTHeight + getPaddingTop() + trapezoidHeight
						* (10 - hideLevelCount))) { // 防止滑块挡住漏斗内容
					slideY = halfTHeight + getPaddingTop() + trapezoidHeight
							* (10 - hideLevelCount);
				}

				invalidate();
				break;
			case MotionEvent.ACTION_UP:

				// On release the slider snaps to the centre of the row it is in. For example,
				// height 30, no top padding and slideY 95 give ceil(3.17) = 4, so slideY becomes
				// 105 and level 10 - 4 = 6 is reported.
				double x = Math.ceil((slideY - getPaddingTop())
						/ trapezoidHeight);
				slideY = (float)(x * trapezoidHeight - halfTHeight + getPaddingTop());
				invalidate();
				if (onDragListener != null)
					onDragListener.onDragFinish(10 - (int) x);
				break;
			}
			return true;
		} else
			return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 支持 AT_MOST - wrap_content
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Children are measured against a large AT_MOST height so the parent does not limit them;
		// the spec passed to measureHeight is therefore always AT_MOST.
		super.onMeasure(widthMeasureSpec, expandSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(expandSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int mWidth = WIDTH + slideButtonPaddingLeft
				+ slideButtonPaddingRight + getPaddingLeft() + getPaddingRight();
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(mWidth, specSize);
		} else {
			result = 100;
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			// One row per level plus the top and bottom bars, e.g. 30 * (8 + 2) = 300 plus
			// vertical padding.
			result = trapezoidHeight * (totalLevel + 2) + getPaddingTop() + getPaddingBottom();
		} else {
			result = 100;
		}
		return result;
	}

}
