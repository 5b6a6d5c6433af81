/*
 * Base activity that picks a dark or light theme from CacheManager before super.onCreate, then
 * applies the static fullScreen setting to the window and keeps itself in activity. Its helpers
 * set up the toolbar with optional back navigation, open other activities, build a horizontal
 * divider with dp margins and prepare vertical RecyclerViews. The home button finishes the
 * activity.
 */
package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import app.cache.CacheManager;
import app.media.util.DensityUtils;
import app.media.util.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.lorrenix.app.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by every instance and applied in each onCreate. setFullScreen
     * does not change it, because its parameter only shadows the field.
     */
    public static boolean fullScreen = false;

    /**
     * Assigned only after super.onCreate, so helpers that use it must run after onCreate.
     */
    public Context activity;

    public void openActivity(Class<?> clz) {
        Intent intent = new Intent(activity, clz);
        startActivity(intent);
    }

    /**
     * Needs the content view set first so the toolbar with id toolbar is found. The title is set
     * in both cases, and backNav only adds the up button.
     */
    public void setupToolbar(String title, boolean backNav) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (backNav) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        actionBar.setTitle(title);
    }

    /**
     * Clears the opposite flag before adding the chosen one, so the two flags are not set
     * together.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * padding is in dp and is converted once for each side. For example, 16 gives the pixel value
     * of 16 dp as both start and end margins, with a 1-unit line in divider_primary.
     */
    public HorizontalDividerItemDecoration createDivider(int padding) {
        HorizontalDividerItemDecoration.Builder build = new HorizontalDividerItemDecoration.Builder(this);
        int color = ContextCompat.getColor(this, R.color.divider_primary);
        build.color(color);

        build.size(1);

        int start = DensityUtils.dpToPx(padding);
        int end = DensityUtils.dpToPx(padding);
        build.margin(start, end);
        return build.build();
    }

    /**
     * setHasFixedSize(true) lets RecyclerView skip relaying out itself when adapter contents
     * change.
     */
    public RecyclerView findRecyclerView(int resId) {
        RecyclerView view = (RecyclerView) findViewById(resId);
        view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        view.setHasFixedSize(true);
        return view;
    }

    /**
     * Each call adds the given decoration, so calling it twice on one view adds it twice.
     */
    public RecyclerView setupRecyclerView(int resId, RecyclerView.ItemDecoration divider) {
        RecyclerView view = (RecyclerView) findViewById(resId);
        view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        view.setHasFixedSize(true);
        view.addItemDecoration(divider);
        return view;
    }

    public void showToast(String text) {
        ToastUtils.showToast(activity, text, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the views inflated afterwards use it.
        if (CacheManager.isDarkTheme()) {
            setTheme(R.style.DarkTheme_NoActionBar);
        } else {
            setTheme(R.style.AppTheme_WhiteActionBar);
        }

        super.onCreate(savedInstanceState);

        setFullScreen(fullScreen);
        activity = this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards straight to the AppCompat delegate. BaseAdActivity overrides this to attach a
     * banner after the layout is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
