/*
 * A RelativeLayout subclass that declares only a static changeQuickRedirect field and a protected
 * constructor, with no behavior.
 */
package com.syronix.design.dialog.template;

import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;

public class EditTextDialogView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected EditTextDialogView() {super(null);}
}
