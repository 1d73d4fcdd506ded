/*
 * Holds room-wide LiveData that the parts of one live room activity observe; get returns the same
 * instance to every caller that passes that activity.
 */
package com.baidu.homework.livecommon.baseroom.component.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * The live room's state its parts watch: the interaction the teacher force-finished (its id) and
 * whether the room runs in fast mode (no own video).
 */
public class LivingRoomViewModel extends ViewModel {
    /**
     * Both values stay null until first set, so observers must treat null as not yet known.
     */
    public final MutableLiveData<Long> forceFinishInteractLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fastModeLiveData = new MutableLiveData<>();

    public static LivingRoomViewModel get(LiveBaseActivity activity) {
        return new ViewModelProvider(activity).get(LivingRoomViewModel.class);
    }
}
