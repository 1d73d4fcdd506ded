/*
 * Handles the web page's setVolume call by turning a fraction from the params into a step of the
 * music stream. It then acknowledges the call with code 0.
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

@FeAction(name="setVolume")
class AudioVolumeSetAction : WebAction() {

    override
    fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.JsCallback) {
        if (PatchProxy.proxy(arrayOf(activity, params, returnCallback), this, changeQuickRedirect, false, 20, arrayOf(Activity::class.java, JSONObject::class.java, HybridWebView.JsCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // getDouble throws JSONException when "volume" is missing or not numeric, so the call ends
        // without a reply.
        val audioVolume = params.getDouble("volume")
        LogHolder.logger.debug("AudioVolumeSetAction", "set audioVolume = $audioVolume")
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // toInt truncates toward zero, so 0.5 with a maximum of 15 gives 7.5 and sets step 7.
        // Flags 0 asks for no volume UI or sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (audioVolume * maxVolume).toInt(), 0)
        returnCallback.call(ResponseBuilder.build(0))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null // Robust 补丁使用的静态变量

    }
}
