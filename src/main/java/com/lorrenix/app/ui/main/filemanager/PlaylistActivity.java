/*
 * Shows one playlist's items, ordered by sortOrder, in an animated list with an empty-state
 * message and native ads delivered into the adapter. The playlist is passed through a static field
 * set by start, not through the intent, so start must run before the activity is created. onCreate
 * builds the adapter from the playlist's children; run, which is also the ActionCallback handed to
 * the item presenter, rebuilds the list in the current order, refreshes adapter and view, requests
 * ads again and updates the empty message.
 */
package com.lorrenix.app.ui.main.filemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.ads.NativeAdSlot;
import app.ui.base.BaseAdActivity;
import app.ui.adapter.NativeAdListAdapter;
import app.type.SortOrder;
import app.ui.filemanager.views.PlaylistAddClickListener;
import app.ui.filemanager.views.PlaylistItemClickListener;
import app.ui.filemanager.views.PlaylistNativeAdListener;
import app.ui.filemanager.views.PlaylistSortClickListener;
import app.playlist.action.PlaylistItemActionsPresenter;
import app.filemanager.adapter.PlayListItemAdapter;
import app.playlist.callback.ActionCallback;

import com.greendao.orm.table.PlayList;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends BaseAdActivity implements ActionCallback {

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("playlist");
    }

    public void playEnterAnimation() {
        overridePendingTransition(R.anim.left_in, R.anim.anim_null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.anim_null, R.anim.left_out);
    }

    public AnimatedRecyclerView recyclerView;
    public TextView             titleView;
    public View                 sortButton;
    public View                 reloadButton;
    public TextView             emptyView;
    public PlayListItemAdapter adapter;

    /**
     * Gives callers holding only the activity access to its list adapter.
     */
    public static PlayListItemAdapter getAdapter(PlaylistActivity activity) {
        return activity.adapter;
    }

    /**
     * Static and shared by all instances; start overwrites it, so the screen shows the playlist
     * passed most recently.
     */
    public static PlayList playlist;

    public static void start(Context context, PlayList playlist) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        PlaylistActivity.playlist = playlist;
        context.startActivity(intent);
    }

    @Override
    public void run() {
        // Fetched in the current order and copied into a new ArrayList before it replaces the
        // adapter's items.
        List mediaList = playlist.getChildList(sortOrder);
        adapter.items = new ArrayList<>(mediaList);
        adapter.notifyDataSetChanged();
        // The animated view is notified separately from its adapter.
        recyclerView.notifyDataSetChanged();
        // Requests ads again for the rebuilt list.
        loadPlaylist(adapter);
        updateEmptyView();
    }

    /**
     * Default is TIME_DESC; onSortMenuItem compares against the current value to skip reloads.
     */
    public SortOrder sortOrder = SortOrder.TIME_DESC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playEnterAnimation();
        setContentView(R.layout.activity_playlist);
        setupToolbar("", true);
        titleView = (TextView) findViewById(R.id.textTitle);
        sortButton = findViewById(R.id.buttonActionSort);
        reloadButton = findViewById(R.id.buttonActionReload);
        recyclerView = (AnimatedRecyclerView) findViewById(R.id.recyclerView);
        emptyView = (TextView) findViewById(R.id.textEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        titleView.setText(playlist.getName());
        sortButton.setOnClickListener(new PlaylistSortClickListener(this));
        reloadButton.setOnClickListener(new PlaylistAddClickListener(this));
        // The first list uses the default TIME_DESC order.
        adapter = new PlayListItemAdapter(activity, new ArrayList<>(playlist.getChildList(sortOrder)));
        // The presenter gets this activity as its ActionCallback, so item actions can call run to
        // reload the list.
        adapter.presenter = new PlaylistItemActionsPresenter(activity, this);
        recyclerView.setAdapter(adapter);
        adapter.clickListener = new PlaylistItemClickListener(this);
        // Needs the adapter to exist first, since it reads adapter.isEmpty.
        updateEmptyView();
        loadPlaylist(adapter);
    }

    public final void updateEmptyView() {
        if (adapter.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.anim_null, R.anim.left_out);
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Maps a sort menu id to a SortOrder and reloads only when the order actually changes,
     * returning true only then. With the default TIME_DESC, picking menu_date_desc returns false
     * with no reload, while menu_name_asc sets NAME_ASC, calls run and returns true; an unknown id
     * returns false at once.
     */
    public boolean onSortMenuItem(int id) {
        boolean changed = false;
        switch (id) {
            case R.id.menu_name_asc:
                if (sortOrder != SortOrder.NAME_ASC) {
                    sortOrder = SortOrder.NAME_ASC;
                    changed = true;
                }
                break;
            case R.id.menu_name_desc:
                if (sortOrder != SortOrder.NAME_DESC) {
                    sortOrder = SortOrder.NAME_DESC;
                    changed = true;
                }
                break;
            case R.id.menu_date_asc:
                if (sortOrder != SortOrder.TIME_ASC) {
                    sortOrder = SortOrder.TIME_ASC;
                    changed = true;
                }
                break;
            case R.id.menu_date_desc:
                if (sortOrder != SortOrder.TIME_DESC) {
                    sortOrder = SortOrder.TIME_DESC;
                    changed = true;
                }
                break;
            default:
                return false;
        }
        if (changed) {
            run();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Created on the first loadPlaylist call and reused afterwards.
     */
    public NativeAdSlot loader;

    /**
     * Gets the native ad slot once and builds its loader only when first created; if AdManager
     * returns none, the method returns without ads. Each call replaces the loaded listener with
     * one bound to the given adapter and asks for one ad.
     */
    public void loadPlaylist(NativeAdListAdapter adapter) {
        if (loader == null) {
            loader = AdManager.getNativeAd("playlist");
            if (loader == null) return;
            loader.buildLoader();
        }
        if (loader == null) return;
        loader.loadedListener = new PlaylistNativeAdListener(this, adapter);
        loader.loadAds(1);
    }
}
