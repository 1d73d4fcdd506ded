/*
 * End-to-end Robolectric test of a live lesson room: a local BackendServer, set up through
 * ContainerRoutes, serves the room and marks the lesson live, then the started AbsLiveRoomActivity
 * must add a HandsUpView as the last child of its content. Mic signals sent on LcsMessageService
 * must then show up in the event_LIVE_INFO log. The server is needed only until the card exists
 * and is closed right after.
 */
package com.syronix.airclass.live.plugin.mic;

import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.ContainerTests;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpView;
import com.syronix.lcs.LcsMessageService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.ContainerRoutes;

@RunWith(RobolectricTestRunner.class)
public class MicMessageHandlerTest {
    /** A live lesson's room shows the hands-up card; the mic messages of its long connection reach the card's reports. */
    @Test
    public void aLiveRoomShowsTheCardAndTakesMicMessages() throws Exception {
        Application app = ContainerTests.reset();
        BackendServer server = ContainerTests.server(app);
        ContainerRoutes routes = new ContainerRoutes(server);
        // The routes register the room and mark the lesson live as MATH_LIVE, the state in which
        // the room shows the card.
        routes.addRoom(COURSE, LESSON, 1, false);
        routes.setLive(COURSE, LESSON, "MATH_LIVE", 9, "");
        AbsLiveRoomActivity room = Robolectric.buildActivity(AbsLiveRoomActivity.class, AbsLiveRoomActivity.createIntent(app, COURSE, LESSON)).setup().get();
        ViewGroup content = room.findViewById(android.R.id.content);
        // The card is not there right after setup(), so await polls until the last content child
        // is a HandsUpView.
        ContainerTests.await(() -> content.getChildAt(content.getChildCount() - 1) instanceof HandsUpView);
        server.close();
        HandsUpView card = (HandsUpView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("举手", ((TextView) card.findViewById(R.id.tv_hands_up)).getText().toString());

        // Two signals are sent, 15008 with msg_id 77 and 15001 with msg_id 78; only the 15008 one
        // is expected in the log.
        LcsMessageService.getInstance().send(15008, new JSONObject("{\"msg_id\":77,\"data\":{}}"));
        LcsMessageService.getInstance().send(15001, new JSONObject("{\"msg_id\":78,\"data\":{}}"));
        // A click with canClick false must add no log line, which keeps the log to the single
        // 15008 entry.
        card.setCanClick(false);
        card.findViewById(R.id.tv_hands_up).performClick();
        // The regex strips each ", msg=" tail up to its newline, leaving only the lesson id,
        // signal number and message id to compare.
        assertEquals("lessonId=345, signo=15008, msgId=77", ContainerTests.log("event_LIVE_INFO").replaceAll(", msg=.*\n", ""));
    }
}
