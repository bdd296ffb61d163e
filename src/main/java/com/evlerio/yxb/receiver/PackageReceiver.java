/*
 * Receives whatever broadcasts are routed to it and ignores them; onReceive is empty.
 */
package com.evlerio.yxb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
