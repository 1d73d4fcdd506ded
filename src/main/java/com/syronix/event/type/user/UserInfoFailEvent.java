/*
 * A one-method event carrying a single failure flag.
 */
package com.syronix.event.type.user;

/**
 * Sent when the user info did (true) or did not fail to load after a login.
 */
public interface UserInfoFailEvent {
    void send(boolean failed);
}
