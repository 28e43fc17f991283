/*
 * Starts the switch activity in a new task, which a receiver context needs, and marks it as a boot
 * launch so it only shows the current Wi-Fi state.
 */
package com.jalnonia.statusswitch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnonia.statusswitch.Switch;

public class BootUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, Switch.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("com.jalnonia.statusswitch.from_boot", true);
		context.startActivity(i);
	}
}
