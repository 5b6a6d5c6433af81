/*
 * Receives the parsed media for a trending video and shows the download dialog for it, or an error
 * toast when nothing was found; progress reports are ignored.
 */
package app.home.trending.download;

import app.browser.dialog.DownloadDialog;
import media.parser.MediaParser;
import app.media.util.ToastUtils;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.greendao.orm.bmodel.MediaDownloadable;
import com.greendao.orm.model.ModelHomeVideo;

import java.util.ArrayList;

public class MoviesGotCallback implements MediaParser.OnMoviesGotListener {
    public final ModelHomeVideo video;
    public final TrendingActionHandler owner;

    @Override
    public void onProgress(ArrayList<MediaDownloadable> medias, int progress, int total) {
    }

    public MoviesGotCallback(TrendingActionHandler owner, ModelHomeVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onMoviesGot(ArrayList<BrowserMediaModel> mediaList, String pageTitle, String pageUrl, int index) {
        // Loading is hidden before anything else, so both the error path and the dialog path clear
        // the indicator that downloadVideo started.
        this.owner.view.hideLoading();
        // This list starts empty, and the same instance goes to the dialog and to
        // DownloadChoiceListener, so both work on one shared list.
        ArrayList fileList = new ArrayList();
        if (mediaList == null || mediaList.isEmpty()) {
            ToastUtils.showToast(this.owner.context, "Sorry, something wrong to download.", true);
            return;
        }
        DownloadDialog.show(
            this.owner.context,
            this.video.getUrl(),
            this.video.getTitle(),
            this.video.getDuration(),
            mediaList,
            fileList,
            new DownloadChoiceListener(this, fileList, mediaList));
    }
}
