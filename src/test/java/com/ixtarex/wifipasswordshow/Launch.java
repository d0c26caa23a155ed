/*
 * Drives both activities through Launcher and prints their visible text. show prints the title and
 * class name, walks the window's view tree, then each dialog Robolectric recorded as shown, then
 * the latest toast. print recurses depth-first, printing a TextView only when it is visible and
 * has text, and skipping every hidden subtree.
 */
package com.ixtarex.wifipasswordshow;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test (surefire's default names leave it out): `mvn test -Dtest=Launch` opens
 * each activity through its launcher entry under Robolectric and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void wifiFinder() {
        // The activity from Launcher is already set up, so dialogs and toasts raised during
        // start-up are there to be printed.
        show(Launcher.start(WiFifinderActivity.class).get());
    }

    @Test
    public void savedPasswords() {
        show(Launcher.start(SavedPassword.class).get());
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getTitle() + " (" + activity.getLocalClassName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        // Only the newest toast is printed; earlier toasts from the same start-up are not listed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // Returning here also skips every child, so nothing inside a hidden group is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and text fields are TextView subclasses, so their labels and typed text print
        // too, each under its own class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the output is a flat list in depth-first
                // order, not a nested tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
