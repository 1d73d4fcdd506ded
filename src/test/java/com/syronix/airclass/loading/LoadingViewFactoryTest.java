/*
 * Checks that both views from LoadingViewFactory come back without a parent and that their
 * ivLoadingView image ends up with a drawable. The image may be set later, so the loop sleeps 20
 * ms and runs the main looper up to 250 times, about five seconds, before asserting.
 */
package com.syronix.airclass.loading;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework_livecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewFactoryTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void madeLoadingViewsShowTheLoadingPicture() throws Exception {
        for (View view : new View[]{LoadingViewFactory.INSTANCE.createLoadingView(activity), LoadingViewFactory.INSTANCE.createRoundLoadingView(activity)}) {
            // The factory hands back a detached view, so the caller chooses where to add it.
            assertNull(view.getParent());
            ImageView loading = view.findViewById(R.id.ivLoadingView);
            for (int i = 0; i < 250 && loading.getDrawable() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(loading.getDrawable());
        }
    }
}
