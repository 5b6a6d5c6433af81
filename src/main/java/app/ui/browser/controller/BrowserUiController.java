/*
 * Owns the browser screen's views and connects their listeners. The constructor finds the toolbar,
 * address bar, tab switcher, home screen grid and download button, attaches the listener classes
 * of this package, and loads suggested sites into a four-column grid. Other methods show or hide
 * the home screen, download button and bookmark overlay. They also open the bookmark popup with a
 * page screenshot and keep the address bar's bookmark state in step with the current tab. The
 * static getters let the listener classes reach fields; each only returns a field.
 */
package app.ui.browser.controller;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.bookmark.anim.BookmarkAnimationView;
import app.browser.media.download.HideRippleRunnable;
import app.browser.media.download.RippleViews;
import app.browser.nightmode.BrowserTab;
import app.browser.nightmode.FloatingPanel;
import app.cache.CacheManager;
import app.home.adapter.TopSiteAdapter;
import app.web.util.ElasticInterpolator;
import app.web.util.SoftKeyboardWatcher;

import com.greendao.orm.model.ModelURL;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.browser.tab_switch.KTabSwitcher;
import com.lorrenix.app.ui.browser.view.KAddressBar;
import com.lorrenix.app.ui.browser.view.KToolbar;
import com.lorrenix.app.ui.browser.view.MovableFloatingActionButton;

import java.util.ArrayList;

public class BrowserUiController implements View.OnClickListener
{
    public BrowserActivity activity;
    public KToolbar toolbar;
    public KAddressBar addressBar;
    public KTabSwitcher tabSwitcher;
    public FrameLayout browserFrame;
    public LinearLayout homeScreenLayout;
    public RecyclerView homeScreenSites;
    public View placeholderView;
    public MovableFloatingActionButton downloadButton;
    public TopSiteAdapter bookmarkAdapter;
    public Animation bounceAnimation;
    public View maskView;
    public PopupWindow bookmarkPopup;
    public FloatingPanel floatingHolder;
    public RippleViews downloadAnimationHelper;
    /**
     * Backs the home screen grid. refreshUrlList replaces this list with a new one rather than
     * editing it in place.
     */
    public ArrayList<ModelURL> urlList;
    public KAddressBar.OnAddressBarListener addressBarListener;
    public KToolbar.onToolbarItemListener toolbarItemListener;
    public static final ViewGroup.LayoutParams MATCH_PARENT_LAYOUT_PARAMS;
    
    static {
        MATCH_PARENT_LAYOUT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    public BrowserUiController(final BrowserActivity activity) {
        this.urlList = new ArrayList<ModelURL>();
        this.addressBarListener = new AddressBarListener(this);
        this.toolbarItemListener = new ToolbarClickHandler(this);
        this.activity = activity;
        this.toolbar = (KToolbar)this.activity.findViewById(R.id.toolBar);
        this.toolbar.setOnToolbarItemListener(this.toolbarItemListener);
        this.addressBar = (KAddressBar)this.activity.findViewById(R.id.addressBar);
        this.addressBar.setOnAddressBarListener(this.addressBarListener);
        this.tabSwitcher = (KTabSwitcher)this.activity.findViewById(R.id.tabSwitcher);
        this.browserFrame = (FrameLayout)this.activity.findViewById(R.id.browserFrame);
        this.homeScreenLayout = (LinearLayout)this.activity.findViewById(R.id.layoutHomeScreen);
        this.homeScreenSites = (RecyclerView)this.activity.findViewById(R.id.recyclerHomeScreenSites);
        this.downloadButton = (MovableFloatingActionButton)this.activity.findViewById(R.id.buttonDownload);
        this.maskView = this.activity.findViewById(R.id.maskView);
        this.downloadButton.setOnClickListener((View.OnClickListener)this);
        this.floatingHolder = new FloatingPanel(this.activity);
        this.downloadAnimationHelper = new RippleViews(this.activity);
        this.bounceAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.bounce);
        final ElasticInterpolator interpolator = new ElasticInterpolator(0.2, 20.0);
        this.bounceAnimation.setInterpolator(interpolator);
        // With four columns, the suggested sites plus the trailing more tile fill rows of four.
        this.homeScreenSites.setLayoutManager((RecyclerView.LayoutManager)new GridLayoutManager(this.activity, 4));
        (this.bookmarkAdapter = new TopSiteAdapter(this.activity, this.urlList)).setMoreMode(TopSiteAdapter.MORE_MODE.PLUS);
        this.homeScreenSites.setAdapter((RecyclerView.Adapter)this.bookmarkAdapter);
        // Taps go to SiteItemClickListener, which reads this adapter's items by position.
        this.bookmarkAdapter.clickListener = new SiteItemClickListener(this);
        // Passing true forces the load even if the home screen is not visible yet.
        this.refreshUrlList(true);
        final BrowserActivity watchedActivity = this.activity;
        final SoftKeyboardListener keyboardListener = new SoftKeyboardListener(this);
        // drop a watcher already registered for this listener before adding a new one
        if (SoftKeyboardWatcher.watchers.containsKey(keyboardListener)) {
            // Before the map entry is dropped, the old watcher's listener is cleared and it is
            // removed as a global layout listener from its content view. This stops it reacting to
            // further layout passes.
            final SoftKeyboardWatcher watcher = SoftKeyboardWatcher.watchers.get(keyboardListener);
            watcher.listener = null;
            watcher.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(watcher);
            SoftKeyboardWatcher.watchers.remove(keyboardListener);
        }
        // The map is a static field of SoftKeyboardWatcher, keyed by the listener instance.
        SoftKeyboardWatcher.watchers.put(keyboardListener, new SoftKeyboardWatcher(watchedActivity, keyboardListener));
    }

    public static BrowserActivity getActivity(final BrowserUiController controller) {
        return controller.activity;
    }

    public static void showBookmarkPopup(final BrowserUiController controller) {
        controller.showBookmarkPopupWindow();
    }

    public static TopSiteAdapter getBookmarkAdapter(final BrowserUiController controller) {
        return controller.bookmarkAdapter;
    }

    public static KToolbar getToolbar(final BrowserUiController controller) {
        return controller.toolbar;
    }

    public static KAddressBar getAddressBar(final BrowserUiController controller) {
        return controller.addressBar;
    }

    public static PopupWindow getBookmarkPopup(final BrowserUiController controller) {
        return controller.bookmarkPopup;
    }
    
    /**
     * When b is false, the list is rebuilt only while the home screen is visible (0 is
     * View.VISIBLE). The new list holds the cached suggested URLs followed by one more tile; for
     * example, 7 suggestions give 8 items, which is two rows of four. Assigning it to
     * adapter.items keeps the adapter and urlList on the same list.
     */
    public final void refreshUrlList(final boolean b) {
        if (b || this.homeScreenLayout.getVisibility() == 0) {
            (this.urlList = new ArrayList<ModelURL>(CacheManager.getUrlCache().getSuggestedUrls())).add(ModelURL.createMore());
            final TopSiteAdapter adapter = this.bookmarkAdapter;
            adapter.items = this.urlList;
            // notify the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Shows the download layout and starts both download_anim and the ripple on the same
     * background view. It then posts HideRippleRunnable to the helper's handler to run 6900 ms
     * later.
     */
    public void showDownloadAnimation() {
        final RippleViews rippleViews = this.downloadAnimationHelper;
        rippleViews.downloadLayout.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(rippleViews.activity, R.anim.download_anim);
        rippleViews.rippleBackground.startAnimation(animation);
        rippleViews.rippleBackground.startRippleAnimation();
        rippleViews.handler.postDelayed(new HideRippleRunnable(rippleViews), 6900L);
    }
    
    @Override
    public void onClick(final View view) {
        // The constructor registers this listener on the download button only. A click there
        // resumes the activity's pending load.
        if (view.getId() == R.id.buttonDownload) {
            this.activity.resumePendingLoad();
        }
    }
    
    /**
     * When b is true, the button is enabled with accent colors and is shown. b2 matters only when
     * the button is already shown, where it replays the bounce; so (true, false) on a visible
     * button just recolors it. When b is false, the button is disabled and turned gray whatever b2
     * is.
     */
    public void setDownloadButtonEnabled(final boolean b, final boolean b2) {
        if (b) {
            this.downloadButton.setEnabled(true);
            this.downloadButton.setBackgroundColor(this.activity.getResources().getColor(R.color.colorAccent));
            this.downloadButton.setRippleColor(this.activity.getResources().getColor(R.color.colorAccent));
            // A hidden button is shown and always bounces.
            if (!this.downloadButton.isShown()) {
                this.downloadButton.show();
                this.downloadButton.startAnimation(this.bounceAnimation);
            }
            else if (b2) {
                this.downloadButton.startAnimation(this.bounceAnimation);
            }
        }
        else {
            this.downloadButton.setEnabled(false);
            this.downloadButton.setBackgroundColor(this.activity.getResources().getColor(R.color.colorGray));
            this.downloadButton.setRippleColor(this.activity.getResources().getColor(R.color.colorGray));
            // hide() runs only when the button is currently shown.
            if (this.downloadButton.isShown()) {
                this.downloadButton.hide();
            }
        }
    }
    
    /**
     * Does nothing for a null view or for a view whose parent is not a ViewGroup; a detached view
     * has a null parent.
     */
    public static void removeFromParent(final View view) {
        if (view == null) {
            return;
        }
        final ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(view);
        }
    }
    
    /**
     * Both branches skip the call when FloatingPanel has no container. GONE also frees the layout
     * space that INVISIBLE would keep.
     */
    public void setBookmarkOverlayVisible(final boolean b) {
        if (b) {
            if (this.floatingHolder.container != null) {
                this.floatingHolder.container.setVisibility(View.VISIBLE);
            }
        }
        else if (this.floatingHolder.container != null) {
            this.floatingHolder.container.setVisibility(View.GONE);
        }
    }
    
    /**
     * The grid is refreshed only when the home screen changes from hidden to visible, so repeated
     * calls with true do not rebuild the list.
     */
    public void setHomeScreenVisible(final boolean b) {
        if (b && this.homeScreenLayout.getVisibility() != 0) {
            this.homeScreenLayout.setVisibility(View.VISIBLE);
            this.refreshUrlList(true);
        }
        if (!b && this.homeScreenLayout.getVisibility() == 0) {
            this.homeScreenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The thumbnail is replaced only when there is a current tab and a non-null screenshot, so a
     * failed capture keeps the old thumbnail.
     */
    public static void captureTabScreenshot(final BrowserUiController browserUiController) {
        final BrowserTab currentTab = browserUiController.activity.currentTab();
        if (currentTab != null) {
            final Bitmap captureScreenshot = browserUiController.activity.captureScreenshot();
            if (captureScreenshot != null) {
                currentTab.thumbnail = captureScreenshot;
            }
        }
    }
    
    public final void showBookmarkPopupWindow() {
        final BookmarkAnimationView animationView = new BookmarkAnimationView(this.activity);
        animationView.listener = new BookmarkAnimationListener(this);
        // An earlier popup that is still showing is dismissed before the field is overwritten;
        // otherwise it would stay on screen with no reference left to it.
        if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
            this.bookmarkPopup.dismiss();
        }
        (this.bookmarkPopup = new PopupWindow((View)animationView, -1, -1)).showAtLocation(this.activity.getWindow().getDecorView().getRootView(), 51, 0, 0);
        try {
            // The open animation runs even without a screenshot. Any exception here is printed,
            // and the popup stays shown.
            final Bitmap captureScreenshot = this.activity.captureScreenshot();
            if (captureScreenshot != null) {
                animationView.setupBookmarkImage(captureScreenshot);
            }
            animationView.startOpenAnimation();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Does nothing when there is no current tab, which leaves the address bar's previous state in
     * place. Otherwise the state follows Bookmark.isContained for the tab's URL.
     */
    public void updateBookmarkState() {
        final BrowserTab currentTab = activity.currentTab();
        if (currentTab != null) {
            if (Bookmark.isContained(currentTab.getUrl())) {
                addressBar.setBookmarkState(true);
            }
            else {
                addressBar.setBookmarkState(false);
            }
        }
    }
}
