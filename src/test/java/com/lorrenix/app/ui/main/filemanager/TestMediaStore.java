/*
 * Answers media queries from an in-memory SQLite database, so code that reads the device's media
 * sees only the files a test adds. install() registers the provider under the authority "media"
 * and hands back the instance. add() writes a real file of the given size and inserts its row into
 * the files table. query() picks the table from the URI path and filters by MIME type. The albums
 * table is created but is filled by nothing shown here, and the provider's own insert, delete and
 * update change nothing.
 */
package com.lorrenix.app.ui.main.filemanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for the tests: a "media" provider over an in-memory table of files
 * (external/file, external/video/media, external/audio/media) and albums, which a test fills.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * This is created in onCreate and lives only as long as the provider.
     */
    private SQLiteDatabase db;

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, duration INTEGER,"
                + " _size INTEGER, mime_type TEXT, date_modified INTEGER, album_id INTEGER)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, album_art TEXT, artist TEXT)");
        return true;
    }

    /** Writes a file of the given size and adds its row; returns the file. */
    public File add(File file, String mime, long modifiedSeconds, int size) throws IOException {
        // The parent directory, such as the download directory, may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing size zero bytes makes the file's real length match its _size column.
            out.write(new byte[size]);
        }
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // The title is the name up to its last dot, for example "clip.mp4" becomes "clip". A name
        // with no dot makes substring throw.
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        // Every row gets a 61 s duration and album 1, whatever the file is.
        values.put("duration", 61_000);
        values.put("_size", size);
        values.put("mime_type", mime);
        values.put("date_modified", modifiedSeconds);
        values.put("album_id", 1);
        db.insert("files", null, values);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String path = uri.getPath();
        // Only a path ending in /audio/albums reads albums; every other path reads files.
        builder.setTables(path.endsWith("/audio/albums") ? "albums" : "files");
        // For example, external/video/media returns only rows whose type starts with "video/",
        // while external/file returns every row.
        if (path.endsWith("/video/media")) {
            builder.appendWhere("mime_type LIKE 'video/%'");
        } else if (path.endsWith("/audio/media")) {
            builder.appendWhere("mime_type LIKE 'audio/%'");
        }
        // SQLiteQueryBuilder ANDs the caller's selection with the appended MIME filter.
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    /**
     * Writes through the provider are ignored, so rows come only from add().
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
