/*
 * Carries out trending row actions for a context and a TrendingView: opening a video in the in-app
 * browser, bookmarking, sharing and downloading. Downloading shows the view's loading indicator
 * and passes the URL to UrlRouter with a MoviesGotCallback, which hides the indicator once results
 * arrive. When the router rejects the URL, the handler hides the indicator itself.
 */
package app.home.trending.download;

import android.content.Context;
import android.content.Intent;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import media.parser.UrlRouter;
import app.home.trending.contract.TrendingActionListener;
import app.home.trending.contract.TrendingView;
import app.media.util.FormatUtils;
import app.media.util.SettingsOpener;
import app.media.util.ToastUtils;

import com.greendao.orm.model.ModelHomeVideo;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;

public class TrendingActionHandler implements TrendingActionListener {
    public Context context;
    public TrendingView view;

    public TrendingActionHandler(Context context, TrendingView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void openInBrowser(ModelHomeVideo video) {
        Intent browserIntent = new Intent(this.context, BrowserActivity.class);
        browserIntent.putExtra("url", video.getUrl());
        this.context.startActivity(browserIntent);
        InterstitialAdSlot interstitialAdSlot = AdManager.interstitialAds.get("general");
        if (interstitialAdSlot != null) {
            interstitialAdSlot.showIfReady();
        }
    }

    @Override
    public void toggleBookmark(ModelHomeVideo video) {
        // Bookmarks are matched by URL: an existing one is removed with a toast, and otherwise a
        // new bookmark with the title is saved without any toast.
        if (Bookmark.isContained(video.getUrl())) {
            Bookmark.removeItem(video.getUrl());
            ToastUtils.showToast(this.context, "Bookmark removed", true);
            return;
        }
        new Bookmark(video.getTitle(), video.getUrl()).save();
    }

    @Override
    public void shareVideo(ModelHomeVideo video) {
        Context context = this.context;
        String template = context.getString(R.string.install_, context.getString(R.string.app_name), "https://play.google.com/store/apps/details?id=com.example.videoapp");
        // The shared text has three lines: the title, the URL, and then the install message built
        // from the app name.
        SettingsOpener.share(this.context, video.getTitle(), String.format("%s\n%s\n%s", video.getTitle(), video.getUrl(), template));
    }

    @Override
    public void downloadVideo(ModelHomeVideo video) {
        this.view.showLoading();
        // A false return means no request was started, so no callback will arrive to hide the
        // loading indicator.
        if (!UrlRouter.handleUrl(video.getUrl(), video.getTitle(), FormatUtils.extractDomain(video.getUrl()), new MoviesGotCallback(this, video))) {
            ToastUtils.showToast(this.context, "Please try to download in browser again.", true);
            this.view.hideLoading();
        }
    }
}
