package app.wifi.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The receiver WiFifinderActivity creates and unregisters; nothing registers it. */
public class StateReceiver extends BroadcastReceiver {

    /**
     * Does nothing for any intent, so registering it has no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
