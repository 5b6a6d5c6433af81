/*
 * Binds ModelFile entries to status list rows. Each row shows the modified text, a duration when
 * it is positive, and a rounded thumbnail chosen by file type. onCreateViewHolder builds a
 * ViewHolder whose download button gets a StatusDownloadClickListener. That listener reads
 * downloadListener from this adapter through getDownloadListener, and a click does nothing while
 * the field is null. StatusDataLoadListener replaces the items list from outside and then calls
 * notifyDataSetChanged.
 */
package app.whatsapp.status;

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
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.util.List;

/**
 * Adapter for local media items.
 */

public class StatusAdapter extends ItemListAdapter {

    /**
     * Null until assigned from outside. When it is set, StatusDownloadClickListener casts it to
     * ActivityStatusDownloadListener to reach the activity, so it must be of that type.
     */
    public OnStatusDownloadListener downloadListener;

    public StatusAdapter(Context context, List items) {
        super(context, items, R.layout.item_whatsapp_status);
    }

    /**
     * Static accessor that StatusDownloadClickListener reaches through the holder's outer adapter.
     */
    public static OnStatusDownloadListener getDownloadListener(StatusAdapter adapter) {
        return adapter.downloadListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mediaHolder = (ViewHolder) holder;
        // items must hold ModelFile objects; any other element type fails this cast.
        ModelFile file = (ModelFile) items.get(position);

        // durationText and durationLayout are set on every bind because recycled rows keep
        // whatever visibility the previous item left.
        if (file.getDuration() > 0) {
            mediaHolder.durationText.setVisibility(View.VISIBLE);
            mediaHolder.durationText.setText(FormatUtils.formatDuration(file.getDuration()));
        } else {
            mediaHolder.durationText.setVisibility(View.GONE);
        }
        mediaHolder.modifiedText.setText(file.getUpdatedString());

        // Type 1 gets the video icon, type 2 gets the music icon and album art, and any other type
        // hides durationLayout and loads the file path itself as the thumbnail.
        if (file.getType() == 1) {
            mediaHolder.durationLayout.setVisibility(View.VISIBLE);
            mediaHolder.mimeIcon.setImageResource(R.drawable.ic_fm_video);
            ImageLoader.loadRounded(file.getPath(), mediaHolder.thumbnail, 4);

        } else if (file.getType() == 2) {
            mediaHolder.durationLayout.setVisibility(View.VISIBLE);
            mediaHolder.mimeIcon.setImageResource(R.drawable.ic_fm_music);
            String icon = file.getAlbumArt();
            // The album art path is used only when it is non-empty and passes isValidPath; otherwise
            // art embedded in the file itself is loaded, with the same placeholder.
            if (!TextUtils.isEmpty(icon) && util.Interpolations.isValidPath(icon)) {
                ImageLoader.loadRoundedWithPlaceholder(file.getAlbumArt(),
                        mediaHolder.thumbnail, 4, R.drawable.ic_music_placeholder);
            } else {
                ImageLoader.loadBitmapRounded(MediaLibrary.getEmbeddedArt(file.getPath()),
                        mediaHolder.thumbnail, 4, R.drawable.ic_music_placeholder);
            }
        } else {
            mediaHolder.durationLayout.setVisibility(View.GONE);
            ImageLoader.loadRounded(file.getPath(), mediaHolder.thumbnail, 4);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the item_whatsapp_status layout that the constructor passes to
        // the superclass.
        return new ViewHolder(context, inflateItemView(parent));
    }

    public interface OnStatusDownloadListener {
    }

    /**
     * Non-static, so each holder captures the adapter instance that created it.
     */
    class ViewHolder extends ItemListAdapter.ViewHolder {

        // outer adapter, read by the download click listener
        final StatusAdapter adapter = StatusAdapter.this;

        public TextView durationText;
        public TextView modifiedText;
        public ImageView thumbnail;
        public ImageView mimeIcon;
        public ImageView downloadButton;
        public LinearLayout durationLayout;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);

            durationText = itemView.findViewById(R.id.textDuration);
            modifiedText = itemView.findViewById(R.id.textModified);
            thumbnail = itemView.findViewById(R.id.imageThumbnail);
            mimeIcon = itemView.findViewById(R.id.imageMime);
            downloadButton = itemView.findViewById(R.id.gallery_download);
            durationLayout = itemView.findViewById(R.id.layoutDuration);

            // One click listener is attached when the holder is created, not on each bind. It
            // finds the current row through getLayoutPosition when clicked.
            downloadButton.setOnClickListener(new StatusDownloadClickListener(this));
        }
    }
}
