/*
 * Has one method, so a no-argument lambda can implement it.
 */
package com.baidu.homework.base;

/**
 * A callback with nothing to hand on.
 */
public interface NoArgCallback {
    void call();
}
