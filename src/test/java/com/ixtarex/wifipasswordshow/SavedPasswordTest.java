/*
 * Robolectric tests for the saved-password screen. Each starts with an empty database and empty
 * preferences, and rows are seeded straight into SINGLEPRIVATE_TABLE before launch. save inserts a
 * row through its own DatabaseHelper. row builds one list item from the screen's adapter, and
 * shown reads one of its TextViews. Together they check the list, deletion with reload, the
 * empty-state dialog and theming.
 */
package com.ixtarex.wifipasswordshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.wifi.common.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedPasswordTest {

    private static void save(String name, String password) {
        ContentValues row = new ContentValues();
        row.put("dual_privateusername", name);
        row.put("dual_privatepassword", password);
        // The helper is closed when the block ends; the insert is already written, so the
        // activity's own helper reads the row at launch.
        try (DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication())) {
            db.getWritableDatabase().insert("SINGLEPRIVATE_TABLE", null, row);
        }
    }

    private static View row(SavedPassword activity, int position) {
        // Passing null as the convertView gets an item view without waiting for the ListView to
        // lay out its children.
        return activity.listView.getAdapter().getView(position, null, activity.listView);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEverySavedNameWithItsPassword() {
        save("HomeNet", "s3cret");
        save("CafeNet", "latte");
        // The rows are expected back in insertion order, HomeNet at 0 and OpenNet at 2. The empty
        // password checks that a blank value still gets a row that shows nothing.
        save("OpenNet", "");
        SavedPassword activity = Launcher.start(SavedPassword.class).get();

        assertEquals(3, activity.listView.getCount());
        assertEquals("HomeNet", shown(row(activity, 0), R.id.browser_urlwebsite));
        assertEquals("s3cret", shown(row(activity, 0), R.id.title_websiteurl));
        assertEquals("CafeNet", shown(row(activity, 1), R.id.browser_urlwebsite));
        assertEquals("latte", shown(row(activity, 1), R.id.title_websiteurl));
        assertEquals("", shown(row(activity, 2), R.id.title_websiteurl));
        // With rows present, no dialog is shown at all, unlike the empty case below.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void removeIconDeletesItsRowAndReloadsTheScreen() {
        save("HomeNet", "s3cret");
        save("CafeNet", "latte");
        SavedPassword activity = Launcher.start(SavedPassword.class).get();

        // The click is on a view built outside the list, so this needs the adapter to attach the
        // remove listener inside getView.
        row(activity, 0).findViewById(R.id.remove_websiteurl).performClick();

        assertEquals("Data Deleted", ShadowToast.getTextOfLatestToast());
        // Deletion shows as this screen finishing and a new one starting; that next intent is
        // built into a second activity to read the reloaded list.
        assertTrue(activity.isFinishing());
        Intent reload = shadowOf(activity).getNextStartedActivity();
        SavedPassword reloaded = Robolectric.buildActivity(SavedPassword.class, reload).setup().get();
        // Only CafeNet is left, so the click removed the row at position 0 and no other.
        assertEquals(1, reloaded.listView.getCount());
        assertEquals("CafeNet", shown(row(reloaded, 0), R.id.browser_urlwebsite));
    }

    @Test
    public void withNothingSavedTheDialogsOkayLeavesTheScreen() {
        SavedPassword activity = Launcher.start(SavedPassword.class).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Password Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons deliver their click through a posted message, so the looper is idled
        // before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenThemeColoursTheBackgroundAndNoThemeKeepsTheLayouts() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("color", Color.BLUE).commit();
        SavedPassword plain = Launcher.start(SavedPassword.class).get();
        assertNull(plain.findViewById(R.id.savedRl).getBackground());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("theme", 1).commit();
        SavedPassword themed = Launcher.start(SavedPassword.class).get();
        assertEquals(Color.BLUE, ((ColorDrawable) themed.findViewById(R.id.savedRl).getBackground()).getColor());
    }
}
