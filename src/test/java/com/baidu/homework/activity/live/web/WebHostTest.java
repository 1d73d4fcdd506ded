package com.baidu.homework.activity.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.baidu.homework.action.AudioVolumeCurrentAction;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebHostTest {
    @Test
    public void opensItsUrlAndAnswersUnknownActionsNotFound() throws Exception {
        LiveCacheHybridActivity activity = WebPages.open("h://p");
        assertEquals("h://p", activity.getWebView().getUrl());

        JSONObject reply = new JSONObject(WebPages.reply(WebPages.call(activity, "nope", "{}")));
        assertEquals(404, reply.getInt("errNo"));
    }

    @Test
    public void findsEachTabledActionByNameAndNoneForAClassTheAppLacks() {
        HybridActionManager manager = HybridActionManager.getInstance();
        assertTrue(manager.getWebAction(null, "getVolume") instanceof AudioVolumeCurrentAction);
        assertTrue(manager.getWebAction(null, "getCacheSpaceInfo") != null);
        // listed by the container table, but the class isn't in this app
        assertNull(manager.getWebAction(null, "closeContainer"));
        assertNull(manager.getWebAction(null, null));
    }
}
