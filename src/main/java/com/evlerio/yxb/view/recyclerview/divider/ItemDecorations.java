/*
 * Builds a RecyclerView item decoration that draws a divider drawable below items, picked by the
 * item's adapter view type. VerticalBuilder collects one drawable per view type, and create()
 * gives VerticalDecoration its own clone of that map, so later type() calls on the builder do not
 * change a decoration already made. getItemOffsets and onDraw both use the same lookup, dividerOf,
 * so the gap reserved under an item and the strip painted into it always agree.
 */
package com.evlerio.yxb.view.recyclerview.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Builds RecyclerView dividers for a vertical list: ItemDecorations.vertical(context)
 * .type(viewType, drawable).create() puts the drawable (its intrinsic height, full width) under
 * every item of that view type except the last item of the list.
 */
public class ItemDecorations {

    private ItemDecorations() {
    }

    public static VerticalBuilder vertical(Context context) {
        return new VerticalBuilder();
    }

    public static class VerticalBuilder {
        private final SparseArray<Drawable> dividers = new SparseArray<>();

        /** The divider under items whose adapter view type is viewType. */
        public VerticalBuilder type(int viewType, Drawable drawable) {
            // A second call with the same viewType replaces the earlier drawable.
            dividers.put(viewType, drawable);
            return this;
        }

        public RecyclerView.ItemDecoration create() {
            return new VerticalDecoration(dividers.clone());
        }
    }

    private static class VerticalDecoration extends RecyclerView.ItemDecoration {
        private final SparseArray<Drawable> dividers;

        VerticalDecoration(SparseArray<Drawable> dividers) {
            this.dividers = dividers;
        }

        /** The divider under the item of view, or null (unknown type, last item, no position). */
        private Drawable dividerOf(View view, RecyclerView parent) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            int position = parent.getChildAdapterPosition(view);
            // The last adapter position never gets a divider: with 5 items, positions 0 to 3 get
            // one and position 4 does not. NO_POSITION covers a child whose adapter position
            // cannot be determined.
            if (adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
                return null;
            }
            return dividers.get(adapter.getItemViewType(position));
        }

        private static int heightOf(Drawable divider) {
            // A drawable without an intrinsic height, such as a plain color, reports -1, so the
            // strip falls back to 1 pixel.
            return divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Drawable divider = dividerOf(view, parent);
            outRect.set(0, 0, 0, divider != null ? heightOf(divider) : 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                Drawable divider = dividerOf(child, parent);
                if (divider == null) {
                    continue;
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starting from the bottom edge plus margin plus translation keeps the divider
                // under the child while the child is moved by an animation.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + heightOf(divider));
                divider.draw(c);
            }
        }
    }
}
