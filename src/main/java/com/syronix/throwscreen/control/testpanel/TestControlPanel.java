/*
 * Debug-only overlay that lets a tester drive the current cast session from buttons inflated over
 * the activity's content view. The constructor builds and attaches the overlay only when
 * ActivityHolder reports a debug build. Each button click goes through onClick to the
 * LelinkManager singleton, which uses CastState for the connected device and the playback
 * position. The status TextView and the main-thread Handler are static, so showStatus can be
 * called from any thread and any class without an instance, and it updates the panel built most
 * recently. Until some panel has been built, showStatus does nothing.
 */
package com.syronix.throwscreen.control.testpanel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.base.ActivityHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.throwscreen.R;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.manager.LelinkManager;

/**
 * 测试页面
 */
public class TestControlPanel implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup rootView;
    private ViewGroup controlRoot;
    private ViewGroup controlRoot2;

    private Button controlButton;
    /**
     * Static and overwritten by each initViews call, so status text always goes to the latest
     * panel; it stays null outside debug builds.
     */
    private static TextView statusText;
    /**
     * Created in initViews; showStatus treats a null value as "no panel built yet" and returns
     * early.
     */
    private static Handler handler;

    private Activity activity;

    /**
     * Starts false, so both control rows begin hidden and the toggle button reads "显示".
     */
    private boolean visible = false;

    /**
     * 创建测试面板
     */
    public TestControlPanel(Activity activity) {
        this.activity = activity;
        if(ActivityHolder.isDebug()){
            initViews();
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25996, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent so that attachToActivity can add it to the content view
        // afterwards.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.throw_screen_test_layout, null);
        controlRoot = (ViewGroup) rootView.findViewById(R.id.throw_screen_test_control_root);
        controlRoot2 = (ViewGroup) rootView.findViewById(R.id.throw_screen_test_control_root2);

        controlButton = (Button) rootView.findViewById(R.id.throw_screen_test_control);
        statusText = (TextView) rootView.findViewById(R.id.throw_screen_test_status);

        rootView.findViewById(R.id.throw_screen_test_control).setOnClickListener(this);
        rootView.findViewById(R.id.throw_screen_test_dis_bt).setOnClickListener(this);
        rootView.findViewById(R.id.throw_screen_test_dis_pause).setOnClickListener(this);
        rootView.findViewById(R.id.throw_screen_test_dis_resume).setOnClickListener(this);
        rootView.findViewById(R.id.throw_screen_test_dis_stop).setOnClickListener(this);
        rootView.findViewById(R.id.throw_screen_test_dis_go_before).setOnClickListener(this);
        rootView.findViewById(R.id.throw_screen_test_dis_go_next).setOnClickListener(this);
        rootView.findViewById(R.id.throw_screen_test_dis_voice_down).setOnClickListener(this);
        rootView.findViewById(R.id.throw_screen_test_dis_voice_up).setOnClickListener(this);

        // Applies the initial visibility; onClick repeats the same branch each time the toggle is
        // pressed.
        if (visible) {
            this.controlRoot.setVisibility(View.VISIBLE);
            controlRoot2.setVisibility(View.VISIBLE);
            controlButton.setText("隐藏");
        } else {
            this.controlRoot.setVisibility(View.GONE);
            controlRoot2.setVisibility(View.GONE);
            controlButton.setText("显示");
        }

        // Bound to the main looper so that Runnables posted by showStatus from background threads
        // touch the TextView on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        attachToActivity();
    }

    public void attachToActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adds the overlay to android.R.id.content. rootView is inflated only in debug builds, and
        // this check keeps a null view from being added otherwise. initViews already calls this
        // method, so a second call would add a view that already has a parent, which
        // ViewGroup.addView rejects.
        if(ActivityHolder.isDebug()){
            ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
            decorView.addView(rootView);
        }

    }

    public static void showStatus(String status) {
        if (PatchProxy.proxy(new Object[]{status}, null, changeQuickRedirect, true, 25998, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(!ActivityHolder.isDebug()){
            return;
        }
        if (handler == null) {
            return;
        }
        // Posting instead of setting the text directly lets callers report status from any thread.
        // The null check inside covers a layout without the status view.
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26000, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (statusText != null) {
                    statusText.setText("状态：【 " + status + " 】");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25999, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.throw_screen_test_control) {
            // The toggle button flips visible and shows or hides both control rows together, with
            // a matching label.
            this.visible = !visible;
            if (visible) {
                this.controlRoot.setVisibility(View.VISIBLE);
                controlRoot2.setVisibility(View.VISIBLE);
                controlButton.setText("隐藏");
            } else {
                this.controlRoot.setVisibility(View.GONE);
                controlRoot2.setVisibility(View.GONE);
                controlButton.setText("显示");
            }

        } else if (v.getId() == R.id.throw_screen_test_dis_bt) {
            // Disconnects whichever device CastState currently holds.
            LelinkManager.getInstance().disconnect(CastState.getInstance().getServiceInfo());

        } else if (v.getId() == R.id.throw_screen_test_dis_pause) {
            LelinkManager.getInstance().pause();
            // The text is set directly here because onClick runs on the main thread.
            statusText.setText("暂停投屏中...");

        } else if (v.getId() == R.id.throw_screen_test_dis_resume) {
            LelinkManager.getInstance().resume();
            statusText.setText("恢复投屏...");

        } else if (v.getId() == R.id.throw_screen_test_dis_stop) {
            LelinkManager.getInstance().stop();
            statusText.setText("停止投屏中...");

        } else if (v.getId() == R.id.throw_screen_test_dis_go_before) {
            // Seeks ten units back from the position that CastState reports.
            LelinkManager.getInstance().seekTo(CastState.getInstance().getPosition() - 10);

        } else if (v.getId() == R.id.throw_screen_test_dis_go_next) {
            int duration = CastState.getInstance().getDuration();
            int newPositon = CastState.getInstance().getPosition() + 10;
            // Forward seeks are clamped to the duration: at position 95 of 100, the target 105
            // becomes 100.
            if (newPositon > duration) {
                newPositon = duration;
            }
            LelinkManager.getInstance().seekTo(newPositon);

        } else if (v.getId() == R.id.throw_screen_test_dis_voice_down) {
            LelinkManager.getInstance().volumeDown();

        } else if (v.getId() == R.id.throw_screen_test_dis_voice_up) {
            LelinkManager.getInstance().volumeUp();
        }
    }

}
