/*
 * Receives MvpExitDialogHelper's right-button (confirm) and left-button (cancel) presses.
 */
package com.dradenor.yike.mvp.plugin.plugin.dialog;

/**
 * The two buttons of the classroom's confirm dialog.
 */
public interface OnDialogBtnClickListener {
    void onConfirmClick();

    void onCancelClick();
}
