/*
 * Hands out a new, unchanged DialogBuilder.DialogModifier on each call, so the recognition's
 * dialogs get the builder's default look.
 */
package com.syronix.xiaolusuyang.ocr;

import com.baidu.homework.common.ui.dialog.DialogBuilder;

/**
 * The live-class text recognition's shared parts.
 */
public final class OcrManager {
    /** The look of the recognition's permission dialogs. */
    public static DialogBuilder.DialogModifier createDialogModifier() {
        return new DialogBuilder.DialogModifier();
    }
}
