package app.wifi.common;

import android.content.DialogInterface;

import com.ixtarex.wifipasswordshow.SavedPassword;

/** Okay in the "No Password Saved" dialog: leaves the screen. */
public class SavedPasswordOkListener implements DialogInterface.OnClickListener {
    private final SavedPassword activity;

    public SavedPasswordOkListener(SavedPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // With nothing to list, finishing returns to whichever screen started SavedPassword.
        activity.finish();
    }
}
