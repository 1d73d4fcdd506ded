/*
 * Serves the teacher's stream to a mixed room. Views register under a layer key to be handed its
 * surfaces. Callers pull the stream and pick or reset its definition.
 */
package com.dradenor.yike.mvp.mix.service.teacher;

import android.view.SurfaceView;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * The teacher's stream of a mixed room: who wants its surfaces (by layer: 1 the teacher, 2 the
 * courseware) and its definition.
 */
public interface IMixTeacherStreamService extends IComponentService {
    void addListener(int key, StreamEventListener listener);

    SurfaceView getSurface(int type);

    void switchDefinition(String definitionType);

    void defaultDefinition();

    void pullTeacherStream();

    interface StreamEventListener {
        /**
         * Receives each surface made for the layer key the listener was added under.
         */
        void onGenerateSurfaceView(SurfaceView surfaceView);
    }
}
