/*
 * Handles the "interactFullScreen" web call, entering or leaving full screen when an interactive
 * question opens or closes. An isFullScreen value of 1 means enter; any other value means leave.
 * For an MVP classroom activity it goes through the animation dispatch service, and falls back to
 * the classroom container service when the screen is already in the requested state. The control
 * bar's mAutoFullScreen flag marks a full screen this action entered, so that on close only that
 * full screen is undone. The playback activity follows the same rule through
 * BaseControlBar.switchFull, and answers the page only after entering full screen.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.animation.ILivingRoomComponentAnimExecutorDispatchComponentService;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.record.uiconfig.IClassRoomContainerService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "interactFullScreen")
public class MvpInteractFullScreenAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject params, final HybridWebView.JsCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 36063, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        MvpMainActivity.L.info("interactFullScreen", "jsonObject [ " + params + " ] ");
        // Without an "isFullScreen" key the MVP classroom branch does nothing.
        if (activity != null && (activity instanceof IActivity) && params != null && params.has("isFullScreen")) {
            int isFullScreen = params.optInt("isFullScreen");
            IActivity mvpActivity = (IActivity) activity;
            if (isFullScreen == 1) {
                ILivingRoomComponentAnimExecutorDispatchComponentService animService = ServiceLocator.getInstance().getService(ILivingRoomComponentAnimExecutorDispatchComponentService.class);
                if (animService != null) {
                    // If full screen is not yet active, the action enters it itself and sets
                    // mAutoFullScreen. If it is already active, only the container is told about
                    // full screen and the flag is left as it was.
                    if (!animService.isInFullScreenStatus()) {
                        MvpMainActivity.L.info("interactFullScreen", "互动题打开执行全屏操作");
                        // The same call with true is also used on the closing path below.
                        animService.switchBetweenFullAndNormal(true);
                        mvpActivity.getPresenter().getControlBar().mAutoFullScreen = true;
                    } else {
                        IClassRoomContainerService containerService = ServiceLocator.getInstance().getService(IClassRoomContainerService.class);
                        if (containerService != null) {
                            containerService.fullScreen(true);
                        }
                    }
                }
            } else {
                ILivingRoomComponentAnimExecutorDispatchComponentService animService2 = ServiceLocator.getInstance().getService(ILivingRoomComponentAnimExecutorDispatchComponentService.class);
                if (animService2 != null) {
                    // Leaving full screen happens only when mAutoFullScreen is set. A full screen
                    // entered some other way stays as it is, with just a log line.
                    if (!animService2.isInNormalScreenStatus()) {
                        boolean autoFullScreen = mvpActivity.getPresenter().getControlBar().mAutoFullScreen;
                        if (autoFullScreen) {
                            animService2.switchBetweenFullAndNormal(true);
                            mvpActivity.getPresenter().getControlBar().mAutoFullScreen = false;
                        }
                        MvpMainActivity.L.info("interactFullScreen", "互动题关闭执行关闭全屏操作 mAutoFullScreen=" + autoFullScreen);
                    } else {
                        // Already in normal mode: only the container is told to leave full screen.
                        IClassRoomContainerService containerService2 = ServiceLocator.getInstance().getService(IClassRoomContainerService.class);
                        if (containerService2 != null) {
                            containerService2.fullScreen(false);
                        }
                    }
                }
            }
        }
        // This check is separate from the one above, so it runs whatever the MVP classroom branch
        // did.
        if (activity instanceof MvpPlayBackActivity) {
            int isFullScreen2 = params.optInt("isFullScreen");
            MvpPlayBackActivity mvpPlayBackActivity = (MvpPlayBackActivity) activity;
            final BaseControlBar baseControlBar = (BaseControlBar) mvpPlayBackActivity.getPluginManager().queryPlugin(BaseControlBar.class);
            if (isFullScreen2 == 1) {
                // If playback is already full screen, nothing happens and the page gets no
                // callback; the callback is sent only on this entering path.
                if (!mvpPlayBackActivity.getPresenter().isFullScreen()) {
                    baseControlBar.switchFull();
                    baseControlBar.mAutoFullScreen = true;
                    MvpMainActivity.L.info("interactFullScreen", "互动题打开执行全屏操作");
                    // The empty-string reply is posted 300 ms later instead of sent at once,
                    // giving the full-screen switch time before the page continues.
                    mvpPlayBackActivity.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36064, new Class[0], Void.TYPE).isSupported) {
                                returnCallback.call("");
                            }
                        }
                    }, 300);
                }
            } else if (mvpPlayBackActivity.getPresenter().isFullScreen() && baseControlBar.mAutoFullScreen) {
                // The flag is cleared before switching, and only a full screen this action entered
                // is undone.
                baseControlBar.mAutoFullScreen = false;
                baseControlBar.switchFull();
                MvpMainActivity.L.info("interactFullScreen", "互动题关闭执行关闭全屏操作");
            }
        }
    }
}
