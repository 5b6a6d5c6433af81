/*
 * Receives media lists found by the parser for the current page and copies them into the owning
 * MediaSniffer, sorting entries into videos or files by the isVideo flag. Each non-empty result
 * queues a ShowMediaRunnable on the activity's UI thread; progress callbacks are ignored.
 */
package app.browser.media;

import android.text.TextUtils;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.greendao.orm.bmodel.MediaDownloadable;

import java.util.ArrayList;

import media.parser.MediaParser;

public class MediaListListener implements MediaParser.OnMoviesGotListener {
    public final MediaSniffer owner;

    public MediaListListener(MediaSniffer owner) {
        this.owner = owner;
    }

    @Override
    public void onMoviesGot(ArrayList<BrowserMediaModel> medias, String pageTitle, String pageUrl, int index) {
        // A null or empty result leaves the previous lists and page state untouched; otherwise
        // both lists are replaced, not merged.
        if (medias != null && !medias.isEmpty()) {
            owner.videos.clear();
            owner.files.clear();
            // True when no title was stored yet or the title changed: stored "A" and new "A" gives
            // false, while stored "" gives true.
            boolean isNewPageTitle = TextUtils.isEmpty(owner.pageTitle) || !TextUtils.equals(owner.pageTitle, pageTitle);
            owner.pageTitle = pageTitle;
            owner.pageIndex = index;
            for (BrowserMediaModel media : medias) {
                if (media.isVideo) {
                    owner.videos.add(media);
                } else {
                    owner.files.add(media);
                }

            }
            this.owner.activity.runOnUiThread(new ShowMediaRunnable(owner, true, isNewPageTitle));
        }

    }

    @Override
    public void onProgress(ArrayList<MediaDownloadable> downloadables, int progress, int total) {

    }
}
