/*
 * Binds the tracks of one playlist, interleaved with native ad rows, into a RecyclerView. The base
 * NativeAdListAdapter supplies the view types; type 1 rows get an ad holder, and every other row
 * gets a holder showing the PlayListItem's name, size, duration, modification text, a type icon
 * and a thumbnail. Menu taps go through PlayListItemClickListener and PlayListItemMenuListener to
 * the presenter field.
 */
package app.filemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.FormatUtils;
import app.media.util.ImageLoader;
import app.playlist.callback.PlaylistItemActions;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.NativeAdListAdapter;

import com.greendao.orm.table.PlayListItem;
import com.lorrenix.app.R;

import java.util.List;

public class PlayListItemAdapter extends NativeAdListAdapter {

  /**
   * Target of the row menu actions; it may be null, and when non-null it must be a
   * PlaylistItemActionsPresenter, because the menu listener casts it to that type.
   */
  public PlaylistItemActions presenter;

  public PlayListItemAdapter(Context context, List<Object> items) {
    super(context, items);
  }

  public static PlaylistItemActions getPresenter(PlayListItemAdapter adapter) {
    return adapter.presenter;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ItemListAdapter.ViewHolder wrapper = (ItemListAdapter.ViewHolder) holder;
    // Called for every row before the type check, content rows included.
    super.bindNativeAd(wrapper, position);

    int type = getItemViewType(position);

    // View type 1 is a native ad row
    if (type != 1) {
      // Only non-ad positions are cast, so positions of type 1 in the mixed List<Object> may hold
      // objects of another type.
      PlayListItem item = (PlayListItem) items.get(position);

      ViewHolder vh = (ViewHolder) wrapper;
      vh.titleView.setText(item.getName());
      vh.sizeView.setText(FormatUtils.formatBytes(item.getSize(), 1));
      vh.durationView.setText(FormatUtils.formatDuration(item.getDuration()));
      vh.modifiedView.setText(item.getUpdatedString());

      // Videos use the file path as the thumbnail source and show a video icon; other items use
      // the album art and a music icon.
      if (item.isVideo()) {
        vh.mimeView.setImageResource(R.drawable.ic_fm_video);
        ImageLoader.loadRounded(item.getPath(), vh.thumbnailView, 4);
      } else {
        vh.mimeView.setImageResource(R.drawable.ic_fm_music);
        ImageLoader.loadRounded(item.getAlbumArt(), vh.thumbnailView, 4);
      }
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 1 inflates the small ad layout; every other type inflates the shared video-or-music
    // row.
    return viewType == 1 ? new UnifiedNativeAdViewHolder(context, inflateView(parent, R.layout.ad_unified_small))
        : new PlayListItemAdapter.ViewHolder(context, inflateView(parent, R.layout.item_fm_video_or_music));
  }

  class ViewHolder extends ItemListAdapter.ViewHolder {

    // Enclosing adapter, used by the menu click listeners
    final PlayListItemAdapter adapter = PlayListItemAdapter.this;

    public TextView titleView;
    public TextView sizeView;
    public TextView durationView;
    public ImageView thumbnailView;
    public ImageView mimeView;
    public TextView modifiedView;
    public ImageView menuView;

    public ViewHolder(Context context, View view) {
      super(context, view);
      titleView = (TextView) view.findViewById(R.id.textTitle);
      sizeView = (TextView) view.findViewById(R.id.textSize);
      durationView = (TextView) view.findViewById(R.id.textDuration);
      thumbnailView = (ImageView) view.findViewById(R.id.imageView);
      mimeView = (ImageView) view.findViewById(R.id.imageMime);
      modifiedView = (TextView) view.findViewById(R.id.textModified);
      menuView = (ImageView) view.findViewById(R.id.imageMenu);

      menuView.setOnClickListener(new PlayListItemClickListener(this));
    }
  }
}
