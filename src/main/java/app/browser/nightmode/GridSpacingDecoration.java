/*
 * Adds spacing around the items of a RecyclerView grid. Items on the outer edges get the full
 * spacing on that side, and inner sides get half. Two neighbouring halves add up to one full gap,
 * so outer margins and gaps between items come out equal.
 */
package app.browser.nightmode;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public GridSpacingDecoration(int i) {
        super();
        this.spacing = i;
    } // constructor

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Resets the offsets first, because the Rect passed in may still hold values from an
        // earlier call.
        rect.set(0, 0, 0, 0);
        int position = recyclerView.getChildAdapterPosition(view);
        // Any layout manager other than GridLayoutManager throws, because the span count below is
        // needed for every offset.
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            throw new IllegalStateException(getClass().getSimpleName() + " can only be used with a " + GridLayoutManager.class.getSimpleName());
        }
        int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        int itemCount = recyclerView.getAdapter().getItemCount();
        // first row gets the full spacing on top
        if (position < spanCount) {
            rect.top = this.spacing;
        } else {
            rect.top = this.spacing / 2;
        }
        // last row gets the full spacing at the bottom
        int lastRowSize = itemCount % spanCount;
        // The last row can be full or partial. With spanCount 3 and itemCount 7, lastRowSize is 1,
        // so only position 6 gets the full bottom spacing. With itemCount 6, positions 3 to 5 get
        // it.
        if (lastRowSize == 0 && position >= itemCount - spanCount) {
            rect.bottom = this.spacing;
        } else if (lastRowSize != 0 && position >= itemCount - lastRowSize) {
            rect.bottom = this.spacing;
        } else {
            rect.bottom = this.spacing / 2;
        }
        // The column is taken as position mod spanCount, so every item counts as one span wide.
        // With spacing 16 and spanCount 3, position 5 is in column 2 and gets left 8 and right 16.
        int column = position % spanCount;
        if (column == 0) {
            rect.left = this.spacing;
        } else {
            rect.left = this.spacing / 2;
        }
        if (column == spanCount - 1) {
            rect.right = this.spacing;
        } else {
            rect.right = this.spacing / 2;
        }
    }
}
