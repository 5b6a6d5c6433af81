/*
 * Binds a list of ModelFile entries to RecyclerView rows showing name, size, duration,
 * modification text, a type icon and a rounded thumbnail. getItemViewType returns 0, so each row
 * is built as a ViewWaitingHolder from item_fm_video. onBindViewHolder relies on that by casting
 * to ViewWaitingHolder. VideoItemHolder, with its embedded VideoView and player listener, is
 * created only for view type 1. moveFileToTop reorders the list so that a file, matched by path,
 * ends up at position 0.
 */
package app.player.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.FormatUtils;
import app.media.util.ImageLoader;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.util.List;

import tcking.github.com.giraffeplayer2.VideoView;

public class VideoListAdapter extends ItemListAdapter<ItemListAdapter.ViewHolder, ModelFile> {


    public VideoListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning a constant keeps the cast in onBindViewHolder valid; a view type of 1 would
        // produce a VideoItemHolder and make that cast fail.
        return 0;
    }

    @Override
    public ItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 1) {
            holder = new VideoItemHolder(context, this.inflateView(parent, R.layout.item_player_video));
        } else if (viewType == 0) {
            holder = new ViewWaitingHolder(context, this.inflateView(parent, R.layout.item_fm_video));
        } else {
            // Any view type other than 0 or 1 is rejected with a RuntimeException naming the
            // value.
            throw new RuntimeException("unknown type:" + viewType);
        }
        return holder;
    }

    /**
     * Removes at most one item whose path matches, then inserts the given object at index 0; with
     * no match the list grows by one. For example, paths [a, b, c] with file b give [b, a, c], and
     * file d gives [d, a, b, c].
     */
    public void moveFileToTop(ModelFile file) {
        List<ModelFile> items = VideoListAdapter.this.items;
        for (ModelFile item : items) {
            // TextUtils.equals counts two null paths as equal, so a null-path file matches the
            // first null-path item.
            if (TextUtils.equals(item.getPath(), file.getPath())) {
                removeItem(item);
                // Stopping right after removeItem avoids continuing to iterate a list that may
                // just have changed.
                break;
            }
        }
        insertItem(0, file);
    }

    @Override
    public void onBindViewHolder(ItemListAdapter.ViewHolder mholder, int position) {
        // Position indexes items directly, and the untyped list entry is cast to ModelFile.
        ModelFile item = (ModelFile) this.items.get(position);
        ViewWaitingHolder holder = (ViewWaitingHolder) mholder;
        holder.titleView.setText(item.getName());
        holder.sizeView.setText(FormatUtils.formatBytes(item.getSize(), 1));
        holder.durationView.setText(FormatUtils.formatDuration(item.getDuration()));
        holder.modifiedView.setText(item.getUpdatedString());
        // Type 1 loads the thumbnail from the file path and type 2 from its album art. Any other
        // type leaves the icon and thumbnail views as they already were.
        if (item.getType() == 1) {
            holder.mimeIcon.setImageResource(R.drawable.ic_fm_video);
            ImageLoader.loadRounded(item.getPath(), holder.thumbnailView, 4);
        } else if (item.getType() == 2) {
            holder.mimeIcon.setImageResource(R.drawable.ic_fm_music);
            ImageLoader.loadRounded(item.getAlbumArt(), holder.thumbnailView, 4);
        }
    }

    public void onFileSelected(ModelFile file) {
    }

    /**
     * Holder for item_player_video rows, created only for view type 1.
     */
    class VideoItemHolder extends ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public VideoView videoView;

        public VideoItemHolder(Context context, View itemView) {
            super(context, itemView);
            nameView = itemView.findViewById(R.id.textName);
            sizeView = itemView.findViewById(R.id.textSize);
            videoView = itemView.findViewById(R.id.videoView);
            // A layout without a videoView id gets no player listener.
            if (videoView != null) {
                videoView.setPlayerListener(new VideoHolderPlaybackListener(this, VideoListAdapter.this));
            }
        }
    }

    /**
     * Holder for item_fm_video, which every row uses while getItemViewType returns 0.
     */
    class ViewWaitingHolder extends ViewHolder {
        public TextView titleView;
        public TextView sizeView;
        public TextView durationView;
        public ImageView thumbnailView;
        public TextView modifiedView;
        public ImageView mimeIcon;
        public ImageView menuButton;

        public ViewWaitingHolder(Context context, View itemView) {
            super(context, itemView);
            titleView = itemView.findViewById(R.id.textTitle);
            sizeView = itemView.findViewById(R.id.textSize);
            durationView = itemView.findViewById(R.id.textDuration);
            thumbnailView = itemView.findViewById(R.id.imageView);
            mimeIcon = itemView.findViewById(R.id.imageMime);
            modifiedView = itemView.findViewById(R.id.textModified);
            menuButton = itemView.findViewById(R.id.imageMenu);
            // The menu button is always hidden in this list. The layout must contain imageMenu, or
            // this call throws.
            menuButton.setVisibility(View.GONE);
        }
    }
}
