/*
 * Binds ModelHomeUser items into rows of a screen name and a cached avatar loaded from
 * getAvatar_120_url. Items are cast from the raw list at bind time, so every element must be a
 * ModelHomeUser. Rows get no click handling here.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.ImageLoader;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelHomeUser;
import com.lorrenix.app.R;

import java.util.List;

public class UserAdapter extends ItemListAdapter {
    public UserAdapter(Context context, List items) {
        super(context, items, R.layout.item_home_user);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder dHolder = (ViewHolder) holder;
        ModelHomeUser item = (ModelHomeUser) items.get(position);

        dHolder.name.setText(item.getScreenname());

        ImageLoader.loadCached(item.getAvatar_120_url(), dHolder.avatar);
    }

    /**
     * Views are looked up once when the holder is made. Binds only set text and image, so a
     * recycled holder shows the new user's data.
     */
    class ViewHolder extends ItemListAdapter.ViewHolder {
        public ImageView avatar;
        public TextView name;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);

            avatar = (ImageView) itemView.findViewById(R.id.imageAvatar);
            name = (TextView) itemView.findViewById(R.id.textName);
        }
    }
}
