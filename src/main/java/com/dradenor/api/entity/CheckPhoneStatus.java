/*
 * Carries the phone-status reply, so callers can branch on loginType between a password login and
 * an SMS code.
 */
package com.dradenor.api.entity;

/**
 * Whether a phone has a password account: loginType 1 none (it signs in by SMS code), 2 a
 * password account.
 */
public class CheckPhoneStatus {
    public int loginType;
}
