/*
 * Builds lists of ModelFile entries from four sources: the MediaStore audio and video tables,
 * MediaStore file rows whose path matches a fixed pattern inside the download directory, and the
 * files of a fixed status folder on external storage. queryMedia and getDownloadedFiles walk their
 * cursor the same way, converting durations to seconds and adding album details for audio rows.
 * MediaGetter runs the source picked by a FileType ordinal on an AsyncTask worker thread. It then
 * hands its listener a non-null list on the main thread.
 */
package app.media.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.type.FileType;
import app.type.SortOrder;
import download.storage.FileNames;

import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.MyApp;

import util.Interpolations;

import java.io.File;
import java.util.ArrayList;

public class MediaLibrary {

    static {
        Uri.parse("content://media/external/audio/albumart");
    }


    public static String getStatusDirectory() {
        // Appends a fixed hidden status folder to the external storage root; getStatusFiles lists
        // this folder straight from disk.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
    }


    public static ArrayList<ModelFile> getAudioFiles(SortOrder order) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Both this getter and getVideoFiles just choose a MediaStore content URI; queryMedia
        // applies the sort order and builds the list.
        return queryMedia(uri, order);
    }


    public static ArrayList<ModelFile> getVideoFiles(SortOrder order) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return queryMedia(uri, order);
    }

    /**
     * Reads the picture bytes embedded in the media at the given source and decodes them,
     * returning null when there are none; an exception from setDataSource propagates to the
     * caller.
     */
    public static Bitmap getEmbeddedArt(String url) {
        MediaMetadataRetriever rev = new MediaMetadataRetriever();
        rev.setDataSource(url);
        byte[] data = rev.getEmbeddedPicture();
        // The retriever is released before decoding because the returned byte array is a plain
        // Java array that stays usable; a failing release is only printed.
        try { rev.release(); } catch (Exception e) { e.printStackTrace(); }
        if(data != null)
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        else
            return null;
    }


    public static ArrayList<ModelFile> getDownloadedFiles(SortOrder order) {
        // Queries the whole external files table, filtering first in SQL with a LIKE pattern on
        // the path and then in Java by the download directory.
        Uri localUri = MediaStore.Files.getContentUri("external");

        String[] selectionArgs = {
                "%LorreNix%"
        };

        ContentResolver contentResolver = MyApp.appContext.getContentResolver();
        // Maps the four SortOrder values to an ORDER BY clause on title or modification time; any
        // other value gives null, which leaves the provider's default order.
        String orderBy = order == SortOrder.NAME_ASC  ? MediaStore.MediaColumns.TITLE + " ASC"          :
                order == SortOrder.NAME_DESC ? MediaStore.MediaColumns.TITLE + " DESC"         :
                        order == SortOrder.TIME_ASC  ? MediaStore.MediaColumns.DATE_MODIFIED +  " ASC"  :
                                order == SortOrder.TIME_DESC ? MediaStore.MediaColumns.DATE_MODIFIED +  " DESC" : null;


        // The single ? is bound to selectionArgs[0], so a row matches when its path contains that
        // literal anywhere between the % wildcards.
        String likeSyntax = MediaStore.MediaColumns.DATA + " like?";


        ArrayList<ModelFile> result = new ArrayList<ModelFile>();
        Cursor cursor = contentResolver.query(localUri, null, likeSyntax, selectionArgs, orderBy);

        if (cursor == null) {
            //Query failed...
            return result;
        }
        // The do-while below needs the cursor already on the first row, because it reads a row
        // before it ever calls moveToNext.
        if (!cursor.moveToFirst()) {
            //Nothing to query. There is no files on the device on on external storage...
            cursor.close();
            return result;
        }

        int dataColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int titleColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
        // getColumnIndex returns -1 for a column the URI does not expose, so each read below
        // depends on all of these columns being present.
        int durationColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
        int sizeColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        int typeColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
        int timeColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
        int idColIndex = cursor.getColumnIndex("_id");

        do {
            long id = cursor.getLong(idColIndex);
            String data = cursor.getString(dataColIndex);
            String title = cursor.getString(titleColIndex);
            // DURATION is in milliseconds and becomes whole seconds, e.g. 185400 becomes 185; the
            // size is read as an int.
            int duration = (int) (cursor.getLong(durationColIndex) / 1000);
            int size = cursor.getInt(sizeColIndex);
            String type = cursor.getString(typeColIndex);

            long modified = cursor.getLong(timeColIndex);

            // A row is kept only if its path contains the download directory, passes
            // Interpolations.isValidPath, and names an existing regular file, so MediaStore rows
            // for deleted files are dropped.
            if(data.contains(FileNames.getDownloadDirectory()) && Interpolations.isValidPath(data) && new File(data).isFile()) {
                //Extract album info
                long album_id = -1;
                String album = "";
                String album_key = "";
                String artist = "";
                // Only rows whose MIME type contains "audio" get album data; others keep album_id
                // -1 and empty strings. The album row is looked up by ALBUM_ID, and album_key
                // receives its ALBUM_ART value.
                if (!TextUtils.isEmpty(type) && type.contains("audio")) {
                    String idString = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    album_id = Long.valueOf(idString);
                    Cursor albumCursor = contentResolver.query(
                            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM,
                                    MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Media.ARTIST},
                            MediaStore.Audio.Media._ID + "=" + album_id,
                            null, null);
                    // If no album row matches, the empty defaults remain; the album cursor is
                    // closed either way.
                    if (albumCursor != null && albumCursor.moveToFirst()) {
                        album = albumCursor.getString(
                                albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        album_key = albumCursor.getString(
                                albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                        artist = albumCursor.getString(
                                albumCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    }
                    if (albumCursor != null) albumCursor.close();
                }
                result.add(new ModelFile(id, title, data, type, album, album_id, album_key, artist, duration, size, modified));
            }

        } while (cursor.moveToNext());

        cursor.close();
        return result;
    }


    /**
     * The order argument is not applied here, so entries come back in the order listFiles returns
     * them.
     */
    public static ArrayList<ModelFile> getStatusFiles(SortOrder order) {
        ArrayList<ModelFile> result = new ArrayList<ModelFile>();
        File directory = new File(getStatusDirectory());

        File[] files = null;
        if(directory.exists() && directory.isDirectory()) {
            files = directory.listFiles();
        }

        // files stays null when the folder is missing or cannot be listed, which yields an empty
        // list.
        if(files != null) {
            for (File file : files) {
                String name = file.getName();
                // The name without its extension.
                name = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
                // The id is the hash of the name without its extension, so "a.mp4" and "a.jpg" get
                // the same id.
                long id = name.hashCode();
                String data = file.getPath();
                String type = HttpGetter.getMimeType(data);
                Context context = MyApp.appContext;

                long duration = 0;
                // Duration is read in milliseconds from container metadata; if the file cannot be
                // opened or the value is not numeric, it stays 0, and the retriever is released in
                // finally either way.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, Uri.fromFile(file));
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    if (time != null) {
                        try {
                            duration = Long.parseLong(time);
                        } catch (Exception e) {e.printStackTrace();}
                    }

                } catch (Exception e) {e.printStackTrace();}
                finally {
                    try { retriever.release(); } catch (Exception e) {e.printStackTrace();}
                }

                int durationSeconds = (int) (duration / 1000);

                // lastModified milliseconds become seconds, matching the scale of MediaStore
                // DATE_MODIFIED used by the other sources.
                int size = (int) file.length();
                long modified = file.lastModified() /  1000;

                // Only video and image files are listed, with the same album defaults that
                // non-audio MediaStore rows get.
                if(type.contains("video") || type.contains("image")) {
                    result.add(new ModelFile(id, name, data, type,
                            "", -1L, "", "", durationSeconds, size, modified));
                }
            }
        }

        return result;
    }


    /**
     * Lists every row of the given MediaStore URI with no selection and adds album details for
     * audio rows. Unlike getDownloadedFiles, the path filter runs after the album lookup and there
     * is no check that the file exists.
     */
    public static ArrayList<ModelFile> queryMedia(Uri localUri, SortOrder order) {
        ContentResolver contentResolver = MyApp.appContext.getContentResolver();

        // Same mapping from SortOrder to ORDER BY as in getDownloadedFiles.
        String orderBy = order == SortOrder.NAME_ASC  ? MediaStore.MediaColumns.TITLE + " ASC"          :
                order == SortOrder.NAME_DESC ? MediaStore.MediaColumns.TITLE + " DESC"         :
                        order == SortOrder.TIME_ASC  ? MediaStore.MediaColumns.DATE_MODIFIED +  " ASC"  :
                                order == SortOrder.TIME_DESC ? MediaStore.MediaColumns.DATE_MODIFIED +  " DESC" : null;


        ArrayList<ModelFile> result = new ArrayList<ModelFile>();
        Cursor cursor = contentResolver.query(localUri, null, null, null, orderBy);

        if (cursor == null) {
            //Query failed...
            return result;
        }
        if (!cursor.moveToFirst()) {
            //Nothing to query. There is no files on the device on on external storage...
            cursor.close();
            return result;
        }

        int dataColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int titleColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
        int durationColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
        int sizeColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        int typeColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
        int timeColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
        int idColIndex = cursor.getColumnIndex("_id");

        do {
            long id = cursor.getLong(idColIndex);
            String data = cursor.getString(dataColIndex);
            String title = cursor.getString(titleColIndex);
            int duration = (int) (cursor.getLong(durationColIndex) / 1000);
            int size = cursor.getInt(sizeColIndex);
            String type = cursor.getString(typeColIndex);
            long modified = cursor.getLong(timeColIndex);

            //Extract album info
            long album_id = -1;
            String album = "";
            String album_key = "";
            String artist = "";
            if(!TextUtils.isEmpty(type) && type.contains("audio")) {
                String idString = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                album_id = Long.valueOf(idString);
                Cursor albumCursor = contentResolver.query(
                        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM,
                                MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Media.ARTIST},
                        MediaStore.Audio.Media._ID + "=" + album_id,
                        null, null);
                if(albumCursor != null && albumCursor.moveToFirst()) {
                    album = albumCursor.getString(
                            albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    album_key = albumCursor.getString(
                            albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                    artist = albumCursor.getString(
                            albumCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                }
                if(albumCursor != null) albumCursor.close();
            }

            if(Interpolations.isValidPath(data)) {
                result.add(new ModelFile(id, title, data, type, album, album_id, album_key, artist, duration, size, modified));
            }
        } while (cursor.moveToNext());

        cursor.close();
        return result;
    }


    /**
     * The list passed to onDataGet is never null: onPostExecute replaces a null result with an
     * empty list.
     */
    public interface OnDataGetListener {
        void onDataGet(ArrayList<ModelFile> files);
    }


    /**
     * Runs one MediaLibrary query off the main thread; like any AsyncTask it can be executed only
     * once, and its result reaches the caller only through the listener.
     */
    public static class MediaGetter extends AsyncTask<Void, Void, ArrayList<ModelFile>> {

        public final OnDataGetListener listener;
        public final FileType type;
        public final SortOrder order;


        public MediaGetter(FileType type, SortOrder order, OnDataGetListener listener) {
            this.type = type;
            this.order = order;
            this.listener = listener;
        }

        @Override
        public ArrayList<ModelFile> doInBackground(Void[] objects) {

            // Ordinals of FileType: video, audio, downloaded, status
            switch (type.ordinal()) {
                // The mapping depends on FileType's declaration order, so reordering that enum
                // changes which source each type loads.
                case 0:
                    return MediaLibrary.getVideoFiles(order);

                case 1:
                    return MediaLibrary.getAudioFiles(order);

                case 2:
                    return MediaLibrary.getDownloadedFiles(order);

                case 3:
                    return MediaLibrary.getStatusFiles(order);

                // Any other ordinal returns null, which onPostExecute turns into an empty list.
                default:
                    return null;
            }

        }


        @Override
        public void onPostExecute(ArrayList<ModelFile> files) {
            super.onPostExecute(files);

            ArrayList<ModelFile> result;

            if(files != null)
                result = files;
            else
                result = new ArrayList<ModelFile>();

            // With a null listener the result is simply dropped.
            if(listener != null) {
                listener.onDataGet(result);
            }
        }

    }





}
