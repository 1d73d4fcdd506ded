/*
 * Builds the classroom's two-button message dialog from state set beforehand: init supplies the
 * activity, updateAttrs the four texts, and setListener the receiver of clicks. show reads the
 * activity and texts when it is called, so set them first; changing them later doesn't affect a
 * dialog already built. The listener is read only when a button is pressed, so replacing or
 * clearing it also changes what an open dialog does.
 */
package com.dradenor.yike.mvp.plugin.plugin.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogBuilder;

/**
 * The classroom's confirm dialog: a title, a message, cancel on the left and confirm on the right.
 */
public class MvpExitDialogHelper {
    private Activity activity;
    private String title;
    private String content;
    private String cancel;
    private String confirm;
    private OnDialogBtnClickListener listener;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void updateAttrs(String title, String content, String cancel, String confirm) {
        this.title = title;
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
    }

    public void setListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new DialogBuilder().messageDialog(activity).title(title).message(content).leftButton(cancel).rightButton(confirm)
                .setListener(new DialogBuilder.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        // A null listener here means the button press reaches no one beyond the
                        // dialog itself.
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                }).show();
    }
}
