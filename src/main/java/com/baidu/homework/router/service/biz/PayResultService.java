/*
 * Interface that page actions call for payments. commonFePay and fePay take the price, the pay
 * info, the channel and the page's callback. recharge opens a top-up screen for a result, and the
 * caller forwards that screen's answer to onActivityResult.
 */
package com.baidu.homework.router.service.biz;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * The pay module's service behind the pages' pay actions: it runs a payment or a study-coin
 * top-up and answers the page itself.
 */
public interface PayResultService {
    void commonFePay(Activity activity, int payPrice, String payInfo, int payChannel, HybridWebView.JsCallback callback);

    void fePay(Activity activity, int payPrice, String payInfo, int payChannel, HybridWebView.JsCallback callback);

    /** Opens the top-up of studyCoin coins for activity's result under requestCode. */
    void recharge(Activity activity, int studyCoin, int requestCode);

    /** A screen the pay module opened has answered. */
    void onActivityResult(int resultCode, Intent data);

    /** The page reports a payment done. */
    void onPaySuccess();
}
