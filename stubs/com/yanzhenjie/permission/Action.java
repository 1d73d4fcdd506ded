// Replacement for the AndPermission library (com.yanzhenjie.permission), which no registry here
// serves: what the app calls of it, over Android's own runtime permissions.
package com.yanzhenjie.permission;

/** Gets the outcome of a permission request: the permissions granted, or those denied. */
public interface Action<T> {
    void onAction(T data);
}
