/*
 * PassportManager implements this, writing the flag to its preferences under "logged_out".
 */
package com.baidu.homework.activity.user.livecommon.login;

/**
 * Keeps whether the user logged out.
 */
public interface LoginStateStore {
    void setLoggedOut(boolean loggedOut);
}
