/*
 * Every method is synchronized on the instance and opens the database through SQLiteOpenHelper on
 * first use, when onCreate builds the table at version 1. list returns values by rowid, and delete
 * removes the file, after which the next call creates an empty table again.
 */
package com.zalvenex.foreign.sdk.tools.kiss.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Key-value store in an SQLite database of its own name: one table of key and value. Setting a key
 * again replaces its value.
 */
public class KVDataBase extends SQLiteOpenHelper implements KVDataSet {

    private static final String DEFAULT_NAME = "robust_foreign_kv_db";
    private static final String TABLE = "kv";
    private static final String KEY = "k";
    private static final String VALUE = "v";

    private final Context context;
    private final String name;

    public KVDataBase(Context context) {
        this(context, DEFAULT_NAME);
    }

    public KVDataBase(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
        this.name = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // k as primary key is what makes set replace a row on conflict instead of adding a second
        // row for the key.
        db.execSQL("CREATE TABLE " + TABLE + " (" + KEY + " TEXT PRIMARY KEY, " + VALUE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized String get(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{VALUE}, KEY + " = ?",
                new String[]{key}, null, null, null);
        try {
            // Null when no row matches; a stored null also reads as null, so the two cases look
            // the same.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized boolean set(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(KEY, key);
        values.put(VALUE, value);
        // REPLACE deletes the old row and inserts a new one, so a re-set key gets a new rowid and
        // moves to the end of list; -1 means the insert failed.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public synchronized boolean remove(String key) {
        // False when the key was absent.
        return getWritableDatabase().delete(TABLE, KEY + " = ?", new String[]{key}) > 0;
    }

    @Override
    public synchronized boolean clear() {
        getWritableDatabase().delete(TABLE, null, null);
        // The deleted count is ignored, so an already empty table still reports true.
        return true;
    }

    /**
     * Closes and deletes the database file.
     */
    @Override
    public synchronized boolean delete() {
        close();
        return context.deleteDatabase(name);
    }

    /**
     * All values, in the order they were set.
     */
    public synchronized List<String> list() {
        List<String> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{VALUE}, null, null,
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
