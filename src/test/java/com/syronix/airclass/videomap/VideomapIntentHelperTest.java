/*
 * Checks that VideomapIntentHelper hands back the very list object stored in an intent under a
 * pair of keys, and null for an intent that never had one.
 */
package com.syronix.airclass.videomap;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Videomap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideomapIntentHelperTest {
    @Test
    public void passesTheSameListThroughAnIntent() {
        ArrayList<Videomap> maps = new ArrayList<>(Arrays.asList(new Videomap(), new Videomap()));
        Intent intent = new Intent();
        VideomapIntentHelper.putVideomapList(maps, intent, "b", "l");
        // assertSame compares references, so the helper must return the stored list itself, not a
        // copy.
        assertSame(maps, VideomapIntentHelper.getVideomapList(intent, "b", "l"));
        assertNull(VideomapIntentHelper.getVideomapList(new Intent(), "b", "l"));
    }
}
