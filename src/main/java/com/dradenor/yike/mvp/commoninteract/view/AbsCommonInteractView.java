package com.dradenor.yike.mvp.commoninteract.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmit;
import com.syronix.common.logger.ArcLogger;

/**
 * A common interaction's card (interactId, of kind pid) over the classroom: the subclass gives its
 * layout and wires it; an answer goes to the server as the subclass converts it.
 */
public class AbsCommonInteractView {
    public View mRootInteractView;
    public Activity mActivity;
    public long interactId;
    public int pid;
    public long mStartTime;
    public final ArcLogger l = new ArcLogger("commonInteract", true);

    /** Shows the card in the parent (a FrameLayout) and starts its time. */
    public void show(Activity activity, ViewGroup parent, long interactId, int pid) {
        mActivity = activity;
        this.interactId = interactId;
        this.pid = pid;
        mRootInteractView = LayoutInflater.from(activity).inflate(configLayoutId(), parent, false);
        parent.addView(mRootInteractView);
        mStartTime = System.currentTimeMillis();
        initChildView();
        initListener();
        initInteractLp();
    }

    public void hide() {
        if (mRootInteractView != null && mRootInteractView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootInteractView.getParent()).removeView(mRootInteractView);
        }
    }

    /** Sends the answer, as convertAnswer makes it; isAutoSubmit when time ran out. */
    public void submit(String answer, Boolean isAutoSubmit, final SubmitCallback callback) {
        NetRequest.send(mActivity, new CommonInteractSubmit.Input(interactId, pid, convertAnswer(answer), isAutoSubmit),
                (NetRequest.ResponseListener<CommonInteractSubmit>) callback::onSuccess, callback::onFailed);
    }

    public int configLayoutId() {
        return 0;
    }

    public void initChildView() {
    }

    public void initListener() {
    }

    public void initInteractLp() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public String convertAnswer(String answer) {
        return answer;
    }

    /** Whether the card can be pulled up; one that can't stays at its size. */
    public boolean configPullUp() {
        return true;
    }
}
