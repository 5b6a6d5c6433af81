package app.ui.feed;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span Size lookup
 */
public class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    
    private final VideoListFragment parent;

    public VideoSpanSizeLookup(VideoListFragment parent) {
        this.parent = parent;
    }

    /**
     * The grid has two spans, so 2 means a full row and 1 means half a row.
     */
    @Override
    public int getSpanSize(int position) {
        // items of view type 1 fill the whole row
        return VideoListFragment.getVideoAdapter(parent).getItemViewType(position) == 1 ? 2 : 1;
    }
}
