/*
 * Lists nearby Wi-Fi networks and connects to one after the user types its password. onCreate
 * wires the list so that a tap opens a connect dialog whose OK button goes to
 * ConnectClickListener, and it prompts the user when Wi-Fi or GPS is off. onPostResume registers a
 * ScanResultsReceiver for scan-result broadcasts, and onPause unregisters it. Scanning starts only
 * once the location permission check passes, and onRequestPermissionsResult starts it after a
 * later grant. connectToNetwork is static and takes the activity, adding the network through its
 * scanWifiManager.
 */
package com.ixtarex.wifipasswordshow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.wifi.common.ConnectClickListener;
import app.wifi.common.DatabaseHelper;
import app.wifi.common.GpsDeclineListener;
import app.wifi.common.GpsEnableListener;
import app.wifi.common.ScanResultsReceiver;
import app.wifi.common.StateReceiver;

import com.google.android.material.textfield.TextInputEditText;

public class WiFifinderActivity extends AppCompatActivity {
    public WifiManager wifiManager;
    public StateReceiver stateReceiver;
    public DatabaseHelper dbHelper;
    public ListView wifiList;
    public TextInputEditText passwordInput;
    /**
     * Holds the text of the last tapped list row.
     */
    public String selectedSsid;
    /**
     * The manager that connectToNetwork adds and enables networks through.
     */
    public WifiManager scanWifiManager;
    public WifiManager wifiManagerAlt;
    public ScanResultsReceiver scanReceiver;
    public RelativeLayout rootLayout;
    public TextView emptyText;
    /**
     * Kept so that checkGpsEnabled can tell whether its prompt is still on screen.
     */
    public AlertDialog gpsDialog;

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the content view is inflated.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_wifi_finder);
        this.rootLayout = this.findViewById(R.id.finderRl);
        this.stateReceiver = new StateReceiver();
        this.dbHelper = new DatabaseHelper(this.getApplicationContext());
        // "wifi" is the value of Context.WIFI_SERVICE, looked up from the application context.
        this.scanWifiManager = (WifiManager) this.getApplicationContext().getSystemService("wifi");
        new ScanResultsReceiver();
        this.scanWifiManager.startScan();
        this.emptyText = this.findViewById(R.id.emptxt);
        this.wifiList = this.findViewById(R.id.wifiList);
        // The empty view appears while the list has no items, and its text below reports the Wi-Fi
        // state.
        this.wifiList.setEmptyView(this.emptyText);
        this.wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Expects each row view to be a TextView whose text is the SSID.
                selectedSsid = ((TextView) view).getText().toString();
                WiFifinderActivity.this.showConnectDialog(selectedSsid);
            }
        });
        Button scanBtn = this.findViewById(R.id.scanBtn);
        this.wifiManager = (WifiManager) this.getApplicationContext().getSystemService("wifi");
        if (!this.wifiManager.isWifiEnabled()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage("Your WIFI is off, do you want to turn on WIFI?");

            dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                    // The empty text then reads "Please wait..." until scan results fill the list.
                    wifiManager.setWifiEnabled(true);
                    emptyText.setText("Please wait...");
                }
            });
            dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    emptyText.setText("Wifi is Off");
                    dialog.cancel();
                }
            });
            dialogBuilder.show();
        }

        // show() returns at once, so this check runs before the user answers and sets "Wifi is
        // Off" while the dialog is still open.
        if (!this.wifiManager.isWifiEnabled()) {
            this.emptyText.setText("Wifi is Off");
        }

        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A scan is started only while Wi-Fi is on; otherwise the user only sees a toast.
                if (!wifiManager.isWifiEnabled()) {
                    Toast.makeText(WiFifinderActivity.this, "Please turn ON WIFI", Toast.LENGTH_SHORT).show();
                } else {
                    wifiManager.startScan();
                }
            }
        });
        // Also called from onPostResume, where the gpsDialog check stops a second prompt from
        // stacking on the first.
        this.checkGpsEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets onDestroy finish.
        try {
            this.unregisterReceiver(this.stateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // A new receiver is registered on each resume and unregistered in onPause, so scan results
        // are handled only while the activity is in the foreground.
        this.scanReceiver = new ScanResultsReceiver(wifiManager, wifiList);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        this.registerReceiver(this.scanReceiver, filter);
        // From API 23 on, coarse location must be granted at runtime before scanning; below that,
        // the code skips the check and scans directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                this.checkGpsEnabled();
            } else {
                Toast.makeText(this,"location turned off",Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this,new String[]{"android.permission.ACCESS_COARSE_LOCATION"},1);
                // Returning here skips startScan, and the receiver stays registered while the
                // request, sent with code 1, is pending.
                return;
            }
        }else{
            Toast.makeText(this,"scanning",Toast.LENGTH_SHORT).show();

        }
        this.wifiManager.startScan();
    }


    private void showConnectDialog(final String wifiSSID) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.connect);
        dialog.setTitle("Connect to Network");
        TextView titleSsid = dialog.findViewById(R.id.textSSID1);
        RelativeLayout rl = dialog.findViewById(R.id.alertRl);
        Button okButton = dialog.findViewById(R.id.okButton);
        // Stored on the activity rather than in a local, so it refers to the input of the most
        // recently opened dialog.
        passwordInput = dialog.findViewById(R.id.textPassword);
        titleSsid.setText(wifiSSID);
        // The listener gets the activity, the SSID and the dialog it belongs to.
        okButton.setOnClickListener(new ConnectClickListener(this, wifiSSID, dialog));
        dialog.show();
    }

    public void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // A dialog that is still showing is not shown again.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && (this.gpsDialog == null || !this.gpsDialog.isShowing())) {

            // The prompt cannot be cancelled, so the user must choose Yes or No.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes", new GpsEnableListener(this)).setNegativeButton("No", new GpsDeclineListener(this));
            this.gpsDialog = builder.create();
            this.gpsDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.unregisterReceiver(this.scanReceiver);
    }

    public static void connectToNetwork(WiFifinderActivity activity,String password, String ssid) {
        WifiConfiguration wifi = new WifiConfiguration();
        // WifiConfiguration expects a text SSID and passphrase in double quotes; ssid Home becomes
        // "\"Home\"".
        wifi.SSID = String.format("\"%s\"", ssid);
        wifi.preSharedKey = String.format("\"%s\"", password);
        // addNetwork returns -1 on failure, and then the current network is left as it is.
        int netId = activity.scanWifiManager.addNetwork(wifi);
        if (netId != -1) {
            // enableNetwork with true disables the other configured networks, and reconnect then
            // joins the new one.
            activity.scanWifiManager.disconnect();
            activity.scanWifiManager.enableNetwork(netId, true);
            activity.scanWifiManager.reconnect();
        }
        WifiConfiguration conf = new WifiConfiguration();
        // This second configuration is added after the connection attempt, and its result is not
        // used.
        conf.SSID = "\"" + ssid + "\"";
        conf.preSharedKey = "\"" + password + "\"";
        activity.scanWifiManager.addNetwork(conf);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onPostResume.
        if (requestCode == 1) {
            // An empty result array, as for an interrupted request, counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this,"permission granted",Toast.LENGTH_SHORT).show();
            // Only the scan starts after a grant; the GPS check is not repeated here.
            this.wifiManager.startScan();
            }
            else
            {
                Toast.makeText(this,"permission not granted",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
