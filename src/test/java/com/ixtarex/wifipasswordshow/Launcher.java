/*
 * Asks the package manager for the app's MAIN/LAUNCHER activities and picks the one whose class
 * matches the requested type. It builds that activity with the same intent. A class with no such
 * entry fails the caller at once instead of starting.
 */
package com.ixtarex.wifipasswordshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts an activity as the launcher does: through its MAIN/LAUNCHER entry in the manifest. */
final class Launcher {
    private Launcher() {
    }

    static <T extends Activity> ActivityController<T> start(Class<T> activity) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so launcher activities of other packages can
        // never match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(activity.getName())) {
                // setup() runs create, start, resume and makes the window visible, so callers get
                // an activity already on screen.
                return Robolectric.buildActivity(activity, main.setClassName(app, entry.activityInfo.name)).setup();
            }
        }
        throw new AssertionError(activity.getName() + " has no launcher entry");
    }
}
