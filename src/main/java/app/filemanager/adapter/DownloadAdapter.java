/*
 * Feeds download records into a RecyclerView list and turns each row's buttons into calls on the
 * listener, which is cast to DownloadListFragment. bindViewHolder reads status, progress, ETA and
 * speed from the record. It picks the action button's icon and handler from the status ordinal,
 * and it wires the long-click and menu-button confirm dialogs to the two cancel callbacks.
 * removeDownload and addDownload keep the list in step with status updates by matching records by
 * id. The listener field is shared with the callbacks through getListener, and every click path
 * checks it for null before use.
 */
package app.filemanager.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.media.util.ToastUtils;
import app.ui.adapter.ItemListAdapter;
import app.ui.filemanager.views.DownloadListFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrenix.app.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import download.callback.DownloadCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class DownloadAdapter extends ItemListAdapter {

    /**
     * Receives pause, resume, retry and remove requests and may stay null; then row clicks only
     * change the button state or show their dialog.
     */
    public DownloadCallback listener;

    public DownloadAdapter(Context context, List downloadList) {
        super(context, downloadList, R.layout.item_fm_downloading);
    }

    /**
     * Static accessor that lets ClickCancelCallback and LongClickCancelCallback read the listener
     * when the dialog button is pressed, not when the dialog is built.
     */
    public static DownloadCallback getListener(DownloadAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        bindViewHolder((ViewHolder) rawHolder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the previous row's click handler and disabled state are cleared
        // first; statuses with no case below leave the button with no handler.
        holder.actionButton.setOnClickListener(null);
        holder.actionButton.setEnabled(true);
        // Items are cast to Download and then to DownloadInfo, so the list must hold DownloadInfo
        // instances.
        Download download = (Download) items.get(position);
        DownloadInfo info = (DownloadInfo) download;
        Status status = info.getStatus();
        // The title is the last path segment of the file string, e.g. /sdcard/Download/a.mp4 shows
        // a.mp4.
        holder.title.setText(Uri.parse(info.getFile()).getLastPathSegment());
        holder.statusText.setText(getStatusString(status));
        int progress = info.getProgress();
        // A progress of -1 is shown as 0 on both the bar and the percent text.
        if (progress == -1) {
            progress = 0;
        }
        holder.progressBar.setProgress(progress);
        holder.progressText.setText(context.getString(R.string.percent_progress, progress));
        // An ETA of -1 and a speed of 0 leave their text views blank; other values go through the
        // formatters below.
        if (info.getEtaInMilliSeconds() == -1) {
            holder.remainTime.setText("");
        } else {
            holder.remainTime.setText(getETAString(context, info.getEtaInMilliSeconds()));
        }
        if (info.getDownloadedBytesPerSecond() == 0) {
            holder.downloadSpeed.setText("");
        } else {
            holder.downloadSpeed.setText(getDownloadSpeedString(context, info.getDownloadedBytesPerSecond()));
        }

        // Status ordinals as labelled in getStatusString
        switch (status.ordinal()) {
            // Ordinals 1 and 2 (waiting in queue, downloading) show the pause icon.
            case 1:
            case 2: {
                holder.actionButton.setImageResource(R.drawable.ic_browser_pause);
                holder.actionButton.setOnClickListener(view -> {
                    // Each action disables the button on click so further taps are ignored until
                    // the next bind of this row enables it again.
                    holder.actionButton.setEnabled(false);
                    if (listener != null) {
                        ((DownloadListFragment) listener).pauseDownload(info.getId());
                    }
                });
                break;
            }
            // Paused (3) and ordinal 9, which getStatusString labels Unknown, both offer resume.
            case 3:
            case 9: {
                holder.actionButton.setImageResource(R.drawable.ic_browser_download);
                holder.actionButton.setOnClickListener(view -> {
                    holder.actionButton.setEnabled(false);
                    if (listener != null) {
                        ((DownloadListFragment) listener).resumeDownload(info.getId());
                    }
                });
                break;
            }
            // Error (6) offers retry.
            case 6: {
                holder.actionButton.setImageResource(R.drawable.ic_browser_download);
                holder.actionButton.setOnClickListener(view -> {
                    holder.actionButton.setEnabled(false);
                    if (listener != null) {
                        ((DownloadListFragment) listener).retryDownload(info.getId());
                    }
                });
                break;
            }
            // Done (4) swaps in the eye icon and reveals the file instead of calling the listener.
            case 4: {
                holder.actionButton.setImageResource(R.drawable.ic_browser_eye);
                holder.actionButton.setOnClickListener(view -> {
                    // On API 23 and above only a toast with the file path appears; older versions
                    // open the file through an ACTION_VIEW intent with a file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        ToastUtils.showToast(context, "Downloaded Path:"+info.getFile(), true);
                    }
                    else {
                        Uri uri = Uri.fromFile(new File(info.getFile()));
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        ContentResolver cR = context.getContentResolver();
                        String mimeType = cR.getType(uri);
                        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
                        context.startActivity(intent);

                    }
                });
                break;
            }
        }

        // Long-press and the menu button open the same yes/no confirmation naming the file; both
        // positive callbacks ask the listener to remove the download.
        holder.itemView.setOnLongClickListener(view -> {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.content(context.getString(R.string.cancel_title, info.getFile()));
            builder.positiveText(R.string.yes);
            builder.onPositive(new LongClickCancelCallback(this, download));
            builder.negativeText(R.string.no);
            builder.show();
            // Returning true marks the long press as consumed so it is not passed on.
            return true;
        });
        holder.menuButton.setOnClickListener(view -> {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.content(context.getString(R.string.cancel_title, info.getFile()));
            builder.positiveText(R.string.yes);
            builder.onPositive(new ClickCancelCallback(this, download));
            builder.negativeText(R.string.no);
            builder.show();
        });
    }


    /**
     * Caches the row's views once per inflated row so binding does no lookups.
     */
    class ViewHolder extends ItemListAdapter.ViewHolder {

        public TextView title;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView downloadSpeed;
        public TextView remainTime;
        public TextView statusText;
        public ImageView actionButton;
        public ImageView menuButton;

        public ViewHolder(Context context, View view) {
            super(context, view);
            title = view.findViewById(R.id.textTitle);
            progressBar = view.findViewById(R.id.progressBar);
            progressText = view.findViewById(R.id.textProgress);
            downloadSpeed = view.findViewById(R.id.textDownloadSpeed);
            remainTime = view.findViewById(R.id.textRemain);
            statusText = view.findViewById(R.id.textStatus);
            actionButton = view.findViewById(R.id.buttonAction);
            menuButton = view.findViewById(R.id.imageMenu);

        }
    }

    /**
     * Label by ordinal; ordinal 5 and every ordinal above 7 fall to Unknown.
     */
    String getStatusString(Status status) {
        switch (status.ordinal()) {
            case 0:
                return "Not Queued";
            case 1:
                return "Waiting in Queue";
            case 2:
                return "Downloading";
            case 3:
                return "Paused";
            case 4:
                return "Done";
            case 6:
                return "Error";
            case 7:
                return "Removed";
            default:
                return "Unknown";
        }
    }

    /**
     * Uses decimal units of 1000. For example, 1,500,000 B/s gives kb 1500 and mb 1.5, so the MB
     * string shows 1.5. 2,500 B/s gives the KB string with 2.5, and 500 B/s stays as raw bytes
     * 500. Negative input returns an empty string.
     */
    String getDownloadSpeedString(Context context, long downloadedBytesPerSecond) {
        if (downloadedBytesPerSecond < 0) {
            return "";
        }
        double kb = (double) downloadedBytesPerSecond / (double) 1000;
        double mb = kb / (double) 1000;
        // The .## pattern prints at most two fraction digits.
        final DecimalFormat decimalFormat = new DecimalFormat(".##");
        if (mb >= 1) {
            return context.getString(R.string.download_speed_mb, decimalFormat.format(mb));
        } else if (kb >= 1) {
            return context.getString(R.string.download_speed_kb, decimalFormat.format(kb));
        } else {
            return context.getString(R.string.download_speed_bytes, downloadedBytesPerSecond);
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds and picks the format led by the largest
     * non-zero unit. For example, 3,725,000 ms is 3725 s, which gives 1 h and leaves 125 s, which
     * gives 2 min and leaves 5 s, so the hrs string gets 1, 2, 5. 65,000 ms gives the min string
     * with 1, 5, and 42,000 ms gives the sec string with 42.
     */
    String getETAString(Context context, long etaInMilliSeconds) {
        if (etaInMilliSeconds < 0) {
            return "";
        }
        // Integer division truncates, so 1,999 ms counts as 1 second.
        int seconds = (int) (etaInMilliSeconds / 1000);
        long hours = seconds / 3600;
        seconds -= hours * 3600;
        long minutes = seconds / 60;
        seconds -= minutes * 60;
        if (hours > 0) {
            return context.getString(R.string.download_eta_hrs, hours, minutes, seconds);
        } else if (minutes > 0) {
            return context.getString(R.string.download_eta_min, minutes, seconds);
        } else {
            return context.getString(R.string.download_eta_sec, seconds);
        }
    }

    /**
     * Applies a status update to the row with the same id: statuses 4, 7 and 8 remove the row, and
     * any other status replaces the stored record. Only the first match is handled, and an id not
     * in the list is ignored.
     */
    public void removeDownload(Download download) {
        for (int i = 0; i < items.size(); i++) {
            Download downloadItem = (Download) items.get(i);
            if (((DownloadInfo) downloadItem).getId() == ((DownloadInfo) download).getId()) {
                // Done (4), removed (7) and 8 leave the list; other states update in place
                switch (((DownloadInfo) download).getStatus().ordinal()) {
                    case 8:
                    case 4:
                    case 7:
                        removeItemAt( i);
                        break;
                    default:
                        setItem( i, download);
                        break;
                }
                return;
            }
        }
    }

    /**
     * Inserts or updates by id, and the scan stops at the first record with the same id. A new id
     * goes to addItem; a known one replaces the record at that position and signals a change for
     * that single row.
     */
    public void  addDownload(Download download) {
        boolean downloadExists = false;
        int position = -1;

        for (int i = 0; i < items.size(); i++) {
            Download downloadItem = (Download) items.get(i);
            if (((DownloadInfo) downloadItem).getId() == ((DownloadInfo) download).getId()) {
                position = i;
                downloadExists = true;
                break;
            }
        }

        if (!downloadExists) {
            addItem(download);

        } else {
            setItem(position, download);
            notifyItemRangeChanged(position, 1, null);

        }
    }
}
