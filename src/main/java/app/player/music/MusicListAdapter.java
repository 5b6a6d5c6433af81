/*
 * RecyclerView adapter for the music player list that uses a single row layout. Binding fills text
 * from a ModelFile, then picks the cover source and a playback indicator from the item's type and
 * play state. Each ViewHolder attaches a menu listener, which reaches back to this adapter and its
 * presenter through getPresenter; when the presenter is null, menu actions are skipped.
 * refreshItem replaces a changed item, matching it by equality and then by path.
 */
package app.player.music;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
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

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.util.List;

import util.Interpolations;

public class MusicListAdapter extends ItemListAdapter<ItemListAdapter.ViewHolder, ModelFile> {

    /**
     * Assigned from outside this adapter and read by the menu listeners; it may be null.
     */
    public FileActions presenter;
    /**
     * Tints are resolved once here and reused on every bind for the equalizer indicator.
     */
    public ColorStateList accentColor, grayColor;

    public MusicListAdapter(Context context, List list) {
        super(context, list, R.layout.item_music_player);

        accentColor = ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent));
        grayColor = ColorStateList.valueOf(context.getResources().getColor(R.color.gray));
    }

    @Override
    public ItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(ItemListAdapter.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        ModelFile item = (ModelFile) items.get(position);
        itemHolder.titleView.setText(item.getName());
        itemHolder.sizeView.setText(FormatUtils.formatBytes(item.getSize(), 1));
        itemHolder.durationView.setText(FormatUtils.formatDuration(item.getDuration()));
        itemHolder.modifiedView.setText(item.getUpdatedString());
        // For video rows, the visualizer is cleared and hidden because a recycled holder may still
        // show a previous music row's equalizer.
        if (item.getType() == 1) {
            itemHolder.mimeView.setImageResource(R.drawable.ic_fm_video);
            ImageLoader.loadRounded(item.getPath(), itemHolder.coverView, 4);

            itemHolder.visualizerView.setImageResource(R.drawable.transparent);
            itemHolder.visualizerView.setVisibility(View.GONE);
        }
        else if (item.getType() == 2) {
            itemHolder.mimeView.setImageResource(R.drawable.ic_fm_music);

            String albumArt = item.getAlbumArt();
            // Album art is used only when it is non-empty and Interpolations.isValidUrl accepts
            // it; otherwise the art embedded in the file at the item's path is loaded, with the
            // same placeholder.
            if (TextUtils.isEmpty(albumArt) || !Interpolations.isValidUrl(albumArt)) {
                ImageLoader.loadBitmapRounded(MediaLibrary.getEmbeddedArt(item.getPath()), itemHolder.coverView, 4, R.drawable.ic_music_placeholder);
            } else {
                ImageLoader.loadRoundedWithPlaceholder(item.getAlbumArt(), itemHolder.coverView, 4, R.drawable.ic_music_placeholder);
            }

            // Only play states 3 and 2 show the equalizer: 3 is accent-tinted and animated, and 2
            // is gray and still.
            if (item.getPlayState() == 3 || item.getPlayState() == 2) {
                Drawable drawable;
                switch (item.getPlayState()) {
                    case 3:
                        // mutate() gives this row its own drawable state, so tinting or animating
                        // it does not change other rows that load the same resource.
                        drawable = ContextCompat.getDrawable(context, R.drawable.equalizer).mutate();
                        DrawableCompat.setTintList(drawable, accentColor);
                        ((AnimationDrawable)drawable).start();
                        break;
                    case 2:
                        drawable = ContextCompat.getDrawable(context, R.drawable.equalizer).mutate();
                        DrawableCompat.setTintList(drawable, grayColor);
                        break;
                    default:
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_play);
                        DrawableCompat.setTintList(drawable, accentColor);
                        break;
                }

                itemHolder.visualizerView.setImageDrawable(drawable);
                itemHolder.visualizerView.setVisibility(View.VISIBLE);
            } else {
                // Every other play state clears and hides the indicator, so recycled rows do not
                // keep a stale equalizer.
                itemHolder.visualizerView.setImageResource(R.drawable.transparent);
                itemHolder.visualizerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static accessor that the menu listeners use to reach the presenter.
     */
    public static FileActions getPresenter(MusicListAdapter adapter) {
        return adapter.presenter;
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {

        // Owning adapter, reached by the item menu listeners
        final MusicListAdapter adapter = MusicListAdapter.this;

        public ImageView coverView, visualizerView, mimeView, menuView;
        public TextView titleView, sizeView, durationView, modifiedView;

        public ViewHolder(Context context, View view) {
            super(context, view);

            titleView = (TextView) view.findViewById(R.id.textTitle);
            sizeView = (TextView) view.findViewById(R.id.textSize);
            durationView = (TextView) view.findViewById(R.id.textDuration);
            coverView = (ImageView) view.findViewById(R.id.imageView);
            visualizerView = (ImageView) view.findViewById(R.id.imageVisualizer);
            mimeView = (ImageView) view.findViewById(R.id.imageMime);
            modifiedView = (TextView) view.findViewById(R.id.textModified);
            menuView = (ImageView) view.findViewById(R.id.imageMenu);
            // Each holder gets its own menu listener, which reads the layout position when
            // clicked.
            menuView.setOnClickListener(new MusicItemMenuClickListener(this));
        }
    }

    /**
     * Falls back to a path match when indexOf finds no equal element. For example, if indexOf
     * returns -1 and the item at index 3 has the same path, pos becomes 3 and setItem(3, file)
     * replaces it. If nothing matches, pos stays -1 and the list is left unchanged.
     */
    public void refreshItem (ModelFile file) {
        int pos = items.indexOf(file);
        if (pos == -1) {
            for (int i = 0; i < items.size(); i++)
                if (((ModelFile) items.get(i)).getPath().equals(file.getPath())) {
                    pos = i;
                    break;
                }
        }
        if (pos >= 0 && pos < items.size())
            setItem(pos, file);
    }
}
