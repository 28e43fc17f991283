/*
 * Builds the persistent Wi-Fi status notification for each platform level the app handles. Every
 * variant is ongoing, alerts once, shows the shared ticker string and opens contentIntent when
 * tapped. The title/text variants take a small icon and an image. When the small icon is the
 * transparent drawable, the image is decoded as the large icon; otherwise no large icon is set.
 */
package com.jalnonia.statusswitch;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

public final class NotificationBuilder {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Notification buildNotification(Context c, long when,
			RemoteViews contentView, int icon, PendingIntent contentIntent) {
		// Uses a RemoteViews built by the caller as the whole content, and the caller's when. The
		// other two builders instead fix when at 0.
		Notification.Builder builder = new Notification.Builder(c)
				.setOngoing(true)
				.setOnlyAlertOnce(true)
				.setWhen(when)
				.setTicker(c.getText(R.string.ticker_text))
				.setSmallIcon(icon)
				.setContent(contentView)
				.setContentIntent(contentIntent);
		return builder.getNotification();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Notification buildNotification(Context c, String title,
			String text, int icon, int image, PendingIntent contentIntent) {
		Notification.Builder builder = new Notification.Builder(c)
				.setContentIntent(contentIntent)
				.setWhen(0)
				.setOngoing(true)
				.setOnlyAlertOnce(true)
				.setTicker(c.getText(R.string.ticker_text))
				.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon(icon, 0)
				.setLargeIcon(
						icon == R.drawable.trans ? BitmapFactory.decodeResource(
								c.getResources(), image) : null);
		return builder.getNotification();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static Notification buildJBNotification(Context c, String title,
			String text, int icon, int image, PendingIntent contentIntent) {
		// A transparent small icon also drops priority to minimum; any other icon gets low
		// priority.
		boolean isIconTransparent = icon == R.drawable.trans;
		Notification.Builder builder = new Notification.Builder(c)
				.setContentIntent(contentIntent)
				.setPriority(isIconTransparent ? Notification.PRIORITY_MIN
						: Notification.PRIORITY_LOW).setWhen(0)
				.setOngoing(true).setOnlyAlertOnce(true)
				.setTicker(c.getText(R.string.ticker_text))
				.setContentTitle(title).setContentText(text)
				.setSmallIcon(icon, 0)
				.setLargeIcon(isIconTransparent ? BitmapFactory.decodeResource(c.getResources(), image) : null);
		return builder.build();
	}
}
