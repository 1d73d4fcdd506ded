/*
 * Test fixture that starts a LiveBaseActivity, builds a MicPlugin for course 12, lesson 345 and
 * uid 9, and acts as the plugin's MicViewListener. Listener callbacks and every long-connection
 * message the plugin gets are recorded in heard, in order, for the mic tests to check.
 */
package com.syronix.airclass.live.plugin.mic;

import android.graphics.Bitmap;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.ContentType;
import com.syronix.airclass.live.plugin.mic.core.MicRoomInfo;
import com.syronix.airclass.live.plugin.mic.core.MicViewListener;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A live room running the mic plugin, with the room's mic video view telling what it is asked. */
public class MicRoom implements MicViewListener {
    public final List<String> heard = new ArrayList<>();
    public final LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
    public final MicRoomInfo info = new MicRoomInfo(activity, ContentType.LIVE_LESSON, 12, 345, 9, "");
    public final MicPlugin plugin;

    public MicRoom() {
        // An empty FrameLayout becomes the content before the plugin is built, so the plugin's
        // card has a content view to attach to.
        activity.setContentView(new android.widget.FrameLayout(activity));
        plugin = new MicPlugin(info, this, null) {
            @Override
            public void onLcsMessage(org.json.JSONObject message) {
                // Records sig_no, 0 when it is absent, before the plugin's own handling, so tests
                // see even messages the plugin ignores.
                heard.add("message " + message.optInt("sig_no"));
                super.onLcsMessage(message);
            }
        };
    }

    @Override
    public void screenShot(Bitmap bitmap, String info) {
        heard.add("screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + info);
    }

    @Override
    public void hideLoadingViewAndTeacherDefaultIcon() {
        heard.add("loading hidden");
    }
}
