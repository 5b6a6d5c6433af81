/*
 * Receives the user's pick from the download dialog and queues the chosen media. Video picks index
 * into the media list, and music picks index into the file list. After queueing, it calls
 * showIfReady on the "general" interstitial slot when AdManager holds one.
 */
package app.home.trending.download;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.browser.dialog.DownloadDialog;
import app.browser.media.MediaSniffer;

import com.greendao.orm.bmodel.BrowserMediaModel;

import java.util.ArrayList;

public class DownloadChoiceListener implements DownloadDialog.DownloadActionListener {
    public final ArrayList fileList;
    public final ArrayList mediaList;

    public DownloadChoiceListener(MoviesGotCallback owner, ArrayList fileList, ArrayList mediaList) {
        this.fileList = fileList;
        this.mediaList = mediaList;
    }

    @Override
    public void onVideoDownload(int position, String fileName) {
        BrowserMediaModel item = (BrowserMediaModel) this.mediaList.get(position);
        // The final true belongs to the video path; the music path passes false with otherwise the
        // same kind of arguments.
        MediaSniffer.enqueueDownload(item.downUrl, fileName, item.ext, true);
        InterstitialAdSlot interstitialAdSlot = AdManager.interstitialAds.get("general");
        if (interstitialAdSlot != null) {
            interstitialAdSlot.showIfReady();
        }
    }

    @Override
    public void onMusicDownload(int position, String name) {
        BrowserMediaModel item = (BrowserMediaModel) this.fileList.get(position);
        MediaSniffer.enqueueDownload(item.downUrl, name, item.ext, false);
        InterstitialAdSlot interstitialAdSlot = AdManager.interstitialAds.get("general");
        if (interstitialAdSlot != null) {
            interstitialAdSlot.showIfReady();
        }
    }
}
