/*
 * Shows ModelChannel rows as a name plus an icon picked from a fixed table keyed by channel id.
 * Ids missing from ChannelIconMap fall back to a question-mark drawable, so unknown channels still
 * render. Each adapter builds its own table when it is created.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelChannel;
import com.lorrenix.app.R;

import java.util.List;
import java.util.Map;

public class ChannelAdapter extends ItemListAdapter {
    /**
     * The map's constructor fills it, so the table is complete before the first bind.
     */
    public Map<String, Integer> iconMap = new ChannelIconMap(this);

    public ChannelAdapter(Context context, List items) {
        super(context, items, R.layout.item_home_channel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder dHolder = (ViewHolder) holder;
        ModelChannel item = (ModelChannel) items.get(position);

        dHolder.name.setText(item.getName());

        String channelId = item.getChannel_id();
        boolean idExist = iconMap.containsKey(channelId);
        // This is the fallback icon. For example, id "sport" gives ic_channel_sports, while an id
        // not in the map, including a null id, keeps ic_channel_question.
        int iconId = R.drawable.ic_channel_question;

        if (idExist) {
            iconId = iconMap.get(channelId);
        }

        dHolder.avatar.setImageResource(iconId);
    }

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
