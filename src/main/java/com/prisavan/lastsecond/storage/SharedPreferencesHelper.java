/*
 * Checks only network state and reads no preferences; isOnline treats a missing active network
 * (null) the same as one that is not connected.
 */
package com.prisavan.lastsecond.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SharedPreferencesHelper {

	/** Whether the device has an active network that is connected. */
	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
