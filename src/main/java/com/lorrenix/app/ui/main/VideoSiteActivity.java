/*
 * Shows the suggested sites from the URL cache in a four-column grid, followed by a trailing
 * "more" entry that the activity adds itself. The list is built in onCreate and rebuilt in
 * onResume, so cache changes made elsewhere appear when the user returns; clicks go to
 * VideoSiteItemClickListener.
 */
package com.lorrenix.app.ui.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.base.BaseAdActivity;
import app.cache.CacheManager;
import app.ui.main.events.VideoSiteItemClickListener;
import app.home.adapter.TopSiteAdapter;

import com.greendao.orm.model.ModelURL;
import com.lorrenix.app.R;

import java.util.ArrayList;

public class VideoSiteActivity extends BaseAdActivity {

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("videosite");
    }

    public RecyclerView  recyclerView;
    public TopSiteAdapter adapter;

    public void playEnterAnimation() {
        overridePendingTransition(R.anim.left_in, R.anim.anim_null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.anim_null, R.anim.left_out);
    }

    public ArrayList<ModelURL> sites = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playEnterAnimation();
        setContentView(R.layout.activity_video_site);

        setupToolbar("Top Sites", true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four cells per row; the "more" tile takes the next free cell after the last site.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        //Get from top site cache

        sites  = new ArrayList<>(CacheManager.getUrlCache().getSuggestedUrls());
        // Added to the copied list, not the cache's own list, and always as the last item.
        sites.add(ModelURL.createMore());
        adapter = new TopSiteAdapter(activity, sites);
        adapter.setMoreMode(TopSiteAdapter.MORE_MODE.PLUS);
        recyclerView.setAdapter(adapter);
        adapter.clickListener = new VideoSiteItemClickListener(this);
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

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate on first open, so the list is then built twice; the
        // adapter is pointed at the fresh list and fully redrawn.
        sites  = new ArrayList<>(CacheManager.getUrlCache().getSuggestedUrls());
        sites.add(ModelURL.createMore());
        adapter.items = sites;
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives callers that hold only the activity reference access to its grid adapter.
     */
    public static TopSiteAdapter getAdapter(VideoSiteActivity activity) {
        return activity.adapter;
    }
}
