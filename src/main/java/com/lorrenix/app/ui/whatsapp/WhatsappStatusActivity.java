/*
 * Screen that shows status files in a two-column grid, loaded in the background newest first
 * through a media getter that reports to a listener bound to this activity. A file observer on the
 * status directory reloads the list whenever files are created or deleted there. The observer is
 * started at most once through startObserving and stopped in onDestroy. The screen also has a link
 * that opens the messaging app and a menu entry that opens the downloads file manager and shows an
 * interstitial ad.
 */
package com.lorrenix.app.ui.whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.FileObserver;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.media.util.MediaLibrary;
import app.type.FileType;
import app.type.SortOrder;
import app.ui.base.BaseAdActivity;
import app.whatsapp.status.ActivityStatusDownloadListener;
import app.whatsapp.status.StatusAdapter;
import app.whatsapp.status.StatusDataLoadListener;
import app.whatsapp.status.StatusItemClickListener;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.filemanager.FMActivity;

import java.util.ArrayList;

public class WhatsappStatusActivity extends BaseAdActivity implements View.OnClickListener {
    public StatusAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout layoutStatusEmpty;
    public TextView textOpenWhatsapp;

    /**
     * Null until startObserving runs. It is reset to null in onDestroy, so a later start creates a
     * new observer.
     */
    public WhatsappStatusObserver statusObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status);

        setupToolbar(getString(R.string.whatsapp_status_saver), true);

        recyclerView = findViewById(R.id.recyclerView);
        layoutStatusEmpty = findViewById(R.id.layoutStatusEmpty);
        textOpenWhatsapp = findViewById(R.id.textOpenWhatsapp);

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts empty and is filled later by the load listener.
        adapter = new StatusAdapter(activity, new ArrayList<>());
        adapter.downloadListener = new ActivityStatusDownloadListener(this);
        recyclerView.setAdapter(adapter);
        adapter.clickListener = new StatusItemClickListener(this);

        loadStatuses();

        textOpenWhatsapp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textOpenWhatsapp) {
            Intent openWhatsapp = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            // No launch intent when WhatsApp is not installed
            if (openWhatsapp != null) {
                startActivity(openWhatsapp);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_whatsapp_status, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_downloads) {
            FMActivity.start(activity, 0);
            // Requires a "general" entry in interstitialAds, since get returns null for a missing
            // key.
            AdManager.interstitialAds.get("general").showIfReady();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("whatsapp");
    }

    public void loadStatuses() {
        // Each call builds and runs a new getter, so every observer event starts a fresh load.
        new MediaLibrary.MediaGetter(FileType.FILE_WHATSAPP_STATUS, SortOrder.TIME_DESC, new StatusDataLoadListener(this)).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusObserver != null) {
            statusObserver.stopWatching();
            statusObserver = null;
        }
    }

    public static StatusAdapter getAdapter(WhatsappStatusActivity activity) {
        return activity.adapter;
    }

    /**
     * The null check keeps a single observer; repeated calls do nothing.
     */
    public static void startObserving(WhatsappStatusActivity activity) {
        if (activity.statusObserver == null) {
            // Created as an inner instance of this activity, so its events can call loadStatuses.
            activity.statusObserver = activity.new WhatsappStatusObserver(MediaLibrary.getStatusDirectory());
            activity.statusObserver.startWatching();
        }
    }

    class WhatsappStatusObserver extends FileObserver {
        public WhatsappStatusObserver(String path) {
            super(path, FileObserver.DELETE | FileObserver.CREATE);
        }

        @Override
        public void onEvent(int event, String s) {
            // The event is compared for exact equality, so it must be exactly CREATE or DELETE.
            // onEvent runs on the observer's own thread, so the reload starts from there.
            if (event == FileObserver.CREATE || event == FileObserver.DELETE) {
                loadStatuses();
            }
        }
    }
}
