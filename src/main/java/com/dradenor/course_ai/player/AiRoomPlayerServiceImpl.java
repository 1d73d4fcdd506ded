/*
 * Component service that puts the AI course player on screen: construction adds the player's main
 * view and a gesture overlay to the given container and starts playback, and the first video or
 * audio frame triggers a one-time volume check. The player comes from
 * AiPlayerUtil.getAiPlayerService and the loading indicator from the registered
 * IRoomLoadingService, both looked up through ComponentServiceManager, so both must be registered
 * before this object is built. Each overridden method first lets PatchProxy return a patched
 * result.
 */
package com.dradenor.course_ai.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.listener.VideoListenerAdapter;
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService;
import com.dradenor.course_ai.player.interfacePlayer.IAiRoomPlayerServiceImpl;
import com.dradenor.course_ai.player.widget.AiPlayerGestureView;
import com.dradenor.course_ai.service.IRoomLoadingService;

public final class AiRoomPlayerServiceImpl extends AbsComponentService implements IAiRoomPlayerServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long courseId;
    private final long lessonId;
    private final FrameLayout container;
    private final Context context;
    /**
     * Starts false and is set true at the end of construction; the first-frame callback clears it,
     * so checkSoundLevel runs from there at most once per instance.
     */
    boolean isOnExecuteOnce;

    public AiRoomPlayerServiceImpl(ControllerProvider componentProvider, long courseId, long lessonId, FrameLayout container, Context context) {
        super(componentProvider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.container = container;
        this.context = context;
        // The player view is added first and the gesture view second, so the gesture view sits
        // above it in the FrameLayout and receives touches first.
        addVideoPlayView();
        addGestureView();
        this.isOnExecuteOnce = true;
    }

    public final long getCourseId() {
        return this.courseId;
    }

    public final long getLessonId() {
        return this.lessonId;
    }

    public final FrameLayout getContainer() {
        return this.container;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void addVideoPlayView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IComponentService service = ComponentServiceManager.getInstance().queryComponentService(IRoomLoadingService.class);
        final IRoomLoadingService roomLoadingService = (IRoomLoadingService) service;
        IAIPlayService playerService = AiPlayerUtil.getAiPlayerService();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 17 is Gravity.CENTER, and the background set below is opaque black (0xFF000000) around
        // the player view.
        layoutParams.gravity = 17;
        this.container.addView(playerService.getMainPlayerView(), layoutParams);
        this.container.setBackgroundColor(-16777216);
        // The listener is registered before startPlay so the first-frame callback is not missed;
        // it updates the loading service and runs the volume check.
        playerService.addVideoListener(new VideoListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFirstVideoOrAudio() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29377, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onFirstVideoOrAudio();
                roomLoadingService.showStatus(0, 0);
                // 首帧出现后只检查一次音量
                if (AiRoomPlayerServiceImpl.this.isOnExecuteOnce) {
                    AiRoomPlayerServiceImpl.this.isOnExecuteOnce = false;
                    AiRoomPlayerServiceImpl.this.checkSoundLevel();
                }
            }
        });
        // The two showStatus calls bracket startup: (0, 1) just before playing, (0, 0) once the
        // first frame arrives.
        roomLoadingService.showStatus(0, 1);
        playerService.startPlay();
    }

    @Override
    public void addGestureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call adds a new AiPlayerGestureView filling the container.
        this.container.addView(new AiPlayerGestureView(this.context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void checkSoundLevel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Delegates to AiPlayerUtil.checkSound, which shows a toast when music-stream volume is
        // below 20% of its maximum.
        AiPlayerUtil.checkSound(this.context);
    }
}
