/* Replacement for the pull-to-refresh library's PullToRefreshBase: a vertical LinearLayout that
   holds the refreshable view and a label row at each end. A vertical drag past a threshold, when
   the inner view is at its start (or end) and the mode allows that end, or setRefreshing(), calls
   the refresh listener and enters the refreshing state; onRefreshComplete() leaves it. The label
   rows show the texts set through getLoadingLayoutProxy. No animations. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (in dp, after friction) a pull must go before letting go starts a refresh. */
    private static final int PULL_THRESHOLD_DP = 48;
    /** The label rows follow the finger at half its distance. */
    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final LabelRow mStartRow;
    private final LabelRow mEndRow;
    private final boolean mSetUp;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;

    private final int mTouchSlop;
    private final float mThreshold;
    private float mInitialX;
    private float mInitialY;
    private boolean mDragging;
    private boolean mDraggingFromStart;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;

        mRefreshableView = createRefreshableView(context, attrs);
        // The inner view reads the same XML attributes: give it its own id so that ids stay
        // unique, and leave visibility and padding to this view alone.
        mRefreshableView.setId(View.generateViewId());
        mRefreshableView.setVisibility(View.VISIBLE);
        mRefreshableView.setPadding(0, 0, 0, 0);
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1f));
        mStartRow = new LabelRow(createLabelView(context));
        mEndRow = new LabelRow(createLabelView(context));
        addLabelViews(mStartRow.view, mEndRow.view);
        mSetUp = true;
    }

    /** Makes the view that gets refreshed (ListView, ScrollView...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the inner view shows its very start, so that a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the inner view shows its very end, so that a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** Places the start and end label rows; by default above and below the refreshable view. */
    protected void addLabelViews(View startLabel, View endLabel) {
        super.addView(startLabel, 0, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(endLabel, -1, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabelView(Context context) {
        TextView label = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        return label;
    }

    /** Children written inside this view in layout XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mSetUp && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != null) {
            mMode = mode;
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh from the start (from the end if the mode only allows the end). */
    public final void setRefreshing() {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return;
        }
        startRefresh(mMode.allowsStart());
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mStartRow.show(LabelRow.HIDDEN);
            mEndRow.show(LabelRow.HIDDEN);
        }
    }

    /** The labels of the start row, the end row or both, as the arguments choose. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<LabelRow> rows = new ArrayList<LabelRow>();
        if (includeStart) {
            rows.add(mStartRow);
        }
        if (includeEnd) {
            rows.add(mEndRow);
        }
        return new ILoadingLayout() {
            @Override
            public void setLoadingDrawable(Drawable drawable) {
                for (LabelRow row : rows) {
                    row.setLoadingDrawable(drawable);
                }
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (LabelRow row : rows) {
                    row.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LabelRow row : rows) {
                    row.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LabelRow row : rows) {
                    row.setReleaseLabel(releaseLabel);
                }
            }
        };
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        (fromStart ? mStartRow : mEndRow).show(LabelRow.REFRESHING);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    // ---- the pull gesture ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            mDragging = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDragStart(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture if a pull may start.
                mInitialX = event.getX();
                mInitialY = event.getY();
                mDragging = false;
                return (mMode.allowsStart() && isReadyForPullStart())
                        || (mMode.allowsEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDragStart(event);
                }
                if (mDragging) {
                    float distance = pullDistance(event);
                    LabelRow row = mDraggingFromStart ? mStartRow : mEndRow;
                    if (distance <= 0) {
                        row.show(LabelRow.HIDDEN);
                    } else {
                        row.show(distance >= mThreshold ? LabelRow.RELEASE : LabelRow.PULL);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (pullDistance(event) >= mThreshold) {
                        startRefresh(mDraggingFromStart);
                    } else {
                        (mDraggingFromStart ? mStartRow : mEndRow).show(LabelRow.HIDDEN);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    (mDraggingFromStart ? mStartRow : mEndRow).show(LabelRow.HIDDEN);
                }
                return true;
            default:
                return false;
        }
    }

    /** Starts a drag on a mostly vertical move past the touch slop from an end that may pull. */
    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        float dx = event.getX() - mInitialX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mMode.allowsStart() && isReadyForPullStart()) {
            mDragging = true;
            mDraggingFromStart = true;
        } else if (dy < 0 && mMode.allowsEnd() && isReadyForPullEnd()) {
            mDragging = true;
            mDraggingFromStart = false;
        }
    }

    /** The distance pulled away from the dragged end, after friction; negative when pushed back. */
    private float pullDistance(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        return (mDraggingFromStart ? dy : -dy) / FRICTION;
    }

    /** One end's label row: its texts and icon, and which of them shows. */
    private static final class LabelRow {
        static final int HIDDEN = 0;
        static final int PULL = 1;
        static final int RELEASE = 2;
        static final int REFRESHING = 3;

        final TextView view;
        private CharSequence mPullLabel = "Pull to refresh";
        private CharSequence mReleaseLabel = "Release to refresh";
        private CharSequence mRefreshingLabel = "Loading...";
        private int mState = HIDDEN;

        LabelRow(TextView view) {
            this.view = view;
        }

        void setPullLabel(CharSequence label) {
            mPullLabel = label;
            show(mState);
        }

        void setReleaseLabel(CharSequence label) {
            mReleaseLabel = label;
            show(mState);
        }

        void setRefreshingLabel(CharSequence label) {
            mRefreshingLabel = label;
            show(mState);
        }

        void setLoadingDrawable(Drawable drawable) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        void show(int state) {
            mState = state;
            switch (state) {
                case PULL:
                    view.setText(mPullLabel);
                    break;
                case RELEASE:
                    view.setText(mReleaseLabel);
                    break;
                case REFRESHING:
                    view.setText(mRefreshingLabel);
                    break;
                default:
                    break;
            }
            view.setVisibility(state == HIDDEN ? View.GONE : View.VISIBLE);
        }
    }
}
