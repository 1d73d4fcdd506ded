/*
 * Covers GameInfoDao, which reads and writes one row per user and game through the content
 * provider at GameInfoContract.CONTENT_URI. Rows are built with the row helper and turned into
 * ContentValues by toContentValues. They are then either inserted straight through the
 * ContentResolver or saved with insertGameInfo, which updates an existing pair before inserting.
 * count reads back the provider's total row count to show how many rows exist.
 */
package com.cocos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameInfoDaoTest {
    /**
     * Sets only the id pair and played; every other field stays null.
     */
    private static GameInfo row(String userId, String appId, Integer played) {
        GameInfo row = new GameInfo();
        row.userId = userId;
        row.appId = appId;
        row.played = played;
        return row;
    }

    private static int count() {
        // A query with no projection or selection returns every row; try-with-resources closes the
        // cursor.
        try (Cursor cursor = AppContext.getContext().getContentResolver().query(GameInfoContract.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void readsTheStoredRecordOfOneUsersGame() {
        GameInfo u1 = row("u1", "g1", 1);
        u1.playAtTime = 1700000000000L;
        u1.authCamera = 1;
        u1.extend = "x";
        u1.reserve = "r";
        AppContext.getContext().getContentResolver().insert(GameInfoContract.CONTENT_URI, GameInfoDao.toContentValues(u1));
        // A second user's row checks that a lookup matches on both ids.
        AppContext.getContext().getContentResolver().insert(GameInfoContract.CONTENT_URI, GameInfoDao.toContentValues(row("u2", "g2", 0)));

        GameInfo info = GameInfoDao.queryGameInfo("u1", "g1");
        assertEquals("u1", info.userId);
        assertEquals("g1", info.appId);
        assertEquals(1, (int) info.played);
        assertEquals(1700000000000L, (long) info.playAtTime);
        assertEquals(1, (int) info.authCamera);
        // authRecord was never set on u1, yet it comes back as 0.
        assertEquals(0, (int) info.authRecord);
        assertEquals("x", info.extend);
        assertEquals("r", info.reserve);
        assertNull(GameInfoDao.queryGameInfo("u9", "g9"));
        // u1 and g2 each exist, but not in one row, so the pair still misses.
        assertNull(GameInfoDao.queryGameInfo("u1", "g2"));
    }

    @Test
    public void savesByUpdatingOrElseInserting() {
        assertTrue(GameInfoDao.insertGameInfo(row("u1", "g1", 1)));
        assertEquals(1, (int) GameInfoDao.queryGameInfo("u1", "g1").played);
        // The same pair again: the row is updated in place rather than duplicated, as the count of
        // 1 shows.
        assertTrue(GameInfoDao.insertGameInfo(row("u1", "g1", 0)));
        assertEquals(0, (int) GameInfoDao.queryGameInfo("u1", "g1").played);
        assertEquals(1, count());
    }

    @Test
    public void leavesNullAndEmptyFieldsOutOfTheValues() {
        GameInfo row = row("u1", "g1", 1);
        row.extend = "";
        row.reserve = "";
        ContentValues values = GameInfoDao.toContentValues(row);
        // Only userId, appId and played remain: empty strings are dropped just like nulls.
        assertEquals(3, values.size());
        assertFalse(values.containsKey("extend"));
    }

    @Test
    public void aRowWithoutUserIsNotSaved() {
        assertFalse(GameInfoDao.insertGameInfo(row("", "g1", 1)));
        // The message is read from the second entry logged under runtime_provider.
        assertEquals("_InsertGameInfo row.userID or row.gameID is empty.", ShadowLog.getLogsForTag("runtime_provider").get(1).msg);
        assertEquals(0, count());
    }
}
