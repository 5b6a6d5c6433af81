/*
 * Turns a tap on a bookmark row's remove button into an onItemAction call on the owning adapter's
 * shared action listener, tagged with R.id.imageRemove so the receiver can tell it apart from a
 * check tap.
 */
package app.home.adapter;

import android.view.View;

import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.VideoBookmarkSiteActivity;

public class BookmarkRemoveClickListener implements View.OnClickListener {
    public final BookmarkSiteAdapter.ViewHolder holder;

    public BookmarkRemoveClickListener(BookmarkSiteAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the tap is ignored. A set listener must be a
        // VideoBookmarkSiteActivity.OnItemActionListenerImpl, the type it is cast to.
        if (BookmarkSiteAdapter.getRemoveActionListener(holder.owner) != null) {
            ItemListAdapter.OnItemActionListener listener = BookmarkSiteAdapter
                    .getActionListenerForRemove(holder.owner);
            int position = holder.getLayoutPosition();
            ((VideoBookmarkSiteActivity.OnItemActionListenerImpl) listener).onItemAction(R.id.imageRemove,
                    position);
        }
    }
}
