/*
 * Two calls: init with a context, and invokeService, which acts on a route for the given activity.
 */
package com.syronix.airclass.services.in.senior;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/**
 * Opens the user's timetable for a route link; found through com.dradenor.router.ServiceFactory.
 */
public interface IMyCourseTableService {
    void init(Context context);

    void invokeService(Activity activity, Uri route);
}
