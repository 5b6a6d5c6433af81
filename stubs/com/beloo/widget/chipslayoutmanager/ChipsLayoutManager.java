// Stand-in for beloo's ChipsLayoutManager: lays items out left to right in rows, starting a new row
// when the next item does not fit or the row holds the maximum number of views; each item sits in
// its row by the vertical part of its gravity (the resolver's, else the child gravity). Only rows
// (HORIZONTAL) are laid out; every item is laid out, which suits the short chip lists it serves.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver gravityResolver;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow;
    private int orientation = HORIZONTAL;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int x = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = width(view);
            boolean full = maxViewsInRow > 0 && row.size() == maxViewsInRow;
            if (!row.isEmpty() && (full || x + width > available)) {
                top += layoutRow(row, top);
                row.clear();
                x = 0;
            }
            row.add(view);
            x += width;
        }
        top += layoutRow(row, top);
        contentHeight = top + getPaddingBottom();
        int target = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        scrollOffset = 0;
        scrollBy(target);
    }

    /** Lays out one row at the given top (unscrolled) and returns its height. */
    private int layoutRow(List<View> row, int top) {
        int height = 0;
        for (View view : row) {
            height = Math.max(height, height(view));
        }
        int left = getPaddingLeft();
        for (View view : row) {
            int gravity = gravityResolver != null
                    ? gravityResolver.getItemGravity(getPosition(view)) : childGravity;
            int offset;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    offset = 0;
                    break;
                case Gravity.BOTTOM:
                    offset = height - height(view);
                    break;
                default:
                    offset = (height - height(view)) / 2;
                    break;
            }
            int y = top + offset;
            layoutDecoratedWithMargins(view, left, y, left + width(view), y + height(view));
            left += width(view);
        }
        return height;
    }

    private int width(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    private int height(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy);
    }

    private int scrollBy(int dy) {
        int max = Math.max(0, contentHeight - getHeight());
        int next = Math.max(0, Math.min(scrollOffset + dy, max));
        int delta = next - scrollOffset;
        offsetChildrenVertical(-delta);
        scrollOffset = next;
        return delta;
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        /** At most this many views in a row. */
        public Builder setMaxViewsInRow(int max) {
            maxViewsInRow = max;
            return this;
        }

        /** Overrides the child gravity item by item. */
        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        /** Only HORIZONTAL (rows) is laid out. */
        public Builder setOrientation(int value) {
            orientation = value;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }
}
