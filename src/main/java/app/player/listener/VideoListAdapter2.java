/*
 * RecyclerView adapter over ModelFile items that shows the item whose path matches currentFile as
 * an inline video player row, and every other item as a static info row with a cover thumbnail.
 * getItemViewType compares each item's path with currentFile to pick view type 1 (player) or 0
 * (waiting row), and onCreateViewHolder inflates the layout for that type. onBindViewHolder
 * repeats the same path comparison to decide which holder class to cast to, so the two checks must
 * stay identical. currentFile is dereferenced in both methods, so it has to be assigned before the
 * list is laid out.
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
import util.Interpolations;

public class VideoListAdapter2 extends ItemListAdapter<ItemListAdapter.ViewHolder, ModelFile> {

    /**
     * Shared by getItemViewType and onBindViewHolder; it starts null and both call getPath on it,
     * so it must be set before the first bind.
     */
    public ModelFile currentFile = null;

    public VideoListAdapter2(Context context, List list) {
        super(context, list);
    }

    /**
     * Only stores the reference and does not notify the adapter, so rows already bound keep their
     * view type until the adapter is refreshed.
     */
    public void setCurrentFile(ModelFile item) {
        currentFile = item;
    }


    /**
     * Holder for the current item's row, which embeds a VideoView that plays the file in the list.
     */
    class VideoItemHolder extends ItemListAdapter.ViewHolder {

        public VideoView videoView;
        public TextView titleView, sizeView;

        public VideoItemHolder(Context context, View view) {
            super(context, view);

            titleView = (TextView) view.findViewById(R.id.textName);
            sizeView = (TextView) view.findViewById(R.id.textSize);
            videoView = (VideoView) view.findViewById(R.id.videoView);

            if (videoView != null) {
                // The listener is given both this holder and the outer adapter instance.
                videoView.setPlayerListener(new VideoItemPlaybackListener(this, VideoListAdapter2.this));
            }
        }
    }

    /**
     * Holder for every non-current row: text details plus cover and mime icons, without a player.
     */
    class ViewWaitingHolder extends ItemListAdapter.ViewHolder {

        public ImageView coverView, mimeView, menuView;
        public TextView titleView, sizeView, durationView, modifiedView;

        public ViewWaitingHolder(Context context, View view) {
            super(context, view);

            titleView = (TextView) view.findViewById(R.id.textTitle);
            sizeView = (TextView) view.findViewById(R.id.textSize);
            durationView = (TextView) view.findViewById(R.id.textDuration);
            coverView = (ImageView) view.findViewById(R.id.imageView);
            mimeView = (ImageView) view.findViewById(R.id.imageMime);
            modifiedView = (TextView) view.findViewById(R.id.textModified);
            menuView = (ImageView) view.findViewById(R.id.imageMenu);
            // The per-item menu is hidden in this list.
            menuView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals also treats two null paths as equal. For example, an item path
        // "/v/a.mp4" with currentFile path "/v/a.mp4" gives type 1, and any other path gives 0.
        if(TextUtils.equals(((ModelFile)items.get(position)).getPath(), currentFile.getPath())) {
            return 1;
        }

        return 0;
    }

    @Override
    public ItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemListAdapter.ViewHolder holder;
        if (viewType == 1) {
            holder = new VideoItemHolder(context, inflateView(parent, R.layout.item_player_video));
        } else if (viewType == 0) {
            holder = new ViewWaitingHolder(context, inflateView(parent, R.layout.item_fm_video_or_music));
        } else {
            // Any view type other than 0 or 1 fails fast.
            throw new RuntimeException(Interpolations.format("unknown type:", viewType));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemListAdapter.ViewHolder holder, int position) {
        ModelFile item = (ModelFile) items.get(position);
        // This must match the test in getItemViewType, or the holder cast below fails.
        if (TextUtils.equals(((ModelFile)items.get(position)).getPath(), currentFile.getPath())) {
            VideoItemHolder itemHolder = (VideoItemHolder) holder;
            itemHolder.titleView.setText(item.getName());
            itemHolder.sizeView.setText(FormatUtils.formatBytes(item.getSize(), 1));

            // The player's cover view can be null, so the placeholder image is set only when it
            // exists.
            if (itemHolder.videoView.getCoverView() != null) {
                itemHolder.videoView.getCoverView().setImageResource(R.drawable.ic_player_cover);
            }
            itemHolder.videoView.getVideoInfo().setPortraitWhenFullScreen(false);
            // The row position becomes the player's fingerprint, tying this player instance to the
            // row.
            itemHolder.videoView
                    .setVideoPath(item.getPath())
                    .setFingerprint(Integer.valueOf(position))
            ;
        } else {
            ViewWaitingHolder itemHolder = (ViewWaitingHolder) holder;
            itemHolder.titleView.setText(item.getName());
            itemHolder.sizeView.setText(FormatUtils.formatBytes(item.getSize(), 1));
            itemHolder.durationView.setText(FormatUtils.formatDuration(item.getDuration()));
            itemHolder.modifiedView.setText(item.getUpdatedString());


            // For type 1 (video), the file path itself is the thumbnail source. For type 2
            // (music), the album art is used. Any other type leaves the mime icon and cover as
            // they were.
            if (item.getType() == 1) {
                itemHolder.mimeView.setImageResource(R.drawable.ic_fm_video);
                ImageLoader.loadRounded(item.getPath(), itemHolder.coverView, 4);
            }
            else if (item.getType() == 2) {
                itemHolder.mimeView.setImageResource(R.drawable.ic_fm_music);
                ImageLoader.loadRounded(item.getAlbumArt(), itemHolder.coverView, 4);
            }
        }
    }
}
