/*
 * Builds a themed dialog with a title and up to two buttons from a layout resource. The Builder
 * gathers the title, button texts and click listeners through chained setters. create() reads them
 * once to inflate the view, fill in the title, and either label and wire each button or hide it. A
 * button's listener receives the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 * Setters called after create() do not change a dialog that has already been built.
 */
package com.baidu.homework.activity.live.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

public class EvaluateDialog extends Dialog {

    /**
     * theme is passed straight to Dialog; Builder.create() supplies R.style.Dialog here.
     */
    public EvaluateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        /**
         * Static field passed to PatchProxy in create() and in both button click handlers.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        /**
         * OnClickListener resolves to DialogInterface.OnClickListener, inherited through Dialog,
         * so callbacks receive the dialog and a button constant.
         */
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A null text hides the button in create() even when a listener is given.
         */
        public Builder setPositiveButton(String text, OnClickListener positiveListener) {
            this.positiveText = text;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener negativeListener) {
            this.negativeText = text;
            this.negativeListener = negativeListener;
            return this;
        }


        public EvaluateDialog create() {
            // When PatchProxy reports the call as supported, its result is returned as the dialog
            // and nothing below is built.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1840, new Class[]{}, EvaluateDialog.class);
            if (proxyResult.isSupported) {
                return (EvaluateDialog) proxyResult.result;
            }
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Held in a final local so the button handlers can pass this same dialog to their
            // listeners.
            final EvaluateDialog dialog = new EvaluateDialog(context, R.style.Dialog);
            View view = inflater.inflate(R.layout.live_home_dialog_evaluate, null);
            // Attached with full width and content height. The title is set below even when it is
            // null, which TextView shows as empty text.
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) view.findViewById(R.id.title))
                    .setText(title);

            // A non-null text labels the button and a null text hides it; for example, a Builder
            // given only setPositiveButton yields a one-button dialog.
            if (positiveText != null) {
                ((TextView) view.findViewById(R.id.positiveButton)).setText(positiveText);

                // A click is forwarded only when a listener was given, and nothing here dismisses
                // the dialog, so closing it is left to the listener.
                if (positiveListener != null) {
                    ((TextView) view.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1841, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Passes the built dialog rather than the clicked view, so the
                                    // listener can dismiss or inspect it.
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((TextView) view.findViewById(R.id.negativeButton)).setText(negativeText);

                // Same rule as the positive button: without a listener, the labelled button gets
                // no click handler here.
                if (negativeListener != null) {
                    ((TextView) view.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1842, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // Called after both buttons are wired, setting the same inflated view as the dialog's
            // content.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
