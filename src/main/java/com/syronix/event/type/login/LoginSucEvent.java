/*
 * A one-method event carrying the phone number of a successful login.
 */
package com.syronix.event.type.login;

/**
 * Sent when a login succeeded, with its phone.
 */
public interface LoginSucEvent {
    void send(String phone);
}
