/*
 * Three one-way notifications with no arguments, leaving the dialog's reaction to the implementer.
 */
package com.syronix.design.dialog.template.callback;

/**
 * What the image-ad dialog reports: its image loaded, the image or the close button tapped.
 */
public interface OperationCallback {
    void onLoadSuccess();

    void onImageClick();

    void onCloseClick();
}
