package app.ui.base;

import a.b.k.a.m_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import app.cache.CacheManager;
import app.media.util.DensityUtils;
import app.media.util.ToastUtils;

import c.s.a.d_2;
import c.s.a.e_2;
import c.s.a.h_2;
import c.s.a.i_2;

import com.lorrenix.app.R;

/**
 * Base screen that applies the theme and fullscreen state during creation, and offers toolbar,
 * list, divider and toast helpers.
 */
public class BaseActivity extends m_2 {
    /**
     * Static, so it is shared by all activities and read in each onCreate. setFullScreen(boolean)
     * does not write it, and isFullScreen returns this field.
     */
    public static boolean fullScreen = false;

    /**
     * Set to this in onCreate. Helpers that use it only work after onCreate has run.
     */
    public Context activity;

    public void openActivity(Class<?> clz) {
        Intent intent = new Intent(activity, clz);
        startActivity(intent);
    }

    public void setupToolbar(String title, boolean backNav) {
        // The current layout must contain R.id.toolbar. The title is applied whether or not
        // backNav is set.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        a.b.k.a.a_2 actionBar = u();
        if (backNav) {
            actionBar.f(false);
            actionBar.e(true);
            actionBar.d(true);
            actionBar.c(true);
            actionBar.g(true);
        }
        actionBar.a(title);
    }

    public void setFullScreen(boolean fullScreen) {
        // Each branch clears the opposite flag before adding its own, so the two flags are never
        // set together.
        if (fullScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Builds a divider in divider_primary with the same inset at both ends. For example, padding
     * 16 gives 16 dp converted to pixels on each side.
     */
    public i_2 createDivider(int padding) {
        i_2.Builder build = new i_2.Builder(this);
        int color = a.b.j.b.a_2.a(build.a, R.color.divider_primary);
        build.c = new d_2(build, color);

        e_2 sCreator = new e_2(build, 1);
        build.e = sCreator;

        int start = DensityUtils.dpToPx(padding);
        int end = DensityUtils.dpToPx(padding);
        build.i = new h_2(build, start, end);
        return build.a();
    }

    public RecyclerView findRecyclerView(int resId) {
        RecyclerView view = (RecyclerView) findViewById(resId);
        // Vertical, non-reversed list. setHasFixedSize tells RecyclerView that adapter changes do
        // not alter its own size.
        view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        view.setHasFixedSize(true);
        return view;
    }

    public RecyclerView setupRecyclerView(int resId, RecyclerView.ItemDecoration divider) {
        RecyclerView view = (RecyclerView) findViewById(resId);
        view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        view.setHasFixedSize(true);
        view.a(divider);
        return view;
    }

    public void showToast(String text) {
        ToastUtils.showToastText(activity, text, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so views created from now on use it.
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
        // The home/up button simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        t().b(layoutResID);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
