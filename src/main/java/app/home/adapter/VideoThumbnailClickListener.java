/*
 * Sends a tap on a video card's thumbnail to the owning VideoAdapter's listener as openInBrowser,
 * passing the item at the row's position when tapped. Without a listener the tap is ignored.
 */
package app.home.adapter;

import android.view.View;

import com.greendao.orm.model.ModelHomeVideo;

public class VideoThumbnailClickListener implements View.OnClickListener {
    public final VideoAdapter.ViewHolder holder;

    public VideoThumbnailClickListener(VideoAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();

        if (VideoAdapter.getListener(holder.owner) != null) {
            VideoAdapter.getListener(holder.owner)
                    .openInBrowser((ModelHomeVideo) holder.owner.items.get(position));
        }
    }
}
