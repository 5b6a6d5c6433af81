/*
 * Row actions that a trending video list can request, each given the video concerned.
 */
package app.home.trending.contract;

import com.greendao.orm.model.ModelHomeVideo;

public interface TrendingActionListener {
    void openInBrowser(ModelHomeVideo item);

    void toggleBookmark(ModelHomeVideo item);

    void shareVideo(ModelHomeVideo item);

    void downloadVideo(ModelHomeVideo item);
}
