/*
 * Checks how the web host routes actions by name. A page loads the URL it was opened with, and an
 * unknown action name gets a reply with errNo 404 through the page's callback. HybridActionManager
 * resolves names to action instances, or to null when the class is absent or the name is null. The
 * last test checks that isNeedOnActiviyResult is set for an action that overrides onActivityResult
 * and is not set for a tabled action.
 */
package com.baidu.homework.activity.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.action.AudioVolumeCurrentAction;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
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

        // WebPages.reply strips the callback wrapper from the last script, leaving the JSON
        // argument that holds errNo.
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
        // A null name gives null rather than throwing.
        assertNull(manager.getWebAction(null, null));
    }

    @Test
    public void onlyAnActionThatTakesScreenResultsWaitsForThem() {
        // An anonymous action whose only change is overriding onActivityResult; the test expects
        // that override alone to set the flag.
        WebAction picker = new WebAction() {
            @Override
            public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
            }
        };
        assertTrue(picker.isNeedOnActiviyResult);
        assertFalse(HybridActionManager.getInstance().getWebAction(null, "getVolume").isNeedOnActiviyResult);
    }
}
