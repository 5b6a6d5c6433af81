/*
 * Responds to a tap on a video option in the download sheet. It marks the video list and tapped
 * position as the static selection in DownloadDialog, hides the option grid and animates in the
 * top and bottom detail panes. Those panes get a video icon and label, a format string, the
 * proposed file name and the download directory. The Download handler later uses this selection to
 * call onVideoDownload.
 */
package app.browser.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import download.storage.FileNames;
import app.media.util.AnimUtils;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.lorrenix.app.R;

import java.util.ArrayList;

public final class VideoOptionBinder implements ItemListAdapter.OnItemClickedListener {
    public final LinearLayout layoutTop;
    public final LinearLayout layoutBottom;
    public final LinearLayout layoutMiddle;
    public final Context context;
    /**
     * Same list object the video adapter was built with, so the tapped position indexes it
     * directly.
     */
    public final ArrayList videoList;
    public final ImageView imageSelectedMedia;
    public final TextView textSelectedMedia;
    public final TextView textSelectedType;
    public final EditText inputFileName;
    public final TextView textDownloadPath;

    public VideoOptionBinder(LinearLayout layoutTop, LinearLayout layoutBottom, LinearLayout layoutMiddle, Context context, ArrayList videoList, ImageView imageSelectedMedia, TextView textSelectedMedia, TextView textSelectedType, EditText inputFileName, TextView textDownloadPath) {
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.layoutMiddle = layoutMiddle;
        this.context = context;
        this.videoList = videoList;
        this.imageSelectedMedia = imageSelectedMedia;
        this.textSelectedMedia = textSelectedMedia;
        this.textSelectedType = textSelectedType;
        this.inputFileName = inputFileName;
        this.textDownloadPath = textDownloadPath;
    }

    @Override
    public void onItemClicked(int position) {
        // Set before the views change so that Download routes to onVideoDownload with this
        // position.
        DownloadDialog.videoSelected = true;
        DownloadDialog.selectedIndex = position;
        this.layoutTop.setVisibility(View.VISIBLE);
        this.layoutBottom.setVisibility(View.VISIBLE);
        this.layoutMiddle.setVisibility(View.GONE);
        AnimUtils.hideWithAnimation(this.context, this.layoutMiddle, AnimUtils.DIR.FADE);
        AnimUtils.showWithAnimation(this.context, this.layoutTop, AnimUtils.DIR.BOTTOM);
        AnimUtils.showWithAnimation(this.context, this.layoutBottom, AnimUtils.DIR.TOP);
        BrowserMediaModel browserMediaModel = (BrowserMediaModel) this.videoList.get(position);
        // Tries quality first, then extension, then mp4, treating empty text and the literal
        // "unknown" as missing; for example, both missing gives mp4.
        String quality = browserMediaModel.quality;
        if (TextUtils.isEmpty(quality) || quality.equals("unknown")) {
            quality = browserMediaModel.ext;
        }
        if (TextUtils.isEmpty(quality) || quality.equals("unknown")) {
            quality = "mp4";
        }
        this.imageSelectedMedia.setImageResource(R.drawable.ic_fm_video);
        this.textSelectedMedia.setText(R.string.video);
        this.textSelectedType.setText(quality);
        // Prefills the editable name; the click listener reads this field's text when Download is
        // pressed.
        this.inputFileName.setText(DownloadDialog.fileName);
        this.textDownloadPath.setText(FileNames.getDownloadDirectory());
    }
}
