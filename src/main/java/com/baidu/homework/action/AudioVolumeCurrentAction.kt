/*
 * Answers the web page's getVolume call with the current media volume as a fraction of its
 * maximum. It reads the music stream through AudioManager and passes the value back through the
 * page's callback.
 */
package com.baidu.homework.action

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.utils.LogHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.annotation.FeAction
import org.json.JSONObject

@FeAction(name="getVolume")
class AudioVolumeCurrentAction : WebAction() {

    override
    fun onAction(activity: Activity, params: JSONObject?, callback: HybridWebView.JsCallback?) {
        // When a Robust patch supports this call, the patched code runs instead and the body below
        // is skipped.
        if (PatchProxy.proxy(arrayOf(activity, params, callback), this, changeQuickRedirect, false, 19, arrayOf(Activity::class.java, JSONObject::class.java, HybridWebView.JsCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        LogHolder.logger.debug("AudioVolumeCurrentAction", "maxVolume = $maxVolume , currentVolume = $currentVolume")
        // Multiplying by 1.0 forces floating-point division, so a current volume of 5 with a
        // maximum of 15 gives 0.333 rather than 0. With a null callback the value is computed but
        // never returned.
        callback?.call(ResponseBuilder.build(0, "volume" to currentVolume * 1.0 / maxVolume))

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null // Robust 补丁使用的静态变量

    }
}
