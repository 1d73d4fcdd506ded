/*
 * Declares where a container gets the JSON it sends with boot, resume, pause and destroy.
 */
package com.dradenor.yike.mvp.container.lifecycle;

import org.json.JSONObject;

/**
 * The parameters a container hands its courseware with each step of its life.
 */
public interface ILifeParamGetter {
    JSONObject getBootParam();

    JSONObject getResumeParam();

    JSONObject getPauseParam();

    JSONObject getDestroyParam();
}
