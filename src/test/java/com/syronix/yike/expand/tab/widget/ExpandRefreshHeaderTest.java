/*
 * Drives the custom refresh header found inside the course page layout. setUp inflates that layout
 * into a plain activity and idles the looper, then takes the header view reported by the
 * SmartRefreshLayout together with its title text and progress image. One test feeds refresh
 * states and finish results straight into the header and reads the title and the progress
 * rotation. The other passes a proxy kernel that records each background colour the header asks it
 * to draw.
 */
package com.syronix.yike.expand.tab.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.syronix.airclass.expand.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExpandRefreshHeaderTest {
    private Activity activity;
    private SmartRefreshLayout layout;
    private ExpandRefreshHeader header;
    private TextView title;
    private ImageView progress;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(com.syronix.airclass.sale.R.layout.study_fragment_my_course);
        // Lets queued main-thread work run before the refresh layout is asked for its header.
        ShadowLooper.idleMainLooper();
        layout = activity.findViewById(com.syronix.airclass.sale.R.id.study_refresh);
        header = (ExpandRefreshHeader) layout.getRefreshHeader().getView();
        title = header.findViewById(R.id.tvHeaderRefresh);
        progress = header.findViewById(R.id.ivProgress);
    }

    private void state(RefreshState state) {
        // The old state is always None; only the new state matters to these checks.
        header.onStateChanged(layout, RefreshState.None, state);
    }

    @Test
    public void showsEachRefreshStateAndSpinsWhileRefreshing() {
        state(RefreshState.PullDownToRefresh);
        assertEquals("下拉刷新", title.getText().toString());
        state(RefreshState.ReleaseToRefresh);
        assertEquals("释放刷新", title.getText().toString());
        state(RefreshState.RefreshReleased);
        assertEquals("正在刷新", title.getText().toString());
        // After 300 ms of refreshing, the progress image has turned away from 0, so the spin is
        // running.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotEquals(0f, progress.getRotation(), 0f);

        // onFinish returns the time in milliseconds, 500 here, that the finish state stays on
        // screen, and it sets the success title.
        assertEquals(500, header.onFinish(layout, true));
        assertEquals("刷新完成", title.getText().toString());
        header.onFinish(layout, false);
        assertEquals("刷新失败", title.getText().toString());
        // Returning to None restores the code_pull_refresh text, and 300 ms later the rotation is
        // back at 0, so the spin has stopped.
        state(RefreshState.None);
        assertEquals(activity.getString(R.string.code_pull_refresh), title.getText().toString());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0f, progress.getRotation(), 0f);
    }

    @Test
    public void paintsItsBackgroundThroughTheKernelAndTurnsGray() {
        List<Integer> colors = new ArrayList<>();
        // Records the colour argument of each requestDrawBackgroundFor call made for this header,
        // and returns the proxy for every method so that chained kernel calls keep working.
        RefreshKernel kernel = (RefreshKernel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RefreshKernel.class}, (proxy, method, args) -> {
            if (method.getName().equals("requestDrawBackgroundFor") && args[0] == header) {
                colors.add((Integer) args[1]);
            }
            return proxy;
        });
        header.onInitialized(kernel, 100, 200);
        header.setPrimaryColor(Color.RED);
        header.setContentColorGray();

        // onInitialized requests 0, setPrimaryColor requests red, and going gray requests the pad
        // background colour, in that order.
        assertEquals(List.of(0, Color.RED, ContextCompat.getColor(activity, R.color.code_expand_pad_bg)), colors);
        assertEquals(ContextCompat.getColor(activity, R.color.code_color_pr_header_txt_pad), title.getCurrentTextColor());
        assertEquals(R.drawable.code_ptr_progress_gray, shadowOf(progress.getDrawable()).getCreatedFromResId());
    }
}
