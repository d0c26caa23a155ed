package app.wifi.common;

import android.content.DialogInterface;

import com.ixtarex.wifipasswordshow.WiFifinderActivity;

/** No in the GPS dialog: closes the dialog. */
public class GpsDeclineListener implements DialogInterface.OnClickListener {
    public GpsDeclineListener(WiFifinderActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // cancel() rather than dismiss() also fires any OnCancelListener set on the dialog.
        dialog.cancel();
    }
}
