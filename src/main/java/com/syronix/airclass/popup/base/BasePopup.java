/*
 * Subclasses decide shouldShow, show and dismiss; finish only passes its flag to dismiss, so all
 * ending logic lives in the subclass. The id and activity are fixed at construction.
 */
package com.syronix.airclass.popup.base;

import android.app.Activity;
import android.content.Context;

/**
 * A popup the start screen may offer, known by its id: it says whether it is due, shows itself,
 * and finishes by dismissing.
 */
public abstract class BasePopup {
    protected final int id;
    protected final Activity activity;

    public BasePopup(int id, Activity activity) {
        this.id = id;
        this.activity = activity;
    }

    public abstract boolean shouldShow();

    public abstract void show(Context context);

    public abstract void dismiss(boolean isNeedKillPid);

    /** Ends the popup: by the user's choice (true) or by a cancel (false). */
    public void finish(boolean isNeedKillPid) {
        dismiss(isNeedKillPid);
    }
}
