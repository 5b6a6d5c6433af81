/*
 * Lists ModelFile rows mixed with native ad rows, where view type 1 is an ad. Each bind first
 * passes through bindNativeAd. Non-ad positions then get name, size, duration and modified text, a
 * type icon and a rounded thumbnail. The menu button is wired once per holder to
 * MediaMenuClickListener, which resolves the position and file when clicked and sends menu picks
 * to the listener through MediaMenuItemListener.
 */
package app.filemanager.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.FormatUtils;
import app.media.util.ImageLoader;
import app.media.util.MediaLibrary;
import app.playlist.callback.FileActions;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.NativeAdListAdapter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.util.List;

import util.Interpolations;

public class MediaAdapter extends NativeAdListAdapter {

    /**
     * Target of menu actions, cast to FileActionsPresenter by MediaMenuItemListener; while null,
     * menu picks do nothing.
     */
    public FileActions listener;

    public MediaAdapter(Context context, List<Object> objectList) {
        super(context, objectList);
        ColorStateList.valueOf(context.getResources().getColor(R.color.md_black_1000));
        ColorStateList.valueOf(context.getResources().getColor(R.color.md_blue_grey_500_75));
    }

    public static FileActions getListener(MediaAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the small unified ad layout; other types inflate the video-or-music row.
        return viewType == 1
                ? new NativeAdListAdapter.UnifiedNativeAdViewHolder(context, inflateView(parent, R.layout.ad_unified_small))
                : new MediaAdapter.ViewHolder(context, inflateView(parent, R.layout.item_fm_video_or_music));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Ad binding runs for every holder before the ad check.
        super.bindNativeAd((ItemListAdapter.ViewHolder) rawHolder, position);
        if (getItemViewType(position) != 1) {
        ModelFile file = (ModelFile) items.get(position);
            ViewHolder holder = (ViewHolder) rawHolder;
            holder.title.setText(file.getName());
            holder.size.setText(FormatUtils.formatBytes(file.getSize(), 1));
            holder.duration.setText(FormatUtils.formatDuration(file.getDuration()));
            holder.modified.setText(file.getUpdatedString());
            // Type 1 rows get the video icon and a thumbnail loaded from the file path.
            if (file.getType() == 1) {
                holder.mimeIcon.setImageResource(R.drawable.ic_fm_video);
                ImageLoader.loadRounded(file.getPath(), holder.thumbnail, 4);

            }
            else if (file.getType() == 2) {
                holder.mimeIcon.setImageResource(R.drawable.ic_fm_music);
                String albumArt = file.getAlbumArt();
                if (!TextUtils.isEmpty(albumArt) && Interpolations.isValidPath(albumArt)) {
                    ImageLoader.loadRoundedWithPlaceholder(file.getAlbumArt(), holder.thumbnail, 4,
                            R.drawable.ic_music_placeholder);
                } else {
                    ImageLoader.loadBitmapRounded(MediaLibrary.getEmbeddedArt(file.getPath()), holder.thumbnail, 4,
                            R.drawable.ic_music_placeholder);
                }
            }
        }
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {
        /**
         * Adapter reference through which the menu listeners read items and the listener.
         */
        public final MediaAdapter outer = MediaAdapter.this;
        public TextView title;
        public TextView size;
        public TextView duration;
        public TextView modified;
        public ImageView thumbnail;
        public ImageView mimeIcon;
        public ImageView menuButton;

        public ViewHolder(Context context, View view) {
            super(context, view);
            title = view.findViewById(R.id.textTitle);
            size = view.findViewById(R.id.textSize);
            duration = view.findViewById(R.id.textDuration);
            thumbnail = view.findViewById(R.id.imageView);
            mimeIcon = view.findViewById(R.id.imageMime);
            modified = view.findViewById(R.id.textModified);
            menuButton = view.findViewById(R.id.imageMenu);
            // Attached once per holder, so the position is resolved at click time rather than at
            // bind time.
            menuButton.setOnClickListener(new MediaMenuClickListener(this));
        }
    }
}
