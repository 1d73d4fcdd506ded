/*
 * Hybrid web view that shares horizontal gestures with an enclosing CustomViewPager, looked up by
 * a fixed id from the root view. On finger down it asks the pager not to intercept, so the web
 * content gets the gesture. When the content over-scrolls against an edge on either axis, it lets
 * the pager intercept again, so further swiping can reach the pager. Touch and over-scroll values
 * are logged, and each event is still passed to the default client behavior.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.homework.activity.live.main.view.index.CustomViewPager;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.syronix.airclass.sale.R;
import com.syronix.log.Logger;

public class LiveHomeWebView extends HybridWebView {
    public LiveHomeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LiveHomeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHomeWebView(Context context) {
        super(context);
    }

    /**
     * Builds a new client on each call.
     */
    @Override
    public WebViewCallbackClient getHybridCallbackClient() {
        return new HybridCallbackClient() {
            @Override
            public boolean onTouchEvent(MotionEvent event, View webView) {
                Logger.log("zx onTouchEvent event:" + event.getAction() +
                        "---event.getX():" + event.getX() +
                        "---event.getY():" + event.getY());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The pager is looked up on every down event; if this view's window holds no
                    // view with that id, the call is skipped.
                    CustomViewPager liveMainViewpager = (CustomViewPager)getRootView().findViewById(R.id.live_container_main_seviewpager);
                    if (liveMainViewpager != null) {
                        liveMainViewpager.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return super.onTouchEvent(event, webView);
            }

            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View webView) {
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY, webView);
                Logger.log("zx onOverScrolled scrollX:" + scrollX +
                        "---scrollY:" + scrollY +
                        "---clampedX:" + clampedX +
                        "---clampedY:" + clampedY );
                // A clamped axis means the scroll hit the content edge, so the web view hands
                // interception back to the pager.
                if (clampedX || clampedY) {
                    CustomViewPager liveMainViewpager = (CustomViewPager)getRootView().findViewById(R.id.live_container_main_seviewpager);
                    if (liveMainViewpager != null) {
                        liveMainViewpager.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        };
    }
}
