/*
 * Binds media entries to rows showing a quality label and a readable file size. The constructor
 * gives the row layout to ItemListAdapter, onCreateViewHolder inflates it into a holder that finds
 * the two text views, and onBindViewHolder fills them from the entry at the position. isVideo only
 * picks the fallback label.
 */
package app.download.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.lorrenix.app.R;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadDialogAdapter extends ItemListAdapter {

    class ViewHolder extends ItemListAdapter.ViewHolder {
        public TextView nameText;
        public TextView sizeText;

        public ViewHolder(Context context, View view) {
            super(context, view);
            // If a lookup throws, the trace is printed and the remaining fields stay null.
            try {
                this.nameText = (TextView) view.findViewById(R.id.textName);
                this.sizeText = (TextView) view.findViewById(R.id.textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static TextView getNameText(ViewHolder holder) {
            return holder.nameText;
        }

        public static TextView getSizeText(ViewHolder holder) {
            return holder.sizeText;
        }
    }

    public boolean isVideo = true;

    public DownloadDialogAdapter(Context context, List<BrowserMediaModel> list, boolean isVideo) {
        super(context, list,  R.layout.browser_download_dialog_item);
        this.isVideo = isVideo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder)holder;
        // The list must hold BrowserMediaModel entries, or the cast fails.
        BrowserMediaModel mediaModel = (BrowserMediaModel)this.items.get(position);
        String quality = mediaModel.quality;
        // The label falls back from quality to extension, then to "mp4" or "mp3" by isVideo; empty
        // and "unknown" both count as missing.
        if (TextUtils.isEmpty(quality) || quality.equals("unknown")) {
            quality = mediaModel.ext;
        }
        if (TextUtils.isEmpty(quality) || quality.equals("unknown")) {
            quality = this.isVideo ? "mp4" : "mp3";
        }
        ViewHolder.getNameText(vh).setText(quality);
        String sizeText;
        // Thresholds are powers of 1024 and "#.00" always prints two decimals: 512 gives
        // "512.00B", 1536 gives "1.50KB" and 5,500,000 gives "5.25MB".
        if (mediaModel.size > 0) {
            long size = mediaModel.size;
            DecimalFormat df = new DecimalFormat("#.00");
            if (size != 0) {
                if (size < 1024) {
                    sizeText = df.format((double) size) + "B";
                } else if (size < 1048576) {
                    sizeText = df.format(((double) size) / 1024.0d) + "KB";
                } else if (size < 1073741824) {
                    sizeText = df.format(((double) size) / 1048576.0d) + "MB";
                } else {
                    sizeText = df.format(((double) size) / 1.073741824E9d) + "GB";
                }
            } else {
                sizeText = "0B";
            }
            ViewHolder.getSizeText(vh).setText(sizeText);
        } else {
            // Zero or negative sizes show "..." in place of a size.
            ViewHolder.getSizeText(vh).setText("...");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.context, this.inflateView(parent,  R.layout.browser_download_dialog_item));
    }
}
