/*
 * Answers MediaStore image queries, inserts, updates and deletes from one SQLite table kept in
 * memory, so each provider instance starts empty and loses its rows with it. Every call ignores
 * the URI it is given and works on that one table.
 */
package com.BeldeRa.Overlay;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The device's part: a small stand-in for Android's media provider, holding picture rows in an
 * in-memory table that the app's queries and deletes reach through the ContentResolver.
 */
public class DeviceMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names follow MediaStore's, such as _data for the file path, so the app's
        // projections and its DATA=? delete run unchanged.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                + " date_added INTEGER, date_modified INTEGER, mime_type TEXT, _display_name TEXT,"
                + " title TEXT, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the external images URI; SQLiteDatabase.insert returns -1
        // on failure, which would then end the URI.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }
}
