/*
 * Handles the web page's OCRScan call: it records the page's callback and the allowAutoCrop flag,
 * asks for camera permission, opens an OCR camera screen for a result, and returns the scan as
 * JSON. PermissionListenerAdapter sends both the start and the denied events to
 * PermissionChecker.requestPermission. That method has IPermissionApplyService check the
 * permission and hand off to GrantedCallback or DeniedCallback. GrantedCallback starts the camera
 * with the action's requestCode and isAllowAutoCrop, reached through the checker's action field.
 * The reply arrives later in onActivityResult, which answers through the callback stored by
 * onAction, so onAction must run first.
 */
package com.baidu.homework.action

import android.app.Activity
import android.content.Intent
import com.baidu.homework.activity.OCRCameraActivity
import com.baidu.homework.activity.OCRCameraLandActivity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.base.ActivityHolder
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.ui.dialog.DialogBuilder
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.lib_book_bag.R
import com.baidu.homework.common.ui.util.DensityUtil
import com.baidu.homework.permission.PermissionHelper
import com.baidu.homework.permission.api.IPermissionApplyService
import com.baidu.homework.utils.LogHolder
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.Setting
import com.baidu.homework.livecommon.util.ActivityUtil
import com.dradenor.annotation.FeAction
import com.dradenor.router.ServiceFactory
import org.json.JSONObject

@FeAction(name ="OCRScan")
class OCRAction : WebAction() {
    private val tag: String = "OCRAction"
    /**
     * Generated once per action instance. GrantedCallback starts the camera with this same code,
     * and onActivityResult ignores any result whose request code differs.
     */
    private val requestCode: Int = WebAction.generateRequestCode()
    /**
     * Kept from onAction until the camera result arrives. Each new onAction replaces it, so only
     * the latest page call gets the scan.
     */
    private var callback: HybridWebView.JsCallback? = null

    /**
     * Starts true and changes only when allowAutoCrop is read successfully, so a call without it
     * reuses the value from an earlier call on this instance.
     */
    var isAllowAutoCrop: Boolean = true
        private set

    override fun onAction(activity: Activity?, params: JSONObject?, callback: HybridWebView.JsCallback?) {
        // A Robust patch that supports the call, or an activity that is gone, ends the action
        // without calling back.
        if (PatchProxy.proxy(arrayOf<Any?>(activity, params, callback), this, changeQuickRedirect, false, 50, arrayOf<Class<*>>(Activity::class.java, JSONObject::class.java, HybridWebView.JsCallback::class.java), Void.TYPE).isSupported || ActivityUtil.isInvalid(activity)) {
            return
        }

        this.callback = callback
        try {
            // Null params make the !! throw, and a missing or non-boolean key makes getBoolean
            // throw. The empty catch swallows both and keeps the previous value.
            isAllowAutoCrop = params!!.getBoolean("allowAutoCrop")
        } catch (e: Exception) {
        }

        LogHolder.logger.info(tag, "allowAutoCrop = " + isAllowAutoCrop)
        val permissions = arrayOf("android.permission.CAMERA")
        val permissionChecker = PermissionChecker(this, activity, permissions)
        PermissionHelper.request(activity, permissions, activity!!.getString(R.string.permission_camera),
                PermissionListenerAdapter(permissionChecker))
    }

    override fun onActivityResult(activity: Activity?, hybridWebView: HybridWebView?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, hybridWebView, requestCode, resultCode, data), this, changeQuickRedirect, false, 51, arrayOf<Class<*>>(Activity::class.java, HybridWebView::class.java, Integer.TYPE, Integer.TYPE, Intent::class.java), Void.TYPE).isSupported) {
            return
        }
        // The base class receives every result, including the ones filtered out below.
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, data)
        // Only this action's request code together with resultCode -1 (Activity.RESULT_OK) is
        // handled, so a cancelled camera screen sends no reply to the page.
        if (requestCode != this.requestCode || resultCode != -1) {
            return
        }
        val scanData = if (data != null) data.getSerializableExtra(OCRCameraActivity.SCAN_DATA) else null
        LogHolder.logger.info(tag, "scanData  scanData= $scanData")
        // With no data intent, scanData is null and Gson returns the string "null", which is still
        // sent as content.
        val jsonStr = Gson().toJson(scanData as Any?)
        LogHolder.logger.info(tag, "scanData  jsonStr= $jsonStr")
        // callback stays null if onAction never ran on this instance, and the scan is then
        // dropped.
        if (callback != null) {
            callback!!.call(buildResponse(0, "content" to jsonStr))
        }
    }

    /**
     * Holds the action, activity and permissions that both permission callbacks read; the activity
     * is the one passed to onAction.
     */
    private class PermissionChecker internal constructor(internal val action: OCRAction, internal val activity: Activity?, internal val permissions: Array<String>) {

        fun requestPermission() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 55, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
                return
            }
            // Without a registered IPermissionApplyService nothing further happens, and the page's
            // callback is never answered.
            val iPermissionApplyService = ServiceFactory.getService(IPermissionApplyService::class.java)
            if (iPermissionApplyService != null) {
                var callback: Action<List<String>> = GrantedCallback(this)
                // On denial the user sees this message in a settings dialog instead of the camera,
                // and the page gets no reply.
                var callback2: Action<List<String>> = DeniedCallback(this, "相机权限未开启\r\n请去系统设置打开权限，再重启示例应用")
                iPermissionApplyService.checkPermission(callback, callback2, *this.permissions)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private class GrantedCallback<T> internal constructor(private val checker: PermissionChecker) : Action<T> {

        override fun onAction(t: T) {
            if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 56, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
                return
            }
            // The permission service delivers the granted permission names; the list itself is not
            // used when opening the camera.
            openCameraActivity(t as List<String>)
        }

        private fun openCameraActivity(list: List<String>) {
            if (PatchProxy.proxy(arrayOf<Any>(list), this, changeQuickRedirect, false, 57, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
                return
            }

            val activity = checker.activity
            // The landscape camera screen is used only when ActivityHolder reports the type
            // "airclass" and the device is a pad. Every other case uses the portrait screen.
            if ("airclass" == ActivityHolder.currentType() && DensityUtil.isPad(checker.activity)) {
                val intent = OCRCameraLandActivity.createIntent(checker.activity, checker.action.isAllowAutoCrop)
                // The safe call skips starting the screen on a null activity, but the statistics
                // event below is still logged.
                activity?.startActivityForResult(intent, checker.action.requestCode)
            } else {
                val intent = OCRCameraActivity.createIntent(checker.activity, checker.action.isAllowAutoCrop)
                activity?.startActivityForResult(intent, checker.action.requestCode)
            }

            StatisticsLogger.log("OPEN_BOOK_OCR_CAMERA")
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private class DeniedCallback<T> internal constructor(private val checker: PermissionChecker, private val message: String) : Action<T> {

        override fun onAction(t: T) {
            if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 58, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
                return
            }
            showPermissionDialog(t as List<String>)
        }

        private fun showPermissionDialog(list: List<String>) {
            if (PatchProxy.proxy(arrayOf<Any>(list), this, changeQuickRedirect, false, 59, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
                return
            }
            // The left button does nothing; the right one, through SettingsDialogListener, opens
            // the system settings page.
            DialogBuilder().show(checker.activity, "温馨提示", "取消", "去设置", SettingsDialogListener(), message, false, false, null)
        }

        private class SettingsDialogListener : DialogBuilder.ButtonClickListener {

            override fun OnLeftButtonClick() {}

            override fun OnRightButtonClick() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 60, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
                    return
                }
                val iPermissionApplyService = ServiceFactory.getService(IPermissionApplyService::class.java) as IPermissionApplyService?
                if (iPermissionApplyService != null) {
                    // Returning from the settings page triggers NoOpCallback, so the permission is
                    // not checked again and the camera is not opened.
                    iPermissionApplyService.startSystemSettingPageForResult(NoOpCallback)
                }
            }

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            private  object NoOpCallback : Setting.Action {

                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onAction() {
                }
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Sends PermissionHelper's events to the checker. onStart runs the denied path itself, so
     * requestPermission is reached both when the request starts and when it is denied; onEnd is
     * ignored.
     */
    private class PermissionListenerAdapter(private val checker: PermissionChecker) : PermissionHelper.SimpleCallback() {

        override fun onStart() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 53, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
                return
            }
            super.onStart()
            onDenied()
        }

        override fun onDenied() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 54, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
                return
            }
            super.onDenied()
            checker.requestPermission()
        }

        override fun onEnd() {}

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Wraps code and pairs as {"code": code, "data": {...}}: code 0 with "content" to "[]" gives
     * {"code":0,"data":{"content":"[]"}}. A repeated key keeps its last value, and a supporting
     * patch can supply the whole object instead.
     */
    fun buildResponse(code: Int, vararg params: Pair<String, Any>): JSONObject {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(code), params), this, changeQuickRedirect, false, 52, arrayOf<Class<*>>(Integer.TYPE, emptyArray<Pair<*, *>>().javaClass), JSONObject::class.java)
        if (result.isSupported) {
            return result.result as JSONObject
        }

        val obj = JSONObject()
        obj.put("code", code)
        val data = JSONObject()
        for (pair in params) {
            data.put(pair.first, pair.second)
        }
        obj.put("data", data)
        return obj
    }

    /**
     * Static hook that PatchProxy reads for the methods of OCRAction itself; each nested class
     * keeps its own.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
