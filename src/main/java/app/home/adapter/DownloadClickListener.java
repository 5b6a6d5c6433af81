/*
 * Click handler for a row's download button that hands the row's video to the adapter's action
 * listener, and does nothing when no listener is set.
 */
package app.home.adapter;

import android.view.View;

import com.greendao.orm.model.ModelHomeVideo;

public class DownloadClickListener implements View.OnClickListener {
    public final TrendingVideoAdapter.ViewHolder holder;

    public DownloadClickListener(TrendingVideoAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The layout position is read when the click happens, so a recycled holder resolves to the
        // item it shows at that moment.
        int position = holder.getLayoutPosition();
        if (TrendingVideoAdapter.getActionListener(holder.adapter) != null) {
            TrendingVideoAdapter.getActionListener(holder.adapter)
                .downloadVideo((ModelHomeVideo) holder.adapter.items.get(position));
        }
    }
}
