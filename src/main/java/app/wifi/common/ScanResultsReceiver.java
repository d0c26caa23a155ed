/*
 * Each broadcast turns into a new adapter of network names, replacing whatever the list showed
 * before. The names come from the WifiManager passed in at construction, not from the intent.
 */
package app.wifi.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** On a scan-results broadcast, lists the scanned networks' names in the ListView, a row each. */
public class ScanResultsReceiver extends BroadcastReceiver {
    private WifiManager wifiManager;
    private ListView listView;

    public ScanResultsReceiver() {
    }

    public ScanResultsReceiver(WifiManager wifiManager, ListView listView) {
        this.wifiManager = wifiManager;
        this.listView = listView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<String> names = new ArrayList<>();
        // The results are read fresh on each broadcast, so the rows always match the manager's
        // latest scan and not an earlier one.
        for (ScanResult result : wifiManager.getScanResults()) {
            // Each result gets its own row, so a name reported twice appears twice, and a hidden
            // network shows as an empty row.
            names.add(result.SSID);
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }
}
