/*
 * Robolectric tests for the status saver. status() writes zero-filled files of a chosen size into
 * the status folder, and row() turns each file into the ModelFile row that the listing would
 * produce. The test hands those rows straight to the screen's StatusDataLoadListener, then checks
 * the grid, saving to the download folder, and the gallery's paging and video player. tearDown
 * clears AppSettings.instance so the next test builds its settings afresh.
 */
package com.lorrenix.app.ui.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.util.MediaLibrary;
import app.settings.AppSettings;
import app.whatsapp.status.StatusDataLoadListener;
import app.whatsapp.status.gallery.GalleryVideoView;
import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.whatsapp.gallery.GalleryActivity;
import download.storage.FileNames;

/** The status saver grid, the gallery and saving to the download folder. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusActivityTest {

    @After
    public void tearDown() {
        AppSettings.instance = null;
    }

    /**
     * Writes size zero bytes, so the saved copies can later be checked by their length.
     */
    private static File status(String name, int size) throws Exception {
        File file = new File(MediaLibrary.getStatusDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** The row MediaLibrary.getStatusFiles makes for a status file. */
    private static ModelFile row(File file, String mime) {
        // The name loses its extension, for example "photo.jpg" becomes "photo", and its hashCode
        // serves as the id. The size is in bytes and the modified time in whole seconds
        // (milliseconds / 1000).
        String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
        return new ModelFile(name.hashCode(), name, file.getPath(), mime, "", -1L, "", "", 0,
                (int) file.length(), file.lastModified() / 1000);
    }

    @Test
    public void statusesAreShownOneByOneAndSavedToTheDownloadFolder() throws Exception {
        File image = status("photo.jpg", 300);
        File video = status("clip.mp4", 500);
        WhatsappStatusActivity activity = Robolectric.buildActivity(WhatsappStatusActivity.class).setup().get();
        // The screen's own listing (MediaLibrary.getStatusFiles) stops in HttpGetter's static block
        // on a hidden string; the rows it gives for these files go to the screen's listener.
        new StatusDataLoadListener(activity).onDataGet(new ArrayList<>(Arrays.asList(row(image, "image/jpeg"), row(video, "video/mp4"))));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The grid is measured and laid out at 1080 × 1920 so that both rows are bound before they
        // are counted.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        // With rows present, the empty-state layout is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutStatusEmpty).getVisibility());

        // Row 0 is the image; its download button saves a copy under the same name in the download
        // folder.
        grid.getChildAt(0).findViewById(R.id.gallery_download).performClick();
        assertTrue(new File(FileNames.getDownloadDirectory(), "photo.jpg").exists());

        // Row 1 is the video. The gallery opens on index 1, and its title is position + 1 over the
        // count, so "2/2".
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle().toString());
        // Only the current page and its neighbours are attached, so the loop searches the children
        // for the video page.
        GalleryVideoView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof GalleryVideoView) page = (GalleryVideoView) pager.getChildAt(i);
        }
        page.findViewById(R.id.play_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once play is tapped, its cover button is hidden and the page holds a player.
        assertEquals(View.GONE, page.findViewById(R.id.play_image).getVisibility());
        assertNotNull(GalleryVideoView.getPlayer(page));
        // swiping on stops the player and shows the cover again
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle().toString());
        assertNull(GalleryVideoView.getPlayer(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.play_image).getVisibility());
        page.findViewById(R.id.gallery_download).performClick();
        // 500 bytes is the size written for clip.mp4, so the saved file is a full copy.
        assertEquals(500, new File(FileNames.getDownloadDirectory(), "clip.mp4").length());
    }
}
