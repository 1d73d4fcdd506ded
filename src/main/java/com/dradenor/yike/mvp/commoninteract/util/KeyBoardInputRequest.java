/*
 * Has a single method, so a lambda can implement it.
 */
package com.dradenor.yike.mvp.commoninteract.util;

/**
 * Called as the keyboard opens, for the room to make way for it.
 */
public interface KeyBoardInputRequest {
    void request();
}
