/*
 * A no-op CommitButtonListener that never intercepts a click; tests subclass it and override only
 * the callbacks they record.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;

/** A commit-button listener that takes no click and reports nothing; tests override what they watch. */
class PassportListener implements AbsCommitButton.CommitButtonListener {
    /**
     * Returning false lets the button run its own click handling, so it shows loading and sends
     * the request.
     */
    @Override
    public boolean interceptClick() {
        return false;
    }

    @Override
    public void onResponse(NetError error) {
    }

    @Override
    public void onUserInfo(LiveUserInfo userInfo) {
    }

    @Override
    public void onFailure(NetError error) {
    }

    @Override
    public void onSuccess(LiveUserInfo userInfo) {
    }
}
