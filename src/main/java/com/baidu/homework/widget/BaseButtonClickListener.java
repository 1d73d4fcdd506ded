/*
 * Gives dialog callers a listener to extend: both button callbacks are empty, so a subclass
 * overrides only the button it needs.
 */
package com.baidu.homework.widget;

import com.baidu.homework.common.ui.dialog.DialogBuilder;

/**
 * A dialog's button clicks where each click does nothing unless overridden.
 */
public class BaseButtonClickListener implements DialogBuilder.ButtonClickListener {
    @Override
    public void OnLeftButtonClick() {
    }

    @Override
    public void OnRightButtonClick() {
    }
}
