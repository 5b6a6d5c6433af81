/*
 * Binds video files, interleaved with native ad rows, into a RecyclerView. Type 1 rows get the
 * small ad layout; other rows show a ModelFile's name, size, duration, modification text and a
 * rounded thumbnail loaded from the file's own path. The menu icon on each content row opens a
 * popup through VideoClickListener and VideoMenuListener, which forward the choice to the
 * presenter field.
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
import app.playlist.callback.FileActions;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.NativeAdListAdapter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.util.List;

public class VideoAdapter extends NativeAdListAdapter {

  /**
   * May be null; when set, it must be a FileActionsPresenter, the type VideoMenuListener casts it
   * to.
   */
  public FileActions presenter;

  public VideoAdapter(Context context, List<Object> items) {
    super(context, items);
  }

  public static FileActions getPresenter(VideoAdapter adapter) {
    return adapter.presenter;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ItemListAdapter.ViewHolder wrapper = (ItemListAdapter.ViewHolder) holder;
    // Runs for every position, before the content branch below.
    super.bindNativeAd(wrapper, position);

    int type = getItemViewType(position);

    // View type 1 is a native ad row
    if (type != 1) {
      // Non-ad positions must hold ModelFile objects, or this cast throws ClassCastException.
      ModelFile file = (ModelFile) items.get(position);

      ViewHolder vh = (ViewHolder) wrapper;
      vh.titleView.setText(file.getName());
      vh.sizeView.setText(FormatUtils.formatBytes(file.getSize(), 1));
      vh.durationView.setText(FormatUtils.formatDuration(file.getDuration()));
      vh.modifiedView.setText(file.getUpdatedString());

      // Unlike the playlist item adapter, there is no album-art fallback: every content row loads
      // from the file path.
      ImageLoader.loadRounded(file.getPath(), vh.thumbnailView, 4);
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any view type other than 1 gets the video row layout.
    return viewType == 1 ? new UnifiedNativeAdViewHolder(context, inflateView(parent, R.layout.ad_unified_small))
        : new ViewHolder(context, inflateView(parent, R.layout.item_fm_video));
  }

  class ViewHolder extends ItemListAdapter.ViewHolder {

    // Enclosing adapter, used by the menu click listeners
    final VideoAdapter adapter = VideoAdapter.this;

    public TextView titleView;
    public TextView sizeView;
    public TextView durationView;
    public TextView modifiedView;
    public ImageView thumbnailView;
    public ImageView menuView;

    public ViewHolder(Context context, View view) {
      super(context, view);
      titleView = (TextView) view.findViewById(R.id.textTitle);
      sizeView = (TextView) view.findViewById(R.id.textSize);
      durationView = (TextView) view.findViewById(R.id.textDuration);
      modifiedView = (TextView) view.findViewById(R.id.textModified);
      thumbnailView = (ImageView) view.findViewById(R.id.imageView);
      menuView = (ImageView) view.findViewById(R.id.imageMenu);

      menuView.setOnClickListener(new VideoClickListener(this));
    }
  }
}
