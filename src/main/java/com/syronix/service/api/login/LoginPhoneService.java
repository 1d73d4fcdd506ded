/*
 * The contract for storing the phone number used at the latest login.
 */
package com.syronix.service.api.login;

/**
 * Keeps the phone the user last logged in with.
 */
public interface LoginPhoneService {
    void savePhone(String phone);
}
