/*
 * Serves GameInfoContract's table from the SQLite file game_info.db through a helper made in
 * onCreate. Every operation ignores the URI except to build insert's returned URI. Selection,
 * arguments and values go straight to SQLiteDatabase on game_info, so callers filter rows
 * themselves. The (user_id, app_id) primary key keeps one row per user and game.
 */
package com.cocos.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the game records of GameInfoContract in SQLite, one row per user and game.
 */
public class GameInfoProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database: the file is opened and the table created
        // on the first getReadableDatabase or getWritableDatabase call, so onCreate stays cheap.
        helper = new SQLiteOpenHelper(getContext(), "game_info.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // user_id and app_id are NOT NULL and form the primary key, so a second insert for
                // the same pair fails.
                db.execSQL("CREATE TABLE " + GameInfoContract.TABLE + " (user_id TEXT NOT NULL, app_id TEXT NOT NULL,"
                        + " played INTEGER, play_at_time INTEGER, removed INTEGER, auth_location INTEGER,"
                        + " auth_record INTEGER, auth_user_info INTEGER, auth_write_photos_album INTEGER,"
                        + " auth_camera INTEGER, extend TEXT, reserve TEXT, PRIMARY KEY (user_id, app_id))");
            }

            // With 1 as the only version this is never called; a higher version number would reach
            // it with the old table left as it was.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(GameInfoContract.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(GameInfoContract.TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, such as a duplicate (user_id, app_id) or a
        // missing NOT NULL column; otherwise the row id is appended, so row 5 gives
        // .../game_info/5.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(GameInfoContract.TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(GameInfoContract.TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
