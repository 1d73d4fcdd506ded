/*
 * Static helpers show toasts, while an instance holds the state of one message dialog chain and
 * one waiting spinner. messageDialog resets every option, the chained setters fill them in, and
 * show() builds an AlertDialog with only the buttons that were given text, applies the modifier,
 * shows it and remembers it for dismiss(). The spinner is tracked apart, so showWaitingDialog
 * replaces only an earlier spinner, never the message dialog.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.homework.base.ActivityHolder;

/**
 * The app's toasts and dialogs. A message dialog is built as a chain, messageDialog(activity)
 * .title(..).message(..).leftButton(..).rightButton(..).setListener(..).show(), or in one call
 * with show(...); the builder keeps the dialog it showed last, for dismiss().
 */
public class DialogBuilder {
    /**
     * Chain state, reset by messageDialog and read by show(); one builder serves one message
     * dialog at a time.
     */
    private Activity activity;
    private CharSequence title;
    private CharSequence message;
    private CharSequence leftButton;
    private CharSequence rightButton;
    private ButtonClickListener listener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private DialogModifier modifier;
    /**
     * The last message dialog shown, kept so dismiss() can close it; each show() replaces it.
     */
    private Dialog dialog;
    /**
     * Kept apart from dialog, so a spinner and a message dialog can be up at the same time and
     * each is closed on its own.
     */
    private ProgressDialog waitingDialog;

    /** What the user does with a message dialog's two buttons. */
    public interface ButtonClickListener {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }

    /** Adjusts a message dialog once it is built; a module keeps its own look in one. */
    public static class DialogModifier {
        /** Drops what an earlier dialog left, before the modifier serves the next one. */
        public void reset() {
        }

        public void modify(AlertDialog dialog) {
        }
    }

    public static void showToast(String text) {
        // Uses the application from ActivityHolder, so the toast is tied to no activity.
        Toast.makeText(ActivityHolder.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String text, boolean longTime) {
        // The application context keeps the toast from holding the caller's activity; longTime
        // picks the long duration over the short one.
        Toast.makeText(context.getApplicationContext(), text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showWaitingDialog(Activity activity, String text) {
        // Closing any earlier spinner first means at most one waiting dialog is ever tracked.
        dismissWaitingDialog();
        waitingDialog = ProgressDialog.show(activity, null, text);
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        // Cleared even when the spinner was not showing, so a second call does nothing.
        waitingDialog = null;
    }

    public Dialog show(Activity activity, String title, String leftButton, String rightButton, ButtonClickListener listener,
                       String message, boolean cancelable, boolean canceledOnTouchOutside, DialogModifier modifier) {
        // Differs from showDialog only in taking the message as a String.
        return showDialog(activity, title, leftButton, rightButton, listener, message, cancelable, canceledOnTouchOutside, modifier);
    }

    public Dialog showDialog(Activity activity, String title, String leftButton, String rightButton, ButtonClickListener listener,
                             CharSequence message, boolean cancelable, boolean canceledOnTouchOutside, DialogModifier modifier) {
        // The chain starts with messageDialog, which resets every field, so nothing from an
        // earlier dialog carries into this one.
        return messageDialog(activity).title(title).message(message).leftButton(leftButton).rightButton(rightButton)
                .setListener(listener).cancelable(cancelable).canceledOnTouchOutside(canceledOnTouchOutside).modifier(modifier).show();
    }

    /** Starts a message dialog over activity; the chain's show() shows it. */
    public DialogBuilder messageDialog(Activity activity) {
        this.activity = activity;
        // Every option goes back to its default here: no texts, no listener, no modifier, and both
        // cancel options true.
        title = message = leftButton = rightButton = null;
        listener = null;
        cancelable = canceledOnTouchOutside = true;
        modifier = null;
        return this;
    }

    public DialogBuilder title(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder message(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder leftButton(CharSequence text) {
        this.leftButton = text;
        return this;
    }

    public DialogBuilder rightButton(CharSequence text) {
        this.rightButton = text;
        return this;
    }

    public DialogBuilder setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogBuilder modifier(DialogModifier modifier) {
        this.modifier = modifier;
        return this;
    }

    /** A button given no text stays hidden. */
    public Dialog show() {
        // Copied into a final local, so the button callbacks keep this dialog's listener even if
        // the builder is reused for another dialog before the click.
        final ButtonClickListener clicks = listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable);
        // Left maps to the negative button and right to the positive one; AlertDialog dismisses
        // itself after a button click, so listeners need not close it.
        if (leftButton != null) {
            builder.setNegativeButton(leftButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // With a null listener the button only closes the dialog.
                    if (clicks != null) {
                        clicks.OnLeftButtonClick();
                    }
                }
            });
        }
        if (rightButton != null) {
            builder.setPositiveButton(rightButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (clicks != null) {
                        clicks.OnRightButtonClick();
                    }
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        // Set on the built dialog because AlertDialog.Builder has no such option.
        alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (modifier != null) {
            // reset always runs before modify, so a modifier shared by several dialogs starts each
            // one fresh.
            modifier.reset();
            modifier.modify(alertDialog);
        }
        // Stored before showing so dismiss() can reach it; a dialog shown earlier stays up but is
        // no longer tracked.
        dialog = alertDialog;
        alertDialog.show();
        return alertDialog;
    }

    public void dismiss() {
        // Guarded, so calling dismiss twice, or before any show, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
