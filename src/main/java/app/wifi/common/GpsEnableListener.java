/*
 * Keeps the activity it is given so that a click on the dialog's button can start another screen
 * from it.
 */
package app.wifi.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.ixtarex.wifipasswordshow.WiFifinderActivity;

/** Yes in the GPS dialog: opens the system's location settings. */
public class GpsEnableListener implements DialogInterface.OnClickListener {
    private final WiFifinderActivity activity;

    public GpsEnableListener(WiFifinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The dialog argument and button id are not used; the intent names only an action, so the
        // system picks which settings screen opens.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
