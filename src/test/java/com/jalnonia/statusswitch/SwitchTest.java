/*
 * Checks the app's four entry points under Robolectric: a launcher start, a notification tap, a
 * boot broadcast and Wi-Fi broadcasts. After each one it checks Wi-Fi state, the notification's
 * title, text and icons, and toasts, then checks how the SSID becomes the title. The wifi helper
 * sets the simulated state before each scenario. broadcast and startNext drain the main looper, so
 * receivers and queued activity starts have run before anything is asserted. All notification
 * checks read the single id Switch.WIFI_NOTIFICATION_ID, so each post replaces the one before.
 */
package com.jalnonia.statusswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;

import org.junit.Before;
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
 * The four jobs, each driven as Android drives the app, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {
	private Application app;
	private WifiManager wm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/** Wi-Fi on or off; a non-null ssid means connected with an IP address. */
	private void wifi(boolean on, String ssid) {
		wm.setWifiEnabled(on);
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
			shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		}
		shadowOf(wm).setConnectionInfo(info);
	}

	private Activity start(Intent intent) {
		// The component in the intent is ignored and Switch is always built, so startNext assumes
		// whatever was started is Switch.
		return Robolectric.buildActivity(Switch.class, intent).create().get();
	}

	private Activity startNext() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		// Unlike the Phone helper, this fails when no activity was started.
		assertNotNull(next);
		return start(next);
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification posted() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(Switch.WIFI_NOTIFICATION_ID);
		assertNotNull(n);
		return n;
	}

	private void assertPosted(String title, String text, int smallIcon, boolean largeIcon) {
		Notification n = posted();
		// toString is called directly, so a missing title or text throws NullPointerException
		// rather than failing the assertion.
		assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(smallIcon, n.getSmallIcon().getResId());
		assertEquals(largeIcon, n.getLargeIcon() != null);
	}

	@Test
	public void launcherTogglesWifiWithToast() {
		wifi(false, null);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity is expected to act and finish during onCreate, leaving nothing on screen.
		assertTrue(start(launch).isFinishing());
		assertTrue(wm.isWifiEnabled());
		// Wi-Fi starts off, so the launch turns it on and the notification shows the switching-on
		// icon with no large icon.
		assertPosted("Status Switch", "Wi-Fi is switching on", R.drawable.stat_notify_switch_on, false);
		assertEquals("Switching Wi-Fi on", ShadowToast.getTextOfLatestToast());

		// Wi-Fi is now on, so a second launch turns it off and shows the off state with a large
		// icon.
		start(launch);
		assertFalse(wm.isWifiEnabled());
		assertPosted("Status Switch", "Wi-Fi is off", R.drawable.trans, true);
		assertEquals("Switching Wi-Fi off", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationTapTogglesWithoutToast() throws Exception {
		wifi(true, "Home");
		// Posting directly gives the test a contentIntent to tap without running the activity
		// first; the SSID is passed quoted.
		Switch.showNotification(app, Switch.STATUS_TEXT_ON, Switch.ICON_ON, "\"Home\"");
		posted().contentIntent.send();
		assertTrue(startNext().isFinishing());
		assertFalse(wm.isWifiEnabled());
		assertPosted("Status Switch", "Wi-Fi is off", R.drawable.trans, true);
		// A tap toggles Wi-Fi without a toast, unlike a launcher start.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void bootPostsCurrentStateWithoutToggling() {
		wifi(true, "Home");
		// Boot is expected to start the activity, which reports the current state without toggling
		// Wi-Fi.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertTrue(startNext().isFinishing());
		assertTrue(wm.isWifiEnabled());
		// The helper set the SSID as Home, which appears as is in the title.
		assertPosted("Connected to Home", "Wi-Fi is on", R.drawable.trans, true);
		assertEquals(0, ShadowToast.shownToastCount());

		wifi(false, null);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		startNext();
		assertFalse(wm.isWifiEnabled());
		assertPosted("Status Switch", "Wi-Fi is off", R.drawable.trans, true);
	}

	@Test
	public void wifiBroadcastRefreshesNotification() {
		wifi(true, "Home");
		broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertPosted("Connected to Home", "Wi-Fi is on", R.drawable.trans, true);
	}

	@Test
	public void wifiBroadcastWithoutAddressOrOff() {
		// Wi-Fi is enabled but has no SSID or address, so the expected state is the no-network
		// icon with no large icon.
		wifi(true, null);
		broadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		assertPosted("Status Switch", "Wi-Fi is on", R.drawable.stat_notify_no_network, false);

		// With Wi-Fi off the SSID is ignored, and the plain off state is expected.
		wifi(false, "Home");
		broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertPosted("Status Switch", "Wi-Fi is off", R.drawable.trans, true);
	}

	@Test
	public void ssidQuotesStrippedLoneQuoteKeptEmptyGivesPlainTitle() {
		// Quotes are dropped only when they wrap the whole name: a lone quote stays, "Cafe" 2
		// keeps its quotes, and an empty name falls back to the plain app title.
		Switch.showNotification(app, Switch.STATUS_TEXT_ON, Switch.ICON_ON, "\"");
		assertPosted("Connected to \"", "Wi-Fi is on", R.drawable.trans, true);
		Switch.showNotification(app, Switch.STATUS_TEXT_ON, Switch.ICON_ON, "\"Cafe\" 2");
		assertPosted("Connected to \"Cafe\" 2", "Wi-Fi is on", R.drawable.trans, true);
		Switch.showNotification(app, Switch.STATUS_TEXT_ON, Switch.ICON_ON, "");
		assertPosted("Status Switch", "Wi-Fi is on", R.drawable.trans, true);
	}
}
