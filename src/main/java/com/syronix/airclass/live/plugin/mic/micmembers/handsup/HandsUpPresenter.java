/*
 * Holds the card's status and the user's right to raise a hand, and drives the attached view:
 * onHandsUpClick reads nowStatus and calls back into the view, so attachView must come first.
 * MicPlugin writes signo and msgId into it for each long-connection message.
 */
package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import android.content.Context;

import com.syronix.airclass.live.plugin.mic.core.MicRoomInfo;

/**
 * The hands-up card's logic: whether the hand is up (status 1) or down (0), and whether this user
 * may raise it; signo and msgId are the mic message it answers.
 */
public class HandsUpPresenter {
    public long msgId;
    public int signo;
    private final MicRoomInfo micInfo;
    private HandsUpView view;
    private Context context;
    private int nowStatus;
    /**
     * True until setUserPrivilege says otherwise, so a new presenter lets the user raise a hand.
     */
    private boolean userPrivilege = true;

    public HandsUpPresenter(MicRoomInfo micInfo) {
        this.micInfo = micInfo;
    }

    public void attachView(HandsUpView view) {
        this.view = view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNowStatus(int nowStatus) {
        this.nowStatus = nowStatus;
    }

    public boolean isHandsUp() {
        return nowStatus == 1;
    }

    /** A raised hand comes down, a lowered one goes up, if this user may raise it. */
    public void onHandsUpClick() {
        if (isHandsUp()) {
            // Lowering changes only the view; nowStatus stays 1 until setNowStatus is called.
            view.showDefault();
        } else if (userPrivilege) {
            setNowStatus(1);
            view.showRaised();
        }
    }

    public MicRoomInfo getMicInfo() {
        return micInfo;
    }

    public void setUserPrivilege(boolean hasPermission) {
        userPrivilege = hasPermission;
    }
}
