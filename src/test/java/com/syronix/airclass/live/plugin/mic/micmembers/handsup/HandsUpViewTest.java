/*
 * Robolectric tests for the HandsUpView that MicPlugin attaches to a MicRoom's content: where it
 * sits, that it starts hidden, the texts of its waiting, raised, connecting and other-member
 * states, and what taps on its buttons do. States are set by direct calls or by clicks. The
 * event_LIVE_INFO log and the account preferences are used to check the side effects of those
 * taps.
 */
package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.baidu.homework.livecommon.LiveAccount;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.mic.MicRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HandsUpViewTest {
    private final MicRoom room = new MicRoom();
    private final HandsUpView card = room.plugin.handsUpView;

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachStateOfTheCard() {
        // The card is a direct child of the activity's content, at the bottom right, and stays
        // invisible until show() is called.
        assertEquals(room.activity.findViewById(android.R.id.content), card.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) card.getLayoutParams()).gravity);
        assertEquals(View.INVISIBLE, card.getVisibility());
        card.show(false);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("老师正在选同学上麦…", text(R.id.tv_hands_content));
        assertEquals("举手", text(R.id.tv_hands_up));
        // Each state call replaces the content text; showOtherMember also names the speaker and
        // hides the hands-up button.
        card.showRaised();
        assertEquals("已举手，老师正在选同学…", text(R.id.tv_hands_content));
        assertEquals("取消", text(R.id.tv_hands_up));
        card.showConnecting();
        assertEquals("正在连麦发言中…", text(R.id.tv_hands_content));
        MicMemberModel member = new MicMemberModel();
        member.uname = "小明";
        card.showOtherMember(member);
        assertEquals("小明 发言中", text(R.id.tv_hands_content));
        assertEquals(View.GONE, card.findViewById(R.id.tv_hands_up).getVisibility());
    }

    @Test
    public void tapsRaiseTheHandOrFoldTheCard() {
        card.show(false);
        // A tap while waiting raises the hand, shown by the raised text.
        card.findViewById(R.id.tv_hands_up).performClick();
        assertEquals("已举手，老师正在选同学…", text(R.id.tv_hands_content));

        // With clicks disabled a second tap changes nothing and logs nothing, so only the first
        // tap's event_LIVE_INFO line is there.
        card.setCanClick(false);
        card.findViewById(R.id.tv_hands_up).performClick();
        assertEquals("已举手，老师正在选同学…", text(R.id.tv_hands_content));
        assertEquals(1, ShadowLog.getLogsForTag("event_LIVE_INFO").size());

        // With a uid of 5 stored in the account preferences, the hand button folds the bottom
        // layout on one tap and shows it again on the next.
        room.activity.getSharedPreferences(LiveAccount.PREFERENCES, Context.MODE_PRIVATE).edit().putLong("uid", 5).commit();
        card.findViewById(R.id.live_lesson_hand_btn).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.bottom_layout).getVisibility());
        card.findViewById(R.id.live_lesson_hand_btn).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.bottom_layout).getVisibility());
    }
}
