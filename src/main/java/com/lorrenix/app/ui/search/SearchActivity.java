/*
 * Hosts the search screen. onCreate wires the search bar, a chip-style suggestion list and a
 * vertical recent list, then calls setupWithQuery with the "query" extra. setupWithQuery shows the
 * bar, fades in the content and builds the three-tab pager the first time it runs. Every exit path
 * goes through hideKeyboard, which queues a KeyboardToggleRunnable at once and an
 * ExitTransitionRunnable 500 ms later. Browser launches are queued 800 ms out on the shared
 * handler, so on a submit the exit runnable fires about 300 ms before BrowserActivity starts.
 */
package com.lorrenix.app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.home.adapter.TabPagerAdapter;
import app.search.listener.DelayedLaunchActivityRunnable;
import app.search.listener.ExitTransitionRunnable;
import app.search.listener.FixedSpanSizeProvider;
import app.search.listener.HotSiteClickListener;
import app.search.listener.KeyboardToggleRunnable;
import app.search.listener.LaunchActivityRunnable;
import app.search.listener.SearchBarTextListener;
import app.search.listener.SearchSuggestionClickListener;
import app.search.listener.SearchTabSelectedListener;
import app.search.listener.adapter.SearchResultAdapter;
import app.ui.list.HistoryFragment;
import app.ui.list.StringGridFragment;
import app.ui.list.UrlGridFragment;
import app.media.util.AnimUtils;
import app.media.util.FormatUtils;
import app.media.util.TabLayoutUtils;
import app.ui.adapter.TextListAdapter;
import app.ui.base.BaseAdActivity;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.search.view.KSearchBar;

import java.util.ArrayList;

/**
 * Implements OnClickListener so onClick can handle the cancel button directly. Its fields stay
 * public so the listener classes constructed with this activity can reach them.
 */
public class SearchActivity extends BaseAdActivity implements View.OnClickListener {

    public KSearchBar searchBar;
    public View contentLayout;
    public Button cancelButton;
    public RecyclerView recentList;
    public LinearLayout dynamicLayout;
    public LinearLayout tabContainer;
    public RecyclerView suggestionList;
    public TextListAdapter suggestionAdapter;
    public SearchResultAdapter recentAdapter;

    public ViewPager pager;
    public TabPagerAdapter tabAdapter;

    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity. Both browser-launch methods post their delayed runnables on it.
     */
    public Handler handler;
    public KSearchBar.OnTextChangedListener textChangedListener;

    public SearchActivity() {
        // Both objects are created before onCreate. This lets onCreate hand textChangedListener to
        // the search bar as soon as the bar is found.
        textChangedListener = new SearchBarTextListener(this);
        handler = new Handler();
    }

    /**
     * Each static accessor reads its field at call time. Any of them returns null if called before
     * onCreate has assigned that field.
     */
    public static TextListAdapter getSuggestionAdapter(SearchActivity activity) {
        return activity.suggestionAdapter;
    }

    public static KSearchBar getSearchBar(SearchActivity activity) {
        return activity.searchBar;
    }

    public static LinearLayout getTabContainer(SearchActivity activity) {
        return activity.tabContainer;
    }

    public static SearchResultAdapter getRecentAdapter(SearchActivity activity) {
        return activity.recentAdapter;
    }

    public static ViewPager getPager(SearchActivity activity) {
        return activity.pager;
    }

    public static TabPagerAdapter getTabAdapter(SearchActivity activity) {
        return activity.tabAdapter;
    }

    public static View getContentLayout(SearchActivity activity) {
        return activity.contentLayout;
    }

    public static Button getCancelButton(SearchActivity activity) {
        return activity.cancelButton;
    }

    public static LinearLayout getDynamicLayout(SearchActivity activity) {
        return activity.dynamicLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Passing 0 for both animations turns off the window transition. onPause does the same, so
        // neither entering nor leaving plays the default animation.
        overridePendingTransition(0, 0);

        contentLayout = findViewById(R.id.layoutSearchContent);

        cancelButton = (Button) findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.pager);

        searchBar = (KSearchBar) findViewById(R.id.searchBar);
        // The search bar's slide uses this pixel size as the distance it starts from when showing:
        // baseOffset minus 63 dp converted to pixels.
        searchBar.setAnimSize(FormatUtils.dpToPx(63));
        searchBar.setOnTextChangedListener(textChangedListener);

        tabContainer = (LinearLayout) findViewById(R.id.layoutTabContainer);

        suggestionList = (RecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is switched off on both lists, which lets them scroll together with
        // their enclosing layout instead of on their own.
        suggestionList.setNestedScrollingEnabled(false);

        dynamicLayout = (LinearLayout) findViewById(R.id.layoutDynamic);
        dynamicLayout.setVisibility(View.GONE);

        // Chips layout: top gravity, scrolling enabled, at most 4 chips per row, horizontal rows
        Context context = this.activity;
        // The gravity resolver is built with this activity and passed into the chips builder
        // below.
        FixedSpanSizeProvider gravityResolver = new FixedSpanSizeProvider(this);
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(4)
                .setGravityResolver(gravityResolver)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();

        suggestionList.setLayoutManager(layoutManager);

        // Both adapters start with empty lists; their contents are filled in elsewhere through the
        // static accessors.
        suggestionAdapter = new TextListAdapter(activity, new ArrayList<>(), R.layout.search_item_suggestion);
        suggestionAdapter.clickListener = new SearchSuggestionClickListener(this);
        suggestionList.setAdapter(suggestionAdapter);

        recentList = (RecyclerView) findViewById(R.id.recyclerView1);
        recentList.setNestedScrollingEnabled(false);
        recentList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // setHasFixedSize(true) tells RecyclerView that adapter changes won't change the list's
        // own size, so it can skip re-measuring when items change.
        recentList.setHasFixedSize(true);

        recentAdapter = new SearchResultAdapter(activity, new ArrayList<>());
        recentAdapter.clickListener = new HotSiteClickListener(this);
        recentList.setAdapter(recentAdapter);

        LinearLayout layoutContainerAddress = (LinearLayout) findViewById(R.id.layoutContainerAddress);

        // Missing extra: getStringExtra returns null, so the query can be null here. Only a null
        // intent gives the empty string.
        String query = getIntent() != null ? getIntent().getStringExtra("query") : "";
        setupWithQuery(query);
    }

    @Override
    public BannerAd createAdManager() {
        // Supplies the banner ad for this screen under the "search" key. BaseAdActivity calls this
        // as its ad factory.
        return AdManager.getBannerAd("search");
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonCancel) {
            // The cancel button doubles as a submit button: it opens the browser only while its
            // label is exactly "Go". Both cases then hide the keyboard and queue the exit.
            if (cancelButton.getText().toString().equals("Go")) {
                String query = searchBar.getText();
                openBrowserWithQuery(query);
            }
            hideKeyboard();
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
    }

    public void hideKeyboard() {
        View current = getCurrentFocus();
        // A fresh Handler is used here, but it posts to the same main looper as the field handler.
        // Timings in both methods therefore line up.
        Handler handler = new Handler();
        handler.post(new KeyboardToggleRunnable(this, false, current));

        // The delay is 500 ms. Combined with the 800 ms launch delay, a submit at time t queues
        // the exit at t+500 and BrowserActivity at t+800.
        handler.postDelayed(new ExitTransitionRunnable(this), 500);
    }

    /**
     * Static launchers route to the same delayed browser opening but skip hideKeyboard. Only
     * submitQuery and submitUrl also queue the exit.
     */
    public static void launchQuery(SearchActivity activity, String query) {
        activity.openBrowserWithQuery(query);
    }

    public static void launchUrl(SearchActivity activity, String url) {
        activity.openBrowserWithUrl(url);
    }

    public void submitQuery(String query) {
        // The launch is queued before hideKeyboard runs, but the 800 ms launch delay is longer
        // than the 500 ms exit delay, so the exit still runs first.
        openBrowserWithQuery(query);
        hideKeyboard();
    }

    public void submitUrl(String url) {
        openBrowserWithUrl(url);
        hideKeyboard();
    }

    public final void openBrowserWithQuery(String text) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("query", text);
        // The search text goes out as the "query" extra, while openBrowserWithUrl sends "url".
        // Each uses its own runnable class with the same 800 ms delay.
        handler.postDelayed(new LaunchActivityRunnable(this, intent), 800);
    }

    public final void openBrowserWithUrl(String text) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", text);
        handler.postDelayed(new DelayedLaunchActivityRunnable(this, intent), 800);
    }

    public void setupWithQuery(String query) {
        searchBar.show();
        // setText also selects the whole text, so typing right away replaces the previous query.
        searchBar.setText(query);

        AnimUtils.showWithAnimation(activity, contentLayout, AnimUtils.DIR.FADE);
        // Each call resets the screen to the tab view: the dynamic layout is hidden and the tab
        // container shown.
        dynamicLayout.setVisibility(View.GONE);

        tabContainer.setVisibility(View.VISIBLE);

        // The tabs are built only once. Later calls skip this block and reuse the existing adapter
        // and fragments.
        if (tabAdapter == null) {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

            tabAdapter = new TabPagerAdapter(activity, getSupportFragmentManager());

            StringGridFragment recommendFragment = new StringGridFragment();
            // Each fragment class gets this activity through a static field, so every instance of
            // that class shares the same reference.
            StringGridFragment.searchActivity = this;
            tabAdapter.fragments.add(recommendFragment);
            // fragments and titles are parallel lists: index 0 Recommend, 1 Top Sites, 2 History.
            // Each add pair must stay in step.
            tabAdapter.titles.add("Recommend");

            UrlGridFragment topSitesFragment = new UrlGridFragment();
            UrlGridFragment.searchActivity = this;
            tabAdapter.fragments.add(topSitesFragment);
            tabAdapter.titles.add("Top Sites");

            HistoryFragment historyFragment = new HistoryFragment();
            HistoryFragment.searchActivity = this;
            tabAdapter.fragments.add(historyFragment);
            tabAdapter.titles.add("History");

            pager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(pager);

            TabLayoutUtils.setTabSpacing(tabLayout, 10);
            // Besides setupWithViewPager, page changes are also forwarded to the TabLayout, and
            // tab selections go to SearchTabSelectedListener.
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new SearchTabSelectedListener(this));
        }

        Handler handler = new Handler();
        EditText editAddress = searchBar.getEditAddress();
        // Posted rather than run inline, so the toggle (true, with the edit field) happens after
        // the current layout pass.
        handler.post(new KeyboardToggleRunnable(this, true, editAddress));
    }
}
