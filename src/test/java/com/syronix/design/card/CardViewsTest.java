/*
 * Checks the card widgets: the input button drops rapid taps, the collect and like buttons show
 * state icons and colours, the follow buttons report taps, and the hot comment builds styled
 * spans. Each test records callbacks in order in the shared calls list and compares it as a string
 * at the end. state() renders a button as the resource id of its icon, its text and its text
 * colour, so a single string compare checks all three.
 */
package com.syronix.design.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.design.R;
import com.syronix.design.card.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// AbsInputClickView reads the clock through System.currentTimeMillis: instrumented, it reads the test's clock
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syronix.design.card.AbsInputClickView")
public class CardViewsTest {
    /**
     * JUnit builds a fresh test instance for each test, so every test gets its own activity and an
     * empty calls list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static String state(AbsInputClickView view) {
        TextView text = view.findViewById(R.id.input_text);
        // getCreatedFromResId gives the resource the icon drawable was loaded from, so the icon is
        // compared by resource id.
        return Shadows.shadowOf(view.icon.getDrawable()).getCreatedFromResId() + " " + text.getText() + " " + text.getCurrentTextColor();
    }

    private int color(int resId) {
        // Resolves a colour resource to the ARGB int that getCurrentTextColor returns.
        return activity.getResources().getColor(resId);
    }

    @Test
    public void inputButtonDropsTapsWithin500msOfTheLast() {
        // Sets the wall clock the instrumented view reads; later looper idling moves this clock
        // forward together with uptime.
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
        long start = SystemClock.uptimeMillis();
        Activity host = activity;
        AbsInputClickView view = new AbsInputClickView(host) {
            {
                // The anonymous subclass inflates the v2 input layout in its initializer, before
                // any tap.
                initView(host, R.layout.uxc_card_input_item_view_v2);
            }

            @Override
            public void onSingleClick() {
                calls.add(String.valueOf(SystemClock.uptimeMillis() - start));
            }
        };
        // Traced with a 500 ms window measured from the previous tap, whether or not it was kept:
        // the tap at 0 is kept, 300 is 300 after it and dropped, 700 is 400 after 300 and dropped,
        // and 1300 is 600 after 700 and kept.
        for (long at : new long[]{0, 300, 700, 1300}) {
            // Idles by the gap between the target offset and the uptime already elapsed, so each
            // tap lands exactly at its offset.
            ShadowLooper.idleMainLooper(at - (SystemClock.uptimeMillis() - start), TimeUnit.MILLISECONDS);
            view.performClick();
        }
        assertEquals("[0, 1300]", calls.toString());
    }

    @Test
    public void collectAndLikeButtonsShowTheirState() {
        InputCollectViewV2 collect = new InputCollectViewV2(activity);
        // Before setStatus, the button shows the normal icon, the text "111" and colour c1_3.
        assertEquals(R.drawable.uxc_card_bar_item_collect_v2 + " 111 " + color(R.color.c1_3), state(collect));
        collect.setStatus(2, "12");
        // Status 2 switches to the "_ed" icon and colour f_4; status 1 returns to the normal icon
        // and c1_3.
        assertEquals(R.drawable.uxc_card_bar_item_collect_ed_v2 + " 12 " + color(R.color.f_4), state(collect));
        collect.setStatus(1, "11");
        assertEquals(R.drawable.uxc_card_bar_item_collect_v2 + " 11 " + color(R.color.c1_3), state(collect));

        InputLikeViewV2 like = new InputLikeViewV2(activity);
        assertEquals(R.drawable.uxc_card_bar_item_dianzan_n_v2 + " 111 " + color(R.color.c1_3), state(like));
        like.setStatus(2, "8");
        // For the like button, status 2 uses colour c6_1 instead.
        assertEquals(R.drawable.uxc_card_bar_item_dianzan_ed_v2 + " 8 " + color(R.color.c6_1), state(like));
    }

    @Test
    public void followButtonsReportTapsWithTheFollowFlag() {
        FollowView view = new FollowView(activity) {
            {
                // The initializer sets the subclass-visible callback and the followed flag before
                // any tap.
                callback = followed -> calls.add("followed " + followed);
                followed = true;
            }
        };
        assertNotNull(view.findViewById(R.id.add_tips));
        // The tap reports the followed flag, true here; the v2 button's flag is never set, so it
        // reports false.
        view.performClick();
        ColorDrawable background = new ColorDrawable(0xFFFF0000);
        // setBackgroud installs the given drawable itself as the view's background.
        view.setBackgroud(background);
        assertSame(background, view.getBackground());

        FollowViewV2 v2 = new FollowViewV2(activity) {
            {
                callback = followed -> calls.add("v2 " + followed);
            }
        };
        assertNotNull(v2.findViewById(R.id.follow_icon_ing));
        assertNotNull(v2.findViewById(R.id.add_icon));
        v2.performClick();
        assertEquals("[followed true, v2 false]", calls.toString());
    }

    @Test
    public void hotCommentShowsTheNicknameAndReportsTaps() {
        HotCommentTextView view = new HotCommentTextView(activity);
        // With a flag of 1, the text is the nickname, two characters for the icon span, "：" and
        // the comment, as asserted below.
        view.setData("小明", "好课", 1, text -> calls.add("nick [" + text + "]"), text -> calls.add("comment " + text));
        Spanned text = (Spanned) view.getText();
        assertEquals("小明  ：好课", text.toString());
        ForegroundColorSpan color = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(color(R.color.c9_1), color.getForegroundColor());
        // The colour span covers exactly the two-character nickname.
        assertEquals(2, text.getSpanEnd(color));
        ImageSpan icon = text.getSpans(0, text.length(), ImageSpan.class)[0];
        // The icon span's drawable is BitmapUtils.getIconSize wide.
        assertEquals(BitmapUtils.getIconSize(activity), icon.getDrawable().getIntrinsicWidth());

        // A tap on the nickname span calls the first callback with empty text; a tap on the view
        // calls the second with the comment.
        text.getSpans(0, 2, ClickableSpan.class)[0].onClick(view);
        view.performClick();
        assertEquals("[nick [], comment 好课]", calls.toString());

        // no callback: taps on the text are not bound; no landlord icon for others
        HotCommentTextView plain = new HotCommentTextView(activity);
        plain.setData("小红", "不错", 0, null, null);
        // With a flag of 0, no icon characters are added, so the nickname runs straight into "：".
        assertEquals("小红：不错", plain.getText().toString());
        assertFalse(plain.hasOnClickListeners());
    }
}
