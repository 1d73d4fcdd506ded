/*
 * Checks that PageRecoveryStorage hands a stored page out only once, and only while it is fresh.
 * The private static storeTime is set back with reflection to test staleness. Storing null makes
 * the next read return null.
 */
package com.dradenor.yike.mvp.resourcedown.live;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.homework.common.net.model.v1.PageRecovery;

import org.junit.Test;

import java.lang.reflect.Field;

public class PageRecoveryStorageTest {
    @Test
    public void handsTheStoredPageOutOnceWithinTenSeconds() throws Exception {
        PageRecovery page = new PageRecovery();
        PageRecoveryStorage.storePageData(page);
        assertSame(page, PageRecoveryStorage.getPageData());
        assertNull(PageRecoveryStorage.getPageData());

        PageRecoveryStorage.storePageData(page);
        Field storeTime = PageRecoveryStorage.class.getDeclaredField("storeTime");
        storeTime.setAccessible(true);
        // Setting storeTime back by exactly 10 000 ms makes the page count as stale, so ten
        // seconds is already too old.
        storeTime.setLong(null, System.currentTimeMillis() - 10_000);
        assertNull(PageRecoveryStorage.getPageData());

        PageRecoveryStorage.storePageData(null);
        assertNull(PageRecoveryStorage.getPageData());
    }
}
