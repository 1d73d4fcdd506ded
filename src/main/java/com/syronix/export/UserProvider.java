/*
 * Answers the hybrid library's one question about the user: signed in or not.
 */
package com.syronix.export;

/**
 * The app's signed-in user, as the hybrid pages see it.
 */
public interface UserProvider {
    boolean isLogin();
}
