/*
 * Reads and writes per-user, per-app game records (play state, timestamp, permission flags, extra
 * text) through the ContentResolver at GameInfoContract.CONTENT_URI. queryGameInfo filters on
 * whichever ids are non-empty and maps the first matching row into a GameInfo. insertGameInfo
 * first tries updateGameInfo and inserts only when that matched no row, so it works as an upsert.
 * Both writes go through toContentValues, which copies only set fields.
 */
package com.cocos.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameInfoDao {
    public static GameInfo queryGameInfo(String userID, String gameID) {
        Cursor cursor = null;
        GameInfo gameInfo = null;
        try {
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            // The always-true base lets each optional filter be appended with a leading "and";
            // with both ids empty the query matches every row.
            String where = " 1 = 1 ";
            List<String> whereArgs = new ArrayList<>();
            if (!TextUtils.isEmpty(userID)) {
                where += String.format(" and  %s = ? ", "user_id");
                whereArgs.add(userID);
            }
            if (!TextUtils.isEmpty(gameID)) {
                where += String.format(" and  %s = ? ", "app_id");
                whereArgs.add(gameID);
            }
            // The projection order fixes the indexes read below, so adding or moving a column
            // means shifting every cursor.getXxx index.
            cursor = resolver.query(GameInfoContract.CONTENT_URI,
                                    new String[]{"user_id", "app_id", "played", "play_at_time", "removed",
                                            "auth_location", "auth_record", "auth_user_info", "auth_write_photos_album",
                                            "auth_camera", "extend", "reserve"},
                                    where, whereArgs.toArray(new String[0]), null);
            // Only the first row is read; if several match (for example only gameID given), the
            // rest are ignored, and no match leaves gameInfo null.
            if (cursor != null && cursor.moveToFirst()) {
                gameInfo = new GameInfo();

                gameInfo.userId = cursor.getString(0);
                gameInfo.appId = cursor.getString(1);
                gameInfo.played = cursor.getInt(2);
                gameInfo.playAtTime = cursor.getLong(3);
                gameInfo.removed = cursor.getInt(4);
                gameInfo.authLocation = cursor.getInt(5);
                gameInfo.authRecord = cursor.getInt(6);
                gameInfo.authUserInfo = cursor.getInt(7);
                gameInfo.authWritePhotosAlbum = cursor.getInt(8);
                gameInfo.authCamera = cursor.getInt(9);
                gameInfo.extend = cursor.getString(10);
                gameInfo.reserve = cursor.getString(11);
            }
        } catch (Exception e) {
            // Any failure, even one thrown mid-mapping, yields null rather than a partly filled
            // object, so callers cannot tell an error from no match.
            gameInfo = null;

            Log.e("runtime_provider", "_GetGameInfo, Exception:" + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return gameInfo;
    }

    public static boolean insertGameInfo(GameInfo row) {
        boolean success = true;
        // An existing (userId, appId) row is updated in place; insert runs only when the update
        // changed no rows or was refused.
        if (!updateGameInfo(row)) {
            ContentResolver resolver = AppContext.getContext().getContentResolver();

            if (TextUtils.isEmpty(row.userId) || TextUtils.isEmpty(row.appId)) {
                Log.e("runtime_provider", "_InsertGameInfo row.userID or row.gameID is empty.");
                success = false;
            } else {
                ContentValues cv = toContentValues(row);
                if (0 != cv.size()) {
                    resolver.insert(GameInfoContract.CONTENT_URI, cv);
                } else {
                    success = false;
                }
            }
        }
        return success;
    }

    public static boolean updateGameInfo(GameInfo row) {
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        String where = String.format("%s = ? and %s = ? ",
                                     "user_id",
                                     "app_id");
        if (TextUtils.isEmpty(row.userId) || TextUtils.isEmpty(row.appId)) {
            Log.e("runtime_provider", "UpdateGameInfo row.userID or row.gameID is empty.");
            return false;
        }
        ContentValues cv = toContentValues(row);
        if (0 == cv.size()) {
            return false;
        } else {
            // Matching uses both ids. A count of 0 means no row matched, which insertGameInfo
            // takes as the cue to insert.
            int count = resolver.update(GameInfoContract.CONTENT_URI,
                                        cv,
                                        where,
                                        new String[]{row.userId, row.appId});
            return count > 0;
        }
    }

    /**
     * Null fields are omitted, so an update leaves those columns untouched; a row with only
     * userId, appId and played=1 changes just played.
     */
    public static ContentValues toContentValues(GameInfo row) {
        ContentValues cv = new ContentValues();

        if (row.userId != null) {
            cv.put("user_id", row.userId);
        }
        if (row.appId != null) {
            cv.put("app_id", row.appId);
        }
        if (row.played != null) {
            cv.put("played", row.played);
        }
        if (row.playAtTime != null) {
            cv.put("play_at_time", row.playAtTime);
        }
        if (row.removed != null) {
            cv.put("removed", row.removed);
        }
        if (row.authLocation != null) {
            cv.put("auth_location", row.authLocation);
        }
        if (row.authRecord != null) {
            cv.put("auth_record", row.authRecord);
        }
        if (row.authUserInfo != null) {
            cv.put("auth_user_info", row.authUserInfo);
        }
        if (row.authWritePhotosAlbum != null) {
            cv.put("auth_write_photos_album", row.authWritePhotosAlbum);
        }
        if (row.authCamera != null) {
            cv.put("auth_camera", row.authCamera);
        }
        // Unlike the numeric fields, empty strings are skipped too, so extend and reserve cannot
        // be set to an empty string through this method.
        if (!TextUtils.isEmpty(row.extend)) {
            cv.put("extend", row.extend);
        }
        if (!TextUtils.isEmpty(row.reserve)) {
            cv.put("reserve", row.reserve);
        }
        return cv;
    }
}
