/*
 * Refreshes the status notification from the current Wi-Fi state on each broadcast received. A
 * network name is read only when Wi-Fi is enabled and has a nonzero IP address; when enabled
 * without one, the no-network icon is shown.
 */
package com.jalnonia.statusswitch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.jalnonia.statusswitch.R;
import com.jalnonia.statusswitch.Switch;

public class WiFiStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean on = wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
		String ssid = on && wm.getConnectionInfo().getIpAddress() != 0
				? wm.getConnectionInfo().getSSID()
				: null;
		Switch.showNotification(context, on ? Switch.STATUS_TEXT_ON : Switch.STATUS_TEXT_OFF,
				on
					? (ssid == null ? Switch.ICON_ON_NO_NETWORK : Switch.ICON_ON)
					: Switch.ICON_OFF,
				ssid);
	}
}
