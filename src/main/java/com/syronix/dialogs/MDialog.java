/*
 * A title-less Dialog with a transparent window background, so only the caller's view shows; its
 * private constructor leaves the Builder as the only way to create one. The Builder gathers the
 * content view, the cancel behaviour and the cancel listener, and build applies them all at once.
 */
package com.syronix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's dialog around a view of the caller's, made by its Builder.
 */
public class MDialog extends Dialog {
    private MDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private View customView;
        /**
         * Dialogs can be cancelled unless the caller turns it off.
         */
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The dialog's content; wrapInScrollView would put it in a scroll view. */
        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        /** A view shown by an earlier dialog leaves it for this one. */
        public MDialog build() {
            MDialog dialog = new MDialog(activity);
            // build needs customView to have been set; a view can have only one parent, so it is
            // detached from any earlier one before it is added here.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            // requestWindowFeature has to come before setContentView, because Android rejects it
            // once content has been added.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(customView);
            // Transparent, so the dialog's default window background does not show around the
            // view.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            // Runs when the dialog is cancelled, not on a plain dismiss.
            dialog.setOnCancelListener(cancelListener);
            return dialog;
        }
    }
}
