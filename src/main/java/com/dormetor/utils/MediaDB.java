/*
 * Wraps one SQLite table of name and path rows with insert, lookup and delete. open must be called
 * first, because the other methods use the database it stores; close releases it. name is the
 * primary key, so hiding a second photo with the same name replaces the first row.
 */
package com.dormetor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Maps the name of each file in the vault to the full path that the photo had before it was hidden.
 */
public class MediaDB {

    private static final String TABLE = "media";
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public MediaDB(Context context) {
        // Version 1 of media.db: onCreate makes the table on first open, and onUpgrade does
        // nothing.
        helper = new SQLiteOpenHelper(context, "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, path TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public MediaDB open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public void insertPath(String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        // CONFLICT_REPLACE makes a repeated name overwrite the old path instead of failing.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null when no path is recorded for the name.
     */
    public String originalPath(String name) {
        Cursor cursor = db.query(TABLE, new String[]{"path"}, "name = ?", new String[]{name}, null, null, null);
        try {
            // At most one row can match, since name is the primary key.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed even when reading throws.
            cursor.close();
        }
    }

    public void deletePath(String name) {
        db.delete(TABLE, "name = ?", new String[]{name});
    }
}
