/*
 * Lists ModelFile rows mixed with native ad rows, where view type 1 is an ad. Every bind first
 * goes through bindNativeAd. Only non-ad positions are then filled with name, size, duration and
 * modified text, plus an icon and rounded thumbnail chosen by file type. Each row's menu button is
 * wired once, when its holder is created, to FileMenuClickListener. That listener reads the
 * position and file at click time and routes menu picks to the listener field.
 */
package app.filemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class FileAdapter extends NativeAdListAdapter {

    /**
     * Receives menu actions through FileMenuItemListener, which casts it to FileActionsPresenter;
     * while null, every menu action does nothing.
     */
    public FileActions listener;
    public FileAdapter(Context context, List<Object> objectList) {
        super(context, objectList);
    }

    public static FileActions getListener(FileAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the small unified ad layout; every other type gets a file row.
        return viewType == 1
                ? new NativeAdListAdapter.UnifiedNativeAdViewHolder(context, inflateView(parent, R.layout.ad_unified_small))
                : new FileAdapter.ViewHolder(context, inflateView(parent, R.layout.item_fm_download));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // The ad binding runs for every position, file rows included, before the type check below.
        super.bindNativeAd((ItemListAdapter.ViewHolder) rawHolder, position);
        if (getItemViewType(position) != 1) {
            ModelFile file = (ModelFile) items.get(position);
            ViewHolder holder = (ViewHolder) rawHolder;
            holder.title.setText(file.getName());
            holder.size.setText(FormatUtils.formatBytes(file.getSize(), 1));
            holder.duration.setText(FormatUtils.formatDuration(file.getDuration()));
            holder.modified.setText(file.getUpdatedString());
            // Type 1 rows show the duration block and the video icon, with the thumbnail loaded
            // from the file path.
            if (file.getType() == 1){
                holder.durationLayout.setVisibility(View.VISIBLE);
                holder.mimeIcon.setImageResource(R.drawable.ic_fm_video);
                ImageLoader.loadRounded(file.getPath(), holder.thumbnail, 4);

            }
            else if (file.getType() == 2){
                // Type 2 uses the stored album art path when it is non-empty and passes
                // Interpolations.isValidPath; otherwise it loads the art embedded in the file,
                // with the music placeholder either way.
                holder.durationLayout.setVisibility(View.VISIBLE);
                holder.mimeIcon.setImageResource(R.drawable.ic_fm_music);
                String albumArt = file.getAlbumArt();
                if (!TextUtils.isEmpty(albumArt) && Interpolations.isValidPath(albumArt)) {
                    ImageLoader.loadRoundedWithPlaceholder(file.getAlbumArt(), holder.thumbnail, 4,
                            R.drawable.ic_music_placeholder);
                } else {
                    ImageLoader.loadBitmapRounded(MediaLibrary.getEmbeddedArt(file.getPath()), holder.thumbnail, 4,
                            R.drawable.ic_music_placeholder);
                }
            }else {
                // Any other type hides the duration block and clears the type icon, which also
                // undoes what a recycled video or music row had set.
                holder.durationLayout.setVisibility(View.GONE);
                holder.mimeIcon.setImageDrawable(null);
                ImageLoader.loadRounded(file.getPath(), holder.thumbnail, 4);
            }
        }
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {
        /**
         * Adapter reference the menu listeners use to reach items and the listener.
         */
        public final FileAdapter outer = FileAdapter.this;
        public TextView title;
        public TextView size;
        public TextView duration;
        public TextView modified;
        public ImageView thumbnail;
        public ImageView mimeIcon;
        public ImageView menuButton;
        public LinearLayout durationLayout;

        public ViewHolder(Context context, View view) {
            super(context, view);
            title = view.findViewById(R.id.textTitle);
            size = view.findViewById(R.id.textSize);
            duration = view.findViewById(R.id.textDuration);
            modified = view.findViewById(R.id.textModified);
            thumbnail = view.findViewById(R.id.imageView);
            mimeIcon = view.findViewById(R.id.imageMime);
            menuButton = view.findViewById(R.id.imageMenu);
            durationLayout = view.findViewById(R.id.layoutDuration);
            // Set once per holder, not per bind, so the row's position is looked up only when the
            // button is clicked.
            menuButton.setOnClickListener(new FileMenuClickListener(this));
        }
    }
}
