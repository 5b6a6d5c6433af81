/*
 * Responds to a tap on a music option in the download sheet. It records the music list and tapped
 * position in DownloadDialog's static selection, then swaps the option grid for the top and bottom
 * detail panes with animations. It fills those panes with a music icon and label, a format string,
 * the proposed file name and the download directory. DownloadDialogClickListener reads the same
 * selection when Download is pressed.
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

public final class MusicOptionBinder implements ItemListAdapter.OnItemClickedListener {
    public final LinearLayout layoutTop;
    public final LinearLayout layoutBottom;
    public final LinearLayout layoutMiddle;
    public final Context context;
    /**
     * The same list object given to the music adapter, so a tapped position maps straight to its
     * entry.
     */
    public final ArrayList musicList;
    public final ImageView imageSelectedMedia;
    public final TextView textSelectedMedia;
    public final TextView textSelectedType;
    public final EditText inputFileName;
    public final TextView textDownloadPath;

    public MusicOptionBinder(LinearLayout layoutTop, LinearLayout layoutBottom, LinearLayout layoutMiddle, Context context, ArrayList musicList, ImageView imageSelectedMedia, TextView textSelectedMedia, TextView textSelectedType, EditText inputFileName, TextView textDownloadPath) {
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.layoutMiddle = layoutMiddle;
        this.context = context;
        this.musicList = musicList;
        this.imageSelectedMedia = imageSelectedMedia;
        this.textSelectedMedia = textSelectedMedia;
        this.textSelectedType = textSelectedType;
        this.inputFileName = inputFileName;
        this.textDownloadPath = textDownloadPath;
    }

    @Override
    public void onItemClicked(int position) {
        // Recorded first so that Download routes to onMusicDownload with this position.
        DownloadDialog.videoSelected = false;
        DownloadDialog.selectedIndex = position;
        this.layoutTop.setVisibility(View.VISIBLE);
        this.layoutBottom.setVisibility(View.VISIBLE);
        this.layoutMiddle.setVisibility(View.GONE);
        AnimUtils.hideWithAnimation(this.context, this.layoutMiddle, AnimUtils.DIR.FADE);
        AnimUtils.showWithAnimation(this.context, this.layoutTop, AnimUtils.DIR.BOTTOM);
        AnimUtils.showWithAnimation(this.context, this.layoutBottom, AnimUtils.DIR.TOP);
        BrowserMediaModel browserMediaModel = (BrowserMediaModel) this.musicList.get(position);
        // The label falls back from quality to extension to mp3, skipping empty values and the
        // literal "unknown"; for example, quality "unknown" with extension m4a shows m4a.
        String quality = browserMediaModel.quality;
        if (TextUtils.isEmpty(quality) || quality.equals("unknown")) {
            quality = browserMediaModel.ext;
        }
        if (TextUtils.isEmpty(quality) || quality.equals("unknown")) {
            quality = "mp3";
        }
        this.imageSelectedMedia.setImageResource(R.drawable.ic_fm_music);
        this.textSelectedMedia.setText(R.string.music);
        this.textSelectedType.setText(quality);
        // Shows the proposed name for editing; whatever this field holds when Download is pressed
        // becomes the download name.
        this.inputFileName.setText(DownloadDialog.fileName);
        this.textDownloadPath.setText(FileNames.getDownloadDirectory());
    }
}
