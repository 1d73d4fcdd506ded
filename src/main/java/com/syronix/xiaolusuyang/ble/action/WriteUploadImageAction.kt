/*
 * Handles the "uploadImageAutoMark" web action. It reads type, characters and tId from the page's
 * params and requires the activity to be a LiveModulePort, which supplies the course and lesson
 * ids. If camera permission is missing, a dialog asks for it before OCR capture starts. The JS
 * callback is kept in a field so onActivityResult can later report the image URL for request code
 * 12121.
 */
package com.syronix.xiaolusuyang.ble.action

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.dialog.DialogBuilder
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.LiveAccount
import com.baidu.homework.livecommon.baseroom.LiveModulePort
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.util.ToastUtil2
import com.baidu.homework.permission.api.IPermissionApplyService
import com.syronix.common.datastorage.StorageUtil
import com.syronix.throwscreen.control.utils.PermissionUtils
import com.syronix.xiaolusuyang.ocr.OcrManager
import com.syronix.xiaolusuyang.ocr.OcrUtils
import com.dradenor.annotation.FeAction
import com.dradenor.router.ServiceFactory
import org.json.JSONObject

@FeAction(name = "uploadImageAutoMark")
class WriteUploadImageAction : WebAction() {
    /**
     * Holds the callback from the latest onAction that passed validation, so onActivityResult
     * answers that page. A later call replaces it.
     */
    private var callback: HybridWebView.JsCallback? = null
    /**
     * One builder is reused for each dialog, so getDialog().dismiss() closes any dialog still open
     * from an earlier call.
     */
    private var dialog = DialogBuilder()

    override fun onAction(
        activity: Activity?,
        params: JSONObject?,
        callback: HybridWebView.JsCallback?,
    ) {
        // A null activity returns without replying to the page.
        if (activity == null) {
            return
        }
        // Each invalid-param branch replies code -2 with an empty imgUrl and stops.
        if (params == null) {
            OcrUtils.log(TAG, "params is null")
            callback?.call(buildResult(-2, ""))
            return
        }
        val type: Int
        // getInt and getString throw when the key is absent, which is how missing params are
        // detected.
        try {
            type = params.getInt("type")
        } catch (e: Exception) {
            callback?.call(buildResult(-2, ""))
            OcrUtils.log(TAG, "params type is null")
            return
        }
        val characters: String
        try {
            characters = params.getString("characters")
        } catch (e: Exception) {
            callback?.call(buildResult(-2, ""))
            OcrUtils.log(TAG, "params characters is null")
            return
        }
        val tId: String
        try {
            tId = params.getString("tId")
        } catch (e: Exception) {
            callback?.call(buildResult(-2, ""))
            OcrUtils.log(TAG, "params tID is null")
            return
        }
        OcrUtils.log(TAG, "$type characters=$characters$tId")
        // The callback is stored before the LiveModulePort check. When the activity is rejected,
        // it stays set but no reply is sent.
        this.callback = callback
        // Only LiveModulePort activities provide the courseId and lessonId used by startLiveOcr.
        if (activity !is LiveModulePort) {
            OcrUtils.log(TAG, "")

            if (LiveAccount.isDebug()) {
                ToastUtil2.showToast("页面不支持该action")
            }
            return
        }
        //没有权限
        if (!OcrUtils.hasCameraPermission()) {
            getDialog().dismiss() //先关闭
            val ocrDialog = OcrManager.createDialogModifier()
            //首次使用需要引导
            if (StorageUtil.getBoolean("PERMISSION_KEY")) {
                ocrDialog.reset()
                getDialog()
                    .messageDialog(activity)
                    .title("你还未开启相机权限")
                    .message("需要你提供相机权限，才能帮助你完成拍照识别、扫码登录等功能")
                    .rightButton("")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .modifier(ocrDialog)
                    .setListener(object : DialogBuilder.ButtonClickListener {
                        override fun OnLeftButtonClick() {
                        }

                        override fun OnRightButtonClick() {
                            getDialog().dismiss()
                            requestCameraPermission(activity, characters, tId)
                        }
                    }).show()
            } else {
                // First attempt: the left button dismisses and replies -1, and the right button
                // requests the permission.
                getDialog()
                    .messageDialog(activity)
                    .title("请求开启相机权限")
                    .message("需要你提供相机权限，才能帮助你完成拍照识别、扫码登录等功能")
                    .leftButton("")
                    .rightButton("")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .modifier(ocrDialog)
                    .setListener(object : DialogBuilder.ButtonClickListener{
                        override fun OnLeftButtonClick() {
                            getDialog().dismiss()
                            callback?.call(buildResult(-1, ""))
                        }

                        override fun OnRightButtonClick() {
                            getDialog().dismiss()
                            requestCameraPermission(activity,characters,tId)
                        }
                    }).show()
                // This is written right after show(), so it becomes true even if no button is ever
                // tapped.
                StorageUtil.setBoolean("PERMISSION_KEY", true) // 记录非首次
            }

        } else {
            startLiveOcr(activity, characters, tId)
        }
    }

    private fun startLiveOcr(
        activity: Activity?,
        characters: String,
        tId: String,
    ) {
        // Unchecked cast. Inside this class, this method is reached only after onAction has
        // confirmed the activity is a LiveModulePort.
        val livePort = activity as LiveModulePort
        val courseId = livePort.getPortData().courseId
        val lessonId = livePort.getPortData().lessonId
        // The live room id is derived from the same course and lesson ids.
        OcrUtils.startOcr(activity, courseId, lessonId, RoomData.getLiveRoomId(courseId, lessonId), characters, tId)
    }

    fun requestCameraPermission(activity: Activity?, characters: String, tId: String) {
        val permissionApplyService =
            ServiceFactory.getService(IPermissionApplyService::class.java)
        // If the service lookup returns null, nothing happens and the page gets no reply. On
        // denial, the settings page opens only when shouldOpenSettings says so, and the page gets
        // no reply either way.
        permissionApplyService?.checkPermission({ grantedList ->
            startLiveOcr(activity, characters, tId)
        }, { deniedList ->
            if (OcrUtils.shouldOpenSettings()) {
                PermissionUtils.openSettingPage(activity, null)
                OcrUtils.log(TAG, "")
            }
        }, Manifest.permission.CAMERA)
    }

    /**
     * 回调给js的结果
     */
    private fun buildResult(resultStatus: Int, imageUrl: String?): JSONObject {
        val result = JSONObject()
        result.put("code", resultStatus)
        result.put("imgUrl", imageUrl)
        return result
    }

    override fun onActivityResult(
        context: Activity,
        webView: HybridWebView?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(context, webView, requestCode, resultCode, data)
        // Code 0 requires both RESULT_OK and a non-empty RES_IMAGE_URL extra. Any other result for
        // 12121, such as RESULT_OK with an empty URL, falls through to code 1. Other request codes
        // are ignored.
        if (requestCode == 12121 && resultCode == Activity.RESULT_OK) {
            val isSuccess = data?.getStringExtra("RES_IMAGE_URL")
            if (!isSuccess.isNullOrEmpty()) {
                callback?.call(buildResult(0, isSuccess))
                return
            }
        }
        if (requestCode == 12121) {
            callback?.call(buildResult(1, ""))
        }
    }

    companion object {
        private const val TAG = "uploadImageAutoMark"
    }


    fun getDialog(): DialogBuilder {
        return dialog
    }


}
