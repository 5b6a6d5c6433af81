/*
 * Turns a tap on a bookmark row's check icon into an onItemAction call on the owning adapter's
 * shared action listener, tagged with R.id.imageCheck.
 */
package app.home.adapter;

import android.view.View;

import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.VideoBookmarkSiteActivity;

public class BookmarkCheckClickListener implements View.OnClickListener {
    public final BookmarkSiteAdapter.ViewHolder holder;

    public BookmarkCheckClickListener(BookmarkSiteAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (BookmarkSiteAdapter.getCheckActionListener(holder.owner)
                != null) {
            ItemListAdapter.OnItemActionListener listener = BookmarkSiteAdapter
                    .getActionListenerForCheck(holder.owner);
            // The position is read when the tap happens, not when the listener is made. With no
            // listener set, the tap does nothing. A set listener must be a
            // VideoBookmarkSiteActivity.OnItemActionListenerImpl, the type it is cast to.
            int position = holder.getLayoutPosition();
            ((VideoBookmarkSiteActivity.OnItemActionListenerImpl) listener).onItemAction(R.id.imageCheck,
                    position);
        }
    }
}
