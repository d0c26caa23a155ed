/*
 * Robolectric tests for the network-finder screen. Each launches it through its launcher entry and
 * sets up the shadow WifiManager, LocationManager and permissions. networksInRange seeds scan
 * results, and text finds a view by id. The tests cover start-up wiring, both buttons of the
 * Wi-Fi-off dialog, scanning with Wi-Fi off and on, the location-permission answers and the GPS
 * dialog. The last one connects to a tapped network, which must both add the configuration and
 * save its password.
 */
package com.ixtarex.wifipasswordshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.wifi.common.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WiFifinderActivityTest {
    private WifiManager wifi;

    @Before
    public void setUp() {
        // Looked up in each setUp because Robolectric gives each test a new application; the
        // manager must be the one the activity will see.
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService("wifi");
    }

    /**
     * This only sets what getScanResults returns; each test then clicks Scan or grants the
     * permission before expecting the names in the list.
     */
    private void networksInRange(String... names) {
        shadowOf(wifi).setScanResults(Arrays.asList(
                Arrays.stream(names).map(n -> ShadowScanResult.newInstance(n, "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412))
                        .toArray(ScanResult[]::new)));
    }

    private static TextView text(WiFifinderActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void launcherOpensTheNetworkListAndRegistersTheScanReceiver() {
        WiFifinderActivity activity = Launcher.start(WiFifinderActivity.class).get();

        ListView list = activity.findViewById(R.id.wifiList);
        assertNotNull(list);
        // The empty view is the emptxt text, which the Wi-Fi-off tests read for its status
        // message.
        assertEquals(activity.findViewById(R.id.emptxt), list.getEmptyView());
        assertEquals("Scan", text(activity, R.id.scanBtn).getText().toString());
        // The check runs right after launch, so the scan-results receiver must be registered
        // during start-up.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
    }

    @Test
    public void wifiOffDialogYesTurnsWifiOn() {
        // With Wi-Fi off before launch, start-up shows the Wi-Fi dialog, which the next lines take
        // as the latest dialog.
        wifi.setWifiEnabled(false);
        WiFifinderActivity activity = Launcher.start(WiFifinderActivity.class).get();
        assertEquals("Wifi is Off", text(activity, R.id.emptxt).getText().toString());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click arrives through a posted message, so the looper is idled before
        // checking its effect.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wifi.isWifiEnabled());
        // The status text changes from the off message to the waiting message once Yes has turned
        // Wi-Fi on.
        assertEquals("Please wait...", text(activity, R.id.emptxt).getText().toString());
    }

    @Test
    public void wifiOffDialogNoLeavesWifiOff() {
        wifi.setWifiEnabled(false);
        WiFifinderActivity activity = Launcher.start(WiFifinderActivity.class).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(wifi.isWifiEnabled());
        // No closes the dialog and leaves both Wi-Fi and the off message as they were.
        assertFalse(dialog.isShowing());
        assertEquals("Wifi is Off", text(activity, R.id.emptxt).getText().toString());
    }

    @Test
    public void scanWithWifiOffOnlyAsksToTurnItOn() {
        wifi.setWifiEnabled(false);
        WiFifinderActivity activity = Launcher.start(WiFifinderActivity.class).get();
        // Results exist but must not appear: with Wi-Fi off, Scan only shows the toast, so the
        // list stays at zero rows.
        networksInRange("HomeNet");

        text(activity, R.id.scanBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please turn ON WIFI", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.wifiList.getCount());
    }

    @Test
    public void scanListsEveryNetworkNameAsATextRow() {
        WiFifinderActivity activity = Launcher.start(WiFifinderActivity.class).get();
        networksInRange("HomeNet", "CafeNet");

        text(activity, R.id.scanBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.wifiList;
        assertEquals(2, list.getCount());
        // Rows are plain TextViews, one per result, in the order the results were seeded.
        assertEquals("HomeNet", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("CafeNet", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void locationPermissionIsAskedForAndItsAnswerToasted() {
        WiFifinderActivity activity = Launcher.start(WiFifinderActivity.class).get();
        // Start-up shows this toast and requests coarse location, checked through the shadow's
        // last permission request.
        assertEquals("location turned off", ShadowToast.getTextOfLatestToast());
        assertEquals("android.permission.ACCESS_COARSE_LOCATION",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        networksInRange("HomeNet");

        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};
        // The callback is called directly with request code 1; a denial must give the refusal
        // toast.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission not granted", ShadowToast.getTextOfLatestToast());

        // A grant toasts and, once the looper runs, fills the list with the one seeded network, so
        // granting starts a scan.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("permission granted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.wifiList.getCount());
    }

    @Test
    public void gpsDialogYesOpensTheLocationSettings() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // GPS is off and the permission is granted in advance, so the latest dialog after launch
        // is expected to be the GPS one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        WiFifinderActivity activity = Launcher.start(WiFifinderActivity.class).get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the action of the started intent is compared, since the Yes button names just the
        // location-settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void connectingToATappedNetworkAddsItAndSavesItsPassword() {
        WiFifinderActivity activity = Launcher.start(WiFifinderActivity.class).get();
        networksInRange("HomeNet");
        text(activity, R.id.scanBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.wifiList;

        // Clicking position 0 fires the list's item listener, which opens the connect dialog for
        // that network's name.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("HomeNet", ((TextView) dialog.findViewById(R.id.textSSID1)).getText().toString());
        ((TextView) dialog.findViewById(R.id.textPassword)).setText("s3cret");
        ((Button) dialog.findViewById(R.id.okButton)).performClick();

        assertFalse(dialog.isShowing());
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration keeps the SSID and pre-shared key in double quotes, so both expected
        // values include the quote characters.
        assertEquals("\"HomeNet\"", added.SSID);
        assertEquals("\"s3cret\"", added.preSharedKey);
        try (DatabaseHelper db = new DatabaseHelper(activity);
             Cursor row = db.getReadableDatabase().rawQuery("SELECT * FROM SINGLEPRIVATE_TABLE", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // Column 1 is the name and column 2 the password, because column 0 is the
            // autoincrement id.
            assertEquals("HomeNet", row.getString(1));
            assertEquals("s3cret", row.getString(2));
        }
    }
}
