/*
 * Routes the four video actions from one trending section to the fragment-side handler reached
 * through the TrendingAdapter's listener. Each method reads the listener when it is called and
 * does nothing if it is unset. A set listener is cast to ForYouFragment.OnTrendingListenerImpl to
 * reach its actionHandler. Open and bookmark are passed straight on, share builds its text here,
 * and download goes through UrlRouter with a MoviesGotCallback.
 */
package app.home.adapter;

import android.content.Context;

import app.home.trending.contract.TrendingActionListener;
import app.home.trending.contract.TrendingItemMarker;
import app.home.trending.download.MoviesGotCallback;
import app.home.trending.download.TrendingActionHandler;
import media.parser.UrlRouter;
import app.media.util.FormatUtils;
import app.media.util.SettingsOpener;
import app.media.util.ToastUtils;
import app.ui.feed.ForYouFragment;

import com.greendao.orm.model.ModelHomeTrending;
import com.greendao.orm.model.ModelHomeVideo;
import com.lorrenix.app.R;

public class TrendingVideoActionListener implements TrendingActionListener {
    public final TrendingAdapter adapter;
    public final ModelHomeTrending trending;

    public TrendingVideoActionListener(TrendingAdapter adapter,
            ModelHomeTrending trending) {
        this.adapter = adapter;
        this.trending = trending;
    }

    @Override
    public void openInBrowser(ModelHomeVideo video) {
        if (TrendingAdapter.getListener(adapter) != null) {
            TrendingItemMarker marker = TrendingAdapter.getListener(adapter);
            ((ForYouFragment.OnTrendingListenerImpl) marker).actionHandler.openInBrowser(video);
        }
    }

    @Override
    public void toggleBookmark(ModelHomeVideo video) {
        if (TrendingAdapter.getListener(adapter) != null) {
            TrendingItemMarker marker = TrendingAdapter.getListener(adapter);
            ForYouFragment.OnTrendingListenerImpl impl = (ForYouFragment.OnTrendingListenerImpl) marker;
            impl.actionHandler.toggleBookmark(video);
            // Runs after the toggle, so the bookmark count is shown once the bookmark has changed.
            ForYouFragment.showBookmarkCount(impl.fragment, true);
        }
    }

    @Override
    public void shareVideo(ModelHomeVideo video) {
        if (TrendingAdapter.getListener(adapter) != null) {
            TrendingItemMarker marker = TrendingAdapter.getListener(adapter);
            TrendingActionHandler handler = ((ForYouFragment.OnTrendingListenerImpl) marker).actionHandler;
            Context context = handler.context;
            String install = context.getString(R.string.install_, context.getString(R.string.app_name),
                    "https://play.google.com/store/apps/details?id=com.lorrenix.app");
            // The share text has three lines: the title, the video URL, then an install line built
            // from the app name and a fixed store address. For example, title "Cats" with URL u
            // gives "Cats\nu\n" followed by the install line.
            String text = video.getTitle() + "\n" + video.getUrl() + "\n" + install;
            SettingsOpener.share(handler.context, video.getTitle(), text);
        }
    }

    @Override
    public void downloadVideo(ModelHomeVideo video) {
        if (TrendingAdapter.getListener(adapter) != null) {
            TrendingItemMarker marker = TrendingAdapter.getListener(adapter);
            TrendingActionHandler handler = ((ForYouFragment.OnTrendingListenerImpl) marker).actionHandler;
            // Loading is shown before routing. If handleUrl returns false, this method clears the
            // loading state itself and shows a toast; on true, loading stays shown here.
            handler.view.showLoading();
            if (!UrlRouter.handleUrl(video.getUrl(), video.getTitle(), FormatUtils.extractDomain(video.getUrl()),
                    new MoviesGotCallback(handler, video))) {
                ToastUtils.showToast(handler.context, "Please try to download in browser again.", true);
                handler.view.hideLoading();
            }
        }
    }
}
