/*
 * Pager that shows a static list of media files. launch stores the list in a static field and
 * passes the start position as an extra. onCreate reads that position, sets a "current/total"
 * toolbar title, installs a media controller factory on the shared player manager, and binds a
 * pager adapter over the list. The static helpers let outside listeners update the position,
 * refresh the title and pause items. Pausing resets every GalleryVideoView currently attached to
 * the pager, which also happens in onPause and onDestroy.
 */
package com.lorrenix.app.ui.whatsapp.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.base.BaseAdActivity;
import app.whatsapp.status.gallery.GalleryPageChangeListener;
import app.whatsapp.status.gallery.GalleryPagerAdapter;
import app.whatsapp.status.gallery.GalleryVideoView;
import app.whatsapp.status.gallery.MediaControllerFactory;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer2.PlayerManager;

public class GalleryActivity extends BaseAdActivity {

    /**
     * Set by launch before the activity starts, since the list is not passed in the Intent. It is
     * shared by all instances.
     */
    public static List<ModelFile> mediaList = new ArrayList<>();
    public int position = 0;
    public GalleryPagerAdapter adapter;
    public ViewPager viewPager;

    public static int setPosition(GalleryActivity activity, int position) {
        activity.position = position;
        return position;
    }

    public static void refreshTitle(GalleryActivity activity) {
        activity.updateTitle();
    }

    public static void pauseItems(GalleryActivity activity) {
        activity.pauseAllItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        try {
            // A missing extra, or any exception while reading it, leaves position at 0.
            position = getIntent().getIntExtra("key_position", 0);
        } catch (Exception ignored) {}
        updateTitle();

        PlayerManager.getInstance().setMediaControllerGenerator(new MediaControllerFactory(this));

        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new GalleryPageChangeListener(this));

        adapter = new GalleryPagerAdapter(mediaList);
        viewPager.setAdapter(adapter);

        // Called after the adapter is set, so the pager has pages to move to.
        viewPager.setCurrentItem(position);
    }

    public final void updateTitle() {
        // Example: position 0 with 12 items shows "1/12".
        setupToolbar(String.valueOf(position+1)+"/"+mediaList.size(), true);
    }

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("gallery");
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAllItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pauseAllItems();
    }

    public final void pauseAllItems() {
        if (viewPager!=null) {
            // Only views currently attached to the pager are checked, not every item in the list.
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view instanceof GalleryVideoView) {
                    ((GalleryVideoView)view).reset();
                }
            }
        }
    }

    public static void launch(Context context, List<ModelFile> mediaList, int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("key_position", position);

        GalleryActivity.mediaList = mediaList;

        context.startActivity(intent);
    }
}
