/*
 * Shows a subjective-answer card at the bottom of the screen, where the student answers either
 * with a photo or with typed text. The photo path gets the ITakePhoto service and keeps it in a
 * field so that onActivityResult can pass activity results back to it. The service's callback
 * turns the returned pid into a picture URL and submits it. The text path builds a keyboard plugin
 * on first use and submits what the student typed. isPic is shared state that each path sets
 * before calling submit, and convertAnswer reads it to flag the answer type.
 */
package com.dradenor.yike.mvp.commoninteract.view

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.PictureUrlUtils
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager
import com.baidu.homework.livecommon.event.EventIds
import com.baidu.homework.livecommon.event.EventLevel
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator
import com.syronix.airclass.services.`in`.mvp.ITakePhoto
import com.dradenor.gson.GsonUtils
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmit
import com.dradenor.yike.mvp.commoninteract.model.SubjectiveCardAnswer
import com.dradenor.yike.mvp.commoninteract.util.KeyBoardInputRequest
import com.dradenor.yike.mvp.commoninteract.util.LiveKeyBoardInfo
import com.dradenor.yike.mvp.commoninteract.util.LiveKeyBoardPlugin
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService
import com.dradenor.yike.mvp.util.ChangeSkinUtil

import java.io.File

import org.json.JSONObject

class TakePhotoSubjectiveView : AbsCommonInteractView() {
    /**
     * Built on the first keyboard tap and reused after that, so the info and placeholder set in
     * keyboardInput apply only once.
     */
    var inputPlugin: LiveKeyBoardPlugin? = null
    /**
     * Set to true by the photo path and to false by the text path; convertAnswer turns it into a
     * pic value of 1 or 0.
     */
    var isPic = false
    /**
     * Null until the first photo tap, so any activity result that arrives before then is dropped.
     */
    var takePhoto: ITakePhoto? = null

    /**
     * Lazy lookups run on first access, so mRootInteractView must already be inflated by then; a
     * null result is cached for good.
     */
    private val textInputBtn: View? by lazy {
        mRootInteractView?.findViewById(R.id.text_input_btn)
    }

    private val ivTextBubble: ImageView? by lazy {
        mRootInteractView?.findViewById(R.id.iv_text_bubble)
    }

    private val takePhotoBtn: View? by lazy {
        mRootInteractView?.findViewById(R.id.take_photo_btn)
    }

    private val SUB_TAG1 = "takePhoto"
    private val SUB_TAG2 = "inputText"

    override fun configLayoutId(): Int = R.layout.common_interact_photo_subjective_layout

    override fun initChildView() {
        // Apply the downloaded in-class skin images and colors to the photo card
        if (ChangeSkinUtil.getSkinsDownloadType() == 1) {
            val skinRootPath = ChangeSkinUtil.getInclassSkinPath()
            val skin = ChangeSkinUtil.getInClassByJsonObject().photoCard
            // Only the root path and the two camera background images are checked. The text
            // images, the camera image and the colors are used without a check.
            if (!skinRootPath.isNullOrEmpty() && !skin.cameraBgNormalImg.isNullOrEmpty() && !skin.cameraBgPressedImg.isNullOrEmpty()) {
                val layout: ConstraintLayout? = mRootInteractView?.findViewById(R.id.camera_bg_layout)
                val shape = layout?.background as GradientDrawable
                if (mActivity?.resources != null) {
                    shape.setColor(ChangeSkinUtil.Color.parseColor(skin.bgColor))
                }

                // Each image is loaded from root + separator + name + ".png". For example, root
                // "/skins" with the name "btn" gives "/skins/btn.png".
                val textNormal = BitmapDrawable(mActivity?.resources,
                    ChangeSkinUtil.loadPic(skinRootPath + File.separator + skin.textBgNormalImg + ".png"))
                val textPressed = BitmapDrawable(mActivity?.resources,
                    ChangeSkinUtil.loadPic(skinRootPath + File.separator + skin.textBgPressedImg + ".png"))
                ChangeSkinUtil.setBgDrawable(textInputBtn, textPressed, null, null, textNormal)

                ChangeSkinUtil.setIvDrawable(mRootInteractView?.findViewById(R.id.camera_iv), null, null, null,
                    BitmapDrawable(mActivity?.resources,
                        ChangeSkinUtil.loadPic(skinRootPath + File.separator + skin.cameraImg + ".png")))

                val cameraNormal = BitmapDrawable(mActivity?.resources,
                    ChangeSkinUtil.loadPic(skinRootPath + File.separator + skin.cameraBgNormalImg + ".png"))
                val cameraPressed = BitmapDrawable(mActivity?.resources,
                    ChangeSkinUtil.loadPic(skinRootPath + File.separator + skin.cameraBgPressedImg + ".png"))
                ChangeSkinUtil.setBgDrawable(takePhotoBtn, cameraPressed, null, null, cameraNormal)

                val textView: TextView? = mRootInteractView?.findViewById(R.id.camera_answer_tv)
                textView?.setTextColor(ChangeSkinUtil.Color.parseColor(skin.cameraTextColor))
            }
        }
    }

    override fun initListener() {
        // Bound method references, so each click passes the clicked view to the handler.
        textInputBtn?.setOnClickListener(this::keyboardInput)
        takePhotoBtn?.setOnClickListener(this::takePhoto)
    }

    override fun initInteractLp() {
        mRootInteractView?.let {
            // The card spans the full width, sizes its height to its content and sits at the
            // bottom; the params are assigned back so the change takes effect.
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams?
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.gravity = Gravity.BOTTOM
                mRootInteractView?.layoutParams = layoutParams
            }
        }
    }

    fun takePhoto(view: View) {
        // Fetched again on every tap and stored, so onActivityResult always reaches the most
        // recent service instance.
        takePhoto = ServiceLocator.getInstance().getService(ITakePhoto::class.java)
        // The options are a fixed JSON literal, and their meaning belongs to the photo service.
        takePhoto?.takePhoto(mActivity, JSONObject(
            "{\"type\":1," +
                    "\"isLandscape\":1," +
                    "\"noNeedCut\":1," +
                    "\"isMath\":1," +
                    "\"isNotShowAlbum\":1," +
                    "\"cameraPermissionTip\":\"参与课中互动或课下练习，需开启摄像头权限\"," +
                    "\"isUseSystemCamera\":0," +
                    "\"photoId\":1}"), object : ITakePhoto.PhotoCallback {
            override fun call(result: JSONObject?) {
                l.log(SUB_TAG1, "拍照返回：" + result?.toString())
                // A null result, or one without "pid", submits nothing and sends no answer report.
                if (result != null && result.has("pid")) {
                    val pictureId = result.optString("pid")
                    // The URL built from the pid is both the submitted answer content and the
                    // reported content.
                    val url = PictureUrlUtils.getPictureUrl(pictureId)
                    // Set before submit so the answer is flagged as a picture.
                    isPic = true
                    submit(url, false, object : SubmitCallback {
                        override fun onSuccess(response: CommonInteractSubmit) {

                        }

                        override fun onFailed(netError: NetError) {

                        }
                    })
                    // answer_type 2 marks the photo path and action_type 0 an actual answer;
                    // duration is the time in milliseconds since mStartTime.
                    EventLevel.report(EventIds.COMMON_INTERACT_ACTION, "interact_id", "" + interactId, "interact_type", "" + pid, "answer_type", "2", "content", url, "duration", "" + (System.currentTimeMillis() - mStartTime), "action_type", "0")
                }
            }
        })
        // Runs right after takePhoto is called and before any result arrives, so every tap is
        // reported with action_type 1 whether or not a photo follows.
        EventLevel.report(EventIds.COMMON_INTERACT_ACTION, "interact_id", "" + interactId, "interact_type", "" + pid, "answer_type", "2", "duration", "" + (System.currentTimeMillis() - mStartTime), "action_type", "1")
        l.log(SUB_TAG1, "点击拍照")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results without an intent are not forwarded, and nothing is forwarded if no photo tap
        // has set takePhoto.
        if (intent == null) {
            return
        }
        takePhoto?.onActivityResult(mActivity, requestCode, resultCode, intent)
    }

    fun keyboardInput(view: View) {
        if (inputPlugin == null) {
            val info = LiveKeyBoardInfo(view.context as LiveBaseActivity?, 100, "", 1)
            info.placeholder = "写下来告诉老师，不超过100字哦"
            // The plugin calls this request, and each call hides the control bar.
            val request = KeyBoardInputRequest {
                hideControlBar()
            }
            inputPlugin = LiveKeyBoardPlugin(info, request)
        }
        inputPlugin?.showEditPopupWindow(view, object : LiveKeyBoardPlugin.KeyboardInputCallBack {
            override fun input(content: String?) {
                l.log(SUB_TAG2, "输入内容：$content")
                // Content can be null and is passed to submit as it is; isPic is cleared first so
                // the answer counts as text.
                isPic = false
                submit(content, false, object : SubmitCallback {
                    override fun onSuccess(response: CommonInteractSubmit) {

                    }

                    override fun onFailed(netError: NetError) {

                    }
                })
                // answer_type 1 marks the text path; the typed content is reported along with the
                // elapsed time.
                EventLevel.report(EventIds.COMMON_INTERACT_ACTION, "interact_id", "" + interactId, "interact_type", "" + pid, "answer_type", "1", "content", content, "duration", "" + (System.currentTimeMillis() - mStartTime), "action_type", "0")
            }
        })
        // Reported on every keyboard tap with action_type 1, before the student types anything.
        EventLevel.report(EventIds.COMMON_INTERACT_ACTION, "interact_id", "" + interactId, "interact_type", "" + pid, "answer_type", "1", "duration", "" + (System.currentTimeMillis() - mStartTime), "action_type", "1")
        l.log(SUB_TAG2, "点击键盘输入")
    }

    /**
     * Wraps one SubjectiveCardAnswer in a JSON list. Duration is measured when this runs: with
     * mStartTime at 10000 and the current time at 25000, duration is 15000, and pic is 1 after a
     * photo answer.
     */
    override fun convertAnswer(answer: String?): String {
        val cardAnswer = SubjectiveCardAnswer()
        cardAnswer.setDuration(System.currentTimeMillis() - mStartTime)
        cardAnswer.setContent(answer)
        cardAnswer.setPic(if (isPic) 1 else 0)
        return GsonUtils.toJson(listOf(cardAnswer))
    }

    /**
     * Does nothing if the control bar service is not registered or gives no plugin.
     */
    private fun hideControlBar() {
        val controlBarComponent =
            ComponentServiceManager.getInstance()
                .getService(IControlBarComponentService::class.java)
        if (controlBarComponent != null) {
            val plugin = controlBarComponent.providerPlugin()
            plugin?.showControlBar(false)
        }
    }

    override fun configPullUp(): Boolean {
        return false
    }
}
