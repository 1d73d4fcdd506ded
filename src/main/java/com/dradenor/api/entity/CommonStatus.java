/*
 * The reply of the passport calls other than the phone-status check, with a single string result.
 */
package com.dradenor.api.entity;

/**
 * The passport server's answer to a request; after a login, result is the session.
 */
public class CommonStatus {
    public String result;
}
