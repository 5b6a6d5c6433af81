/*
 * Binds playlist rows in a RecyclerView: each row shows the playlist name, its child count, two
 * indicator icons chosen from that count and a rounded thumbnail. Every holder gets a
 * PlayListClickListener on its menu icon, which opens a popup whose PlayListMenuListener forwards
 * the chosen action to the presenter field. The presenter is set from outside and may stay null,
 * in which case menu choices do nothing.
 */
package app.filemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.FormatUtils;
import app.media.util.ImageLoader;
import app.playlist.callback.PlaylistActions;
import app.ui.adapter.ItemListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.greendao.orm.table.PlayList;
import com.lorrenix.app.R;

import java.util.List;

public class PlayListAdapter extends ItemListAdapter {

  /**
   * Receives rename and delete requests from PlayListMenuListener; when non-null it must be a
   * PlaylistActionsPresenter, since the listener casts it to that type.
   */
  public PlaylistActions presenter;

  public PlayListAdapter(Context context, List items) {
    super(context, items, R.layout.item_fm_playlist);
  }

  /**
   * Static accessor the menu listener uses to reach the presenter through the holder's adapter
   * reference.
   */
  public static PlaylistActions getPresenter(PlayListAdapter adapter) {
    return adapter.presenter;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder vh = (ViewHolder) holder;

    // Items are cast to PlayList, so this adapter's list must hold only PlayList objects.
    PlayList list = (PlayList) items.get(position);
    vh.titleView.setText(list.getName());
    long count = list.getChildCount();
    // A count of 5 renders as "5 items".
    vh.countView.setText(String.format("%s items", String.valueOf(count)));

    // The icons track the count: 0 or 1 leaves both empty, 2 fills the first, and 3 or more fills
    // both.
    if (count < 2) {
      vh.firstIconView.setBackgroundResource(R.drawable.fm_playlist_empty);
      vh.secondIconView.setBackgroundResource(R.drawable.fm_playlist_empty);
    } else if (count == 2) {
      vh.firstIconView.setBackgroundResource(R.drawable.fm_playlist_full);
      vh.secondIconView.setBackgroundResource(R.drawable.fm_playlist_empty);
    } else {
      vh.firstIconView.setBackgroundResource(R.drawable.fm_playlist_full);
      vh.secondIconView.setBackgroundResource(R.drawable.fm_playlist_full);
    }

    // An empty playlist skips the image lookup; TextUtils.isEmpty then treats both null and "" as
    // no image.
    String image = count > 0 ? list.getAvailableImage() : null;

    if (TextUtils.isEmpty(image)) {
      final ImageView target = vh.thumbnailView;
      // The placeholder goes through the CenterCrop transform, then gets corners of 4 dp converted to
      // pixels.
      Glide.with(target).load(R.drawable.ic_fm_playlist_placeholder)
          .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(FormatUtils.dpToPx(4))))
          .into(target);
    } else {
      vh.thumbnailView.setVisibility(View.VISIBLE);
      ImageLoader.loadRoundedWithPlaceholder(image, vh.thumbnailView, 4, R.drawable.ic_fm_playlist_placeholder);
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every row uses the single layout passed to the super constructor, and viewType is ignored.
    return new ViewHolder(context, inflateItemView(parent));
  }

  class ViewHolder extends ItemListAdapter.ViewHolder {

    // Enclosing adapter, used by the menu click listeners
    final PlayListAdapter adapter = PlayListAdapter.this;

    public TextView titleView;
    public TextView countView;
    public ImageView thumbnailView;
    public ImageView firstIconView;
    public ImageView secondIconView;
    public ImageView menuView;

    public ViewHolder(Context context, View view) {
      super(context, view);
      titleView = (TextView) view.findViewById(R.id.textTitle);
      countView = (TextView) view.findViewById(R.id.textCount);
      thumbnailView = (ImageView) view.findViewById(R.id.imageView);
      firstIconView = (ImageView) view.findViewById(R.id.imageView1);
      secondIconView = (ImageView) view.findViewById(R.id.imageView2);
      menuView = (ImageView) view.findViewById(R.id.imageMenu);

      menuView.setOnClickListener(new PlayListClickListener(this));
    }
  }
}
