/*
 * Checks that VideoMapViewModel.getInstance gives one view model per activity and that a map
 * posted to its live data reaches an observer. postValue only delivers through the main looper, so
 * the looper is idled before the observer's list is read.
 */
package com.syronix.airclass.live.playback.viewmodel;

import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.Videomap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoMapViewModelTest {
    @Test
    public void oneViewModelPerActivityHandsOnItsMap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoMapViewModel viewModel = VideoMapViewModel.getInstance(activity);
        // A second lookup for the same activity gives back the same instance.
        assertSame(viewModel, VideoMapViewModel.getInstance(activity));
        List<Videomap> seen = new ArrayList<>();
        viewModel.videoMapLiveData.observe(activity, seen::add);
        Videomap map = new Videomap();
        viewModel.videoMapLiveData.postValue(map);
        ShadowLooper.idleMainLooper();
        // The observer receives the very map that was posted.
        assertSame(map, seen.get(0));
    }
}
