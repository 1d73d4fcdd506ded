// Stand-in for the X5 web engine's result callback (com.tencent.smtt.sdk), which can't be had here.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
