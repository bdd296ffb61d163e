/*
 * A horizontal pager: every child is measured to the container's full size and laid out side by
 * side, and the container's scrollX decides which one shows. A horizontal drag claimed in
 * onInterceptTouchEvent moves the scroll directly in onTouchEvent; on release a fast enough fling
 * turns one page, otherwise the scroll settles on the nearest page. snapToScreen starts the
 * Scroller animation that computeScroll advances each frame, and it reports the page to the
 * listener. mCurScreen is the page index shared by layout, flinging and snapping.
 */
package com.evlerio.yxb.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页的横向分页容器: 子View各占一屏并排摆放, 手指左右滑动翻页, 松手后对齐到整页,
 * 翻页后通知 OnViewChangeListener 当前页号。
 */
public class GuideScrollLayout extends ViewGroup {

    /** 松手时超过此速度(dp/s)即翻到相邻页 */
    private static final int SNAP_VELOCITY = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    /**
     * The last x seen during a drag; each MOVE scrolls by the difference from it.
     */
    private float mLastMotionX;
    /**
     * The down point, against which the slop and the horizontal-versus-vertical test are measured.
     */
    private float mDownX;
    private float mDownY;
    private boolean mIsBeingDragged;

    /** 当前页 */
    private int mCurScreen;
    /** 页数, 未设置时按子View个数 */
    private int mPageSize;
    private OnViewChangeListener mOnViewChangeListener;

    public GuideScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public GuideScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    /** 设置页数 */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /** 记录当前页(不滚动) */
    public void setPosition(int position) {
        mCurScreen = position;
    }

    private int getPageCount() {
        // A page size above the child count is capped: with mPageSize 5 and 3 children the count
        // is 3; zero or less means every child is a page.
        return mPageSize > 0 ? Math.min(mPageSize, getChildCount()) : getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure settles this container's own size; each child then gets exactly that
        // size, so one child fills one page.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no slot, and the next visible child moves into their place.
            if (child.getVisibility() != View.GONE) {
                child.layout(childLeft, 0, childLeft + width, b - t);
                childLeft += width;
            }
        }
        // On a size change the scroll jumps to the current page at the new width, unless an
        // animation is running: page 2 at width 720 becomes scrollX 1440.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurScreen * width, 0);
        }
    }

    /** 滚动到指定页并通知监听者 */
    public void snapToScreen(int whichScreen) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamped into range: with 3 pages, -1 becomes 0 and 7 becomes 2.
        whichScreen = Math.max(0, Math.min(whichScreen, count - 1));
        // The delta is relative to the present scroll, so snapping from scrollX 900 to page 1 at
        // width 720 gives -180.
        int delta = whichScreen * getWidth() - getScrollX();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (delta != 0) {
            // Two milliseconds per pixel, capped at 600 ms: 180 pixels take 360 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        }
        mCurScreen = whichScreen;
        invalidate();
        // The listener is told even when the page stays the same, as when a short drag snaps back.
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.OnViewChange(mCurScreen);
        }
    }

    /** 松手时对齐到离当前位置最近的一页 */
    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Adding half a width rounds to the nearest page: at width 720, scrollX 359 stays on page
        // 0 and 360 goes to page 1.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    @Override
    public void computeScroll() {
        // True while the Scroller runs; each frame moves to its current position and asks for
        // another frame until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastMotionX = mDownX;
                // A touch landing during a running animation is claimed at once, so the finger can
                // catch the moving page.
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Only a move past the touch slop that is more horizontal than vertical claims the
                // gesture; vertical moves stay with the children.
                if (dx > mTouchSlop && dx > dy) {
                    mIsBeingDragged = true;
                    // Resetting here makes the first scroll in onTouchEvent start from the point
                    // of claiming, not from the down point, so the page does not jump by the slop.
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily and released on UP or CANCEL, so each gesture gets a fresh tracker.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A finger moving left gives a positive delta and scrolls toward later pages.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                int maxScroll = Math.max(0, (getPageCount() - 1) * getWidth());
                // Dragging stops at the first and last page edges: with 3 pages at width 720,
                // scrollX stays within 0 to 1440.
                int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                scrollTo(target, 0);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Units of 1000 give pixels per second, the same unit as the threshold scaled by
                // screen density.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float snapVelocity = SNAP_VELOCITY * getResources().getDisplayMetrics().density;
                // A positive x velocity is a swipe to the right, which goes back a page; the
                // mCurScreen bounds keep a fling from passing either end, and such a fling falls
                // through to the nearest-page snap.
                if (velocityX > snapVelocity && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -snapVelocity && mCurScreen < getPageCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                releaseVelocityTracker();
                mIsBeingDragged = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                releaseVelocityTracker();
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
