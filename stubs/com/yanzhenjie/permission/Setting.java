// Replacement for the AndPermission library (com.yanzhenjie.permission), which no registry here
// serves: what the app calls of it, over Android's own runtime permissions.
package com.yanzhenjie.permission;

/** The app's page of the system settings, where the user grants what was refused. */
public final class Setting {
    /** Told when the user comes back from the settings page. */
    public interface Action {
        void onAction();
    }
}
