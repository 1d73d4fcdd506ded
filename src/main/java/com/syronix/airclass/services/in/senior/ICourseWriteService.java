/*
 * Two calls: init with a context, and invokeService, which acts on a route for the given activity.
 */
package com.syronix.airclass.services.in.senior;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/**
 * Opens a writing course's home page for a route link; found through com.dradenor.router.ServiceFactory.
 */
public interface ICourseWriteService {
    void init(Context context);

    void invokeService(Activity activity, Uri route);
}
