package app.wifi.common;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;

import com.ixtarex.wifipasswordshow.WiFifinderActivity;

/**
 * OK in the "Connect to Network" dialog: connects to the network with the typed password, saves
 * both as a row of SINGLEPRIVATE_TABLE and closes the dialog.
 */
public class ConnectClickListener implements View.OnClickListener {
    private final WiFifinderActivity activity;
    private final String ssid;
    private final Dialog dialog;

    public ConnectClickListener(WiFifinderActivity activity, String ssid, Dialog dialog) {
        this.activity = activity;
        this.ssid = ssid;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String password = activity.passwordInput.getText().toString();
        // The field is read at click time; an empty field gives an empty string, which is both
        // used to connect and saved.
        WiFifinderActivity.connectToNetwork(activity, password, ssid);
        ContentValues values = new ContentValues();
        values.put("dual_privateusername", ssid);
        values.put("dual_privatepassword", password);
        // Each click inserts a new row, so connecting twice to the same name leaves two rows.
        activity.dbHelper.getWritableDatabase().insert("SINGLEPRIVATE_TABLE", null, values);
        dialog.dismiss();
    }
}
