/*
 * Holds the directory as LiveData so that observing views redraw when it is set. Companion.get
 * scopes the model to the activity, so the room screen's fragments share one instance that
 * survives configuration changes.
 */
package com.dradenor.course_ai.signal;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

import java.util.List;

/**
 * The AI room's state its parts watch: the lesson's directory.
 */
public class AiViewModel extends ViewModel {
    public static final Companion Companion = new Companion();
    /**
     * Holds no value until the directory is first set.
     */
    private final MutableLiveData<List<LiveAiRoomInfo.VideoDirectoryItem>> directoryListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<LiveAiRoomInfo.VideoDirectoryItem>> getDirectoryListLiveData() {
        return directoryListLiveData;
    }

    public static final class Companion {
        /** The room screen's one view model. */
        public AiViewModel get(FragmentActivity activity) {
            // ViewModelProvider returns this activity's existing model, or creates it on first
            // use.
            return new ViewModelProvider(activity).get(AiViewModel.class);
        }
    }
}
