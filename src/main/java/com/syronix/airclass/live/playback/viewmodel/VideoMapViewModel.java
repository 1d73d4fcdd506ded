/*
 * Holds the playback screen's video map and playback info in two LiveData objects on a ViewModel
 * shared per activity. Views and fragments of the same activity can then observe or post the same
 * data.
 */
package com.syronix.airclass.live.playback.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VideoMapViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MutableLiveData<Videomap> videoMapLiveData = new MutableLiveData<>();
    public MutableLiveData<PlaybackInfo> playbackInfoLiveData = new MutableLiveData<>();
    public static VideoMapViewModel getInstance(FragmentActivity fragmentActivity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragmentActivity }, null, changeQuickRedirect, true, 17437, new Class[]{FragmentActivity.class}, VideoMapViewModel.class);
        if (result.isSupported) {
            return (VideoMapViewModel) result.result;
        }
        // The ViewModel is scoped to the activity, so each call with the same activity returns the
        // same instance and the same two LiveData objects.
        return ViewModelProviders.of(fragmentActivity).get(VideoMapViewModel.class);
    }
}
