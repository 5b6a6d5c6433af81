/*
 * Lists playlists for the picker dialog, showing each name with a check mark on the one matching
 * selected. DialogHelper sets selected and the click listener after construction.
 */
package app.playlist.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.table.PlayList;
import com.lorrenix.app.R;

import java.util.List;

public class PlaylistAdapter extends ItemListAdapter {
    /**
     * Matched by id in onBindViewHolder, so a different object with the same id still gets the
     * mark.
     */
    public PlayList selected = null;


    public PlaylistAdapter(Context context, List list) {
        super(context, list, R.layout.item_fm_dlg_playlist);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vHolder = (ViewHolder) holder;
        final PlayList item = (PlayList) items.get(position);
        vHolder.nameView.setText(item.getName());
        // Rows whose id equals the id of selected show the check; all others hide it with GONE, so
        // a recycled view never keeps an old mark.
        if (item.getId().equals(selected.getId())) {
            vHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            vHolder.checkView.setVisibility(View.GONE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistAdapter.ViewHolder(context, this.inflateItemView(parent));
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {

        public TextView nameView;
        public ImageView checkView;


        public ViewHolder(Context context, View view) {
            super(context, view);
            nameView = (TextView) view.findViewById(R.id.textName);
            // Both views come from the row layout and are looked up once per holder.
            checkView = (ImageView) view.findViewById(R.id.imageCheck);
        }
    }
}
