/*
 * Plays the device's part against the app under Robolectric. It reads the Wi-Fi state, an SSID and
 * a comma-separated event list from system properties. Each event becomes a launcher start, a
 * notification tap, a boot broadcast or a Wi-Fi state broadcast. After each one it prints whether
 * Wi-Fi is on, the notification under the app's id and the latest toast. Toasts are reset before
 * each event, so the printed toast belongs to that event alone.
 */
package com.jalnonia.statusswitch;

import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

/**
 * Example that plays the phone's part: delivers launcher taps, notification taps, boot and Wi-Fi
 * broadcasts to the app and prints what it shows after each.
 * mvn -q test -Dtest=Phone -Dwifi=off -Dssid=Home -Devents=launch,wifi,tap,wifi,boot
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void run() throws Exception {
		// Any value but "on", including the default, leaves Wi-Fi disabled.
		wm.setWifiEnabled("on".equals(System.getProperty("wifi", "off")));
		WifiInfo info = ShadowWifiInfo.newInstance();
		String ssid = System.getProperty("ssid", "");
		// An empty ssid leaves the WifiInfo with no SSID or address, the unconnected case; a given
		// one also gets the loopback address, so it reads as connected with an IP.
		if (!ssid.isEmpty()) {
			shadowOf(info).setSSID(ssid);
			shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		}
		shadowOf(wm).setConnectionInfo(info);
		// Names are split on commas without trimming, so "launch, tap" yields " tap" and ends in
		// the unknown-event exception.
		for (String event : System.getProperty("events", "launch").split(",")) {
			ShadowToast.reset();
			if (event.equals("launch")) {
				startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			} else if (event.equals("tap")) {
				// A tap needs a notification already posted under the app's id, as from an earlier
				// launch or wifi event.
				Notification n = shadowOf(nm).getNotification(Switch.WIFI_NOTIFICATION_ID);
				if (n == null)
					throw new IllegalStateException("tap: no notification is posted");
				// Firing the PendingIntent only records the activity start, so startNextActivity
				// has to create it.
				n.contentIntent.send();
				startNextActivity();
			} else if (event.equals("boot")) {
				broadcast(Intent.ACTION_BOOT_COMPLETED);
				startNextActivity();
			} else if (event.equals("wifi")) {
				broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
			} else {
				throw new IllegalArgumentException("unknown event '" + event + "'; known: launch, tap, boot, wifi");
			}
			print(event);
		}
	}

	private void startActivity(Intent intent) throws ClassNotFoundException {
		// The target class is loaded by name from the intent's component; a class that is not an
		// Activity fails in asSubclass.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(c, intent).create();
	}

	private void startNextActivity() throws ClassNotFoundException {
		// Running queued main-thread work first makes sure any start requested by a receiver or
		// pending intent has been recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		// When nothing was started it returns quietly instead of failing.
		if (next != null)
			startActivity(next);
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling runs the receivers before print reads the resulting state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void print(String event) {
		Notification n = shadowOf(nm).getNotification(Switch.WIFI_NOTIFICATION_ID);
		String shown = n == null ? "no notification"
				: "notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" / \""
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\", small icon "
						+ app.getResources().getResourceEntryName(n.getSmallIcon().getResId())
						+ (n.getLargeIcon() != null ? ", large icon" : ", no large icon");
		String toast = ShadowToast.getTextOfLatestToast();
		System.out.println(event + ": Wi-Fi " + (wm.isWifiEnabled() ? "on" : "off") + ", " + shown + ", toast "
				+ (toast == null ? "none" : "\"" + toast + "\""));
	}
}
