// Stand-in for AndPermission's result callback (com.yanzhenjie.permission): what a permission request hands back.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
