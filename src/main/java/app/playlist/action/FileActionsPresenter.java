/*
 * Carries out the menu actions on a file row. Each action either acts at once or opens a dialog
 * through a fresh DialogHelper. A dialog gets an action object that keeps this presenter and later
 * reads its context and callback. Both add paths end in addToPlaylist. Conversion runs in
 * VideoConverter, which toasts, converts off the main thread and then announces the new file.
 */
package app.playlist.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import app.browser.tab.UrlStamp;
import app.media.util.MediaTrimmer;
import app.media.util.ToastUtils;
import app.playlist.callback.ActionCallback;
import app.playlist.callback.FileActions;
import app.playlist.dialog.DialogHelper;
import app.ui.filemanager.views.DownloadListFragment;
import app.ui.filemanager.views.MusicListFragment;
import app.ui.filemanager.views.PlaylistFragment;

import com.greendao.orm.model.ModelFile;
import com.greendao.orm.table.PlayList;
import com.lorrenix.app.MyApp;

import download.storage.FileNames;

import java.io.File;
import java.io.IOException;

import util.Interpolations;

public class FileActionsPresenter implements FileActions {
    public Context context;
    /**
     * Run by DeleteFileConfirm after a deletion so the owner can reload its list.
     */
    public ActionCallback callback;

    public FileActionsPresenter(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Shared end point of both add paths. A null playlist shows "No playlist" and stops. Otherwise
     * the result of addChild picks the toast, and only a true result sets
     * PlaylistFragment.pendingReload, because a false result is reported as already added.
     */
    public final void addToPlaylist(PlayList playlist, ModelFile file) {
        if (playlist == null) {
            ToastUtils.showToast(this.context, "No playlist", true);
            return;
        }

        if (playlist.addChild(file)) {
            ToastUtils.showToast(this.context, "Successfully added", true);
            PlaylistFragment.pendingReload = true;
        } else {
            ToastUtils.showToast(this.context, "Already added", true);
        }
    }

    public void showAddToPlaylistDialog(int position, ModelFile item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        // The picker calls back with either the tapped row or, on OK, the latest playlist; either
        // one goes to addToPlaylist.
        dialogHelper.showPlaylistPicker(playlist -> FileActionsPresenter.this.addToPlaylist(playlist, item));
    }

    public void convertToAudio(int position, ModelFile item) {
        String inputFilePath = item.getPath();
        File file = new File(inputFilePath);
        if (!file.exists()) {
            ToastUtils.showToast(this.context, "There is no file that you requested", true);
            return;
        }
        String fileName = file.getName();
        int extIndex = fileName.lastIndexOf(".");
        // Strips only a real extension. In "clip.v2.mp4" the last dot is at 7, giving "clip.v2". A
        // dot at index 0 (".nomedia"), a dot at the end ("name.") or no dot at all (-1) keeps the
        // whole name.
        if (extIndex > 0 && extIndex < fileName.length() - 1) {
            fileName = fileName.substring(0, extIndex);
        }
        String originalName = fileName;
        String filename = Interpolations.withSuffix(fileName, "(converted).mp4");
        // The output always goes in the download directory, whatever folder the source file was
        // in.
        fileName = new File(FileNames.getDownloadDirectory(), filename).getAbsolutePath();
        new VideoConverter(this.context, inputFilePath, fileName, originalName, filename).execute(new Void[0]);
    }

    public void confirmDelete(int position, ModelFile item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        dialogHelper.showConfirmDialog("Delete file", "Would you like to delete this file?", "Delete", "Cancel", new DeleteFileConfirm(this, item));
    }

    public void showLocation(int position, ModelFile item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        // The path is the dialog's body. "COPY" is the negative button, so CopyPathAction copies
        // in onCancel, while "OK" triggers its empty onConfirm.
        dialogHelper.showConfirmDialog("Location", item.getPath(), "OK", "COPY", new CopyPathAction(this, item));
    }

    public void addLatestToPlaylist(int position, ModelFile item) {
        // Skips the picker; a null result from getLatest ends in the "No playlist" toast from
        // addToPlaylist.
        this.addToPlaylist(PlayList.getLatest(), item);
    }

    public static class VideoConverter extends AsyncTask {

        public String inputPath;
        public String outputPath;
        public String displayName;
        public String sourceName;
        public Context context;

        public VideoConverter(Context context, String inputPath, String outputPath, String sourceName, String displayName) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
            this.displayName = displayName;
            this.sourceName = sourceName;
            this.context = context;
        }

        @Override
        public Object doInBackground(Object[] params) {
            Boolean result = true;
            MediaTrimmer mediaTrimmer = new MediaTrimmer();
            try {
                // Any IOException becomes a false result for onPostExecute; other exceptions are
                // not caught here.
                mediaTrimmer.trim(this.inputPath, this.outputPath, -1, -1, true, false);
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        public void onPostExecute(Object value) {
            Boolean result = (Boolean) value;
            if (result) {
                ToastUtils.showToast(this.context, Interpolations.builder("New audio file [").append(displayName).append("] has been generated.").toString(), true);
                // Media scan of the new file, then refresh flags for the download and music lists,
                // then a UrlStamp with the output path and the current time posted to
                // MyApp.dispatcher.
                this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(this.outputPath))));
                DownloadListFragment.pendingRefresh = true;
                MusicListFragment.pendingRefresh = true;
                MyApp.dispatcher.post(new UrlStamp(outputPath, System.currentTimeMillis()));
            } else {
                ToastUtils.showToast(this.context, Interpolations.builder("Failed to convert [").append(sourceName).append("] as audio.").toString(), true);
            }
        }

        @Override
        public void onPreExecute() {
            ToastUtils.showToast(this.context, "Converting from video to audio, just a moment please...  ", true);
        }
    }
}
