package com.syronix.action.core;

import com.baidu.homework.action.LiveCommonFePayAction;

/**
 * The page's payment, "FIRE": the app's pay action, {"payChannel","payInfo","payPrice","source",
 * "isNewSdk"}, which answers the page with the payment's status; the pay screens' results come
 * back through onActivityResult.
 */
public class CoreFePayAction extends LiveCommonFePayAction {
}
