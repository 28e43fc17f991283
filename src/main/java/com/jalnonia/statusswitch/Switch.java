/*
 * Toggles Wi-Fi when launched and posts one ongoing notification showing the resulting state.
 * onCreate reads the launch extras, flips the radio unless launched from boot, passes the state to
 * showNotification and finishes immediately. showNotification turns a text resource, an icon
 * resource and an optional network name into a notification. It picks a builder by platform level
 * and always reuses one ID, so each post replaces the last.
 */
package com.jalnonia.statusswitch;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

public class Switch extends Activity {
	protected static final boolean IS_JELLYBEAN_OR_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	private static final boolean IS_HONEYCOMB_OR_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	private final static int DAY = 1000 * 60 * 60 * 24;

	// String resources
	public static final int TITLE = R.string.app_name;
	public static final int TITLE_FORMAT = R.string.status_title_format;
	public static final int STATUS_TEXT_OFF = R.string.status_text_off;
	public static final int STATUS_TEXT_ON = R.string.status_text_on;
	public static final int STATUS_TEXT_SWITCH_ON = R.string.status_text_switching_on;
	public static final int TOAST_TEXT_SWITCH_ON = R.string.toast_text_switching_on;
	public static final int TOAST_TEXT_SWITCH_OFF = R.string.toast_text_switching_off;
	
	// Drawable resources
	public static final int ICON_ON = R.drawable.stat_notify_switch_anim4;
	public static final int ICON_ON_NO_NETWORK = R.drawable.stat_notify_no_network;
	public static final int ICON_SWITCH_ON = R.drawable.stat_notify_switch_on;
	public static final int ICON_OFF = R.drawable.stat_notify_off;
	public static final int ICON_SWITCH_OFF = ICON_OFF;
	
	public static final int WIFI_NOTIFICATION_ID = 1337;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean fromBroadcastReceiver = false;
		boolean showToast = true;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// getBoolean yields false for a missing key. So any launch that carries extras but no
			// show_toast key, such as the boot launch, gets no toast; only a launch with no extras
			// keeps the default of true.
			fromBroadcastReceiver = b.getBoolean("com.jalnonia.statusswitch.from_boot");
			showToast = b.getBoolean("com.jalnonia.statusswitch.show_toast");
		}

		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		boolean on = wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
		String ssid = on ? wm.getConnectionInfo().getSSID() : null;
		try {
			// The short-circuit stops boot launches from toggling, and a false return from
			// setWifiEnabled also falls through to the else branch. In this branch the SSID passed
			// is always null, since it is only read while Wi-Fi is on.
			if (!fromBroadcastReceiver && wm.setWifiEnabled(!on)) {
				showNotification(this, on ? STATUS_TEXT_OFF : STATUS_TEXT_SWITCH_ON, on ? ICON_OFF : ICON_SWITCH_ON, on ? null : ssid);
				if (showToast)
					Toast.makeText(getApplicationContext(), on ? TOAST_TEXT_SWITCH_OFF : TOAST_TEXT_SWITCH_ON, Toast.LENGTH_SHORT).show();
			} else {
				// After boot, or when the platform refuses the toggle, the notification only
				// reflects the current state.
				showNotification(this, on ? STATUS_TEXT_ON : STATUS_TEXT_OFF, on ? ICON_ON : ICON_OFF, ssid);
			}
		} catch (Exception e) {
		}
		finish();
	}
	
	/**
	 * statusText is a string resource, statusIcon a drawable resource; ssid may be null or
	 * wrapped in quotes.
	 */
	public static void showNotification(Context c, int statusText, int statusIcon, String ssid) {
		// Strips one pair of surrounding quotes, so "Home" becomes Home. A lone quote character
		// makes substring(1, 0) throw; the error is swallowed and the value is kept as is.
		if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\""))
			try {
				ssid = ssid.substring(1, ssid.length() - 1);
			} catch (Throwable t) {
			}
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		String text = c.getString(statusText);
		String title;
		if (TextUtils.isEmpty(ssid))
			title = c.getString(TITLE);
		else
			title = c.getString(TITLE_FORMAT, ssid);
	
		// The small icon stays transparent and statusIcon is shown as the image, except for
		// switching-on and no-network, which use statusIcon as the small icon.
		int icon = R.drawable.trans;
		int image = statusIcon;
		long when = getWhen(false);
		// Switching on shows the switch-on small icon with the on image, while no-network uses its
		// own icon for both. Both cases take the earlier timestamp from getWhen(true).
		if (statusIcon == ICON_SWITCH_ON || statusIcon == ICON_ON_NO_NETWORK) {
			icon = image;
			image = image == ICON_SWITCH_ON ? ICON_ON : R.drawable.stat_notify_no_network;
			when = getWhen(true);
		}
		// Tapping the notification relaunches this activity without a toast, which toggles Wi-Fi
		// again.
		Intent intent = new Intent(c, Switch.class);
		intent.putExtra("com.jalnonia.statusswitch.show_toast", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(c, 0, intent, 0);
	
		Notification n;
		if (IS_JELLYBEAN_OR_ABOVE) {
			n = NotificationBuilder.buildJBNotification(c, title, text, icon, image, contentIntent);
		} else if (IS_HONEYCOMB_OR_ABOVE) {
			n = NotificationBuilder.buildNotification(c, title, text, icon, image, contentIntent);
		} else {
			// Before Honeycomb there is no builder, so the custom layout is filled by hand. Only
			// this branch applies the computed when.
			RemoteViews contentView = new RemoteViews(c.getPackageName(), R.layout.custom_notification_layout);
			contentView.setTextViewText(R.id.title, title);
			contentView.setTextViewText(R.id.text, text);
			contentView.setImageViewResource(R.id.image, image);
			n = new Notification(icon, "", System.currentTimeMillis());
			n.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			n.when = when;
			n.tickerText = c.getText(R.string.ticker_text);
			n.contentView = contentView;
			n.contentIntent = contentIntent;
		}
		nm.notify(WIFI_NOTIFICATION_ID, n);
	}

	/**
	 * On Honeycomb and later, old gives now minus one day (DAY is 86,400,000 ms); otherwise it
	 * gives a fixed 172,800,000. Earlier levels use a sign of +1 up to Froyo and -1 above it,
	 * yielding ±4 for old, else ±4 times now.
	 */
	public static long getWhen(boolean old) {
		return IS_HONEYCOMB_OR_ABOVE
				? (old ? (System.currentTimeMillis() - DAY) : 2 * DAY)
				: (old ? 4 * (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO ? 1 : -1)
						: (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO ? 1 : -1) * (4 * System.currentTimeMillis()));
	}
}
