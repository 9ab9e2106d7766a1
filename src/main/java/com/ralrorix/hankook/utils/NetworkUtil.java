/*
 * Answers two connectivity questions from the ConnectivityManager's active network. Both return
 * false when the manager or the active network is absent.
 */
package com.ralrorix.hankook.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context cxt) {
		boolean bReturn = false;
		ConnectivityManager connMag = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMag != null) {
			NetworkInfo currentNetworkInfo = connMag.getActiveNetworkInfo();
			if (currentNetworkInfo != null) {
				// A network that exists but reports itself unavailable still gives false.
				bReturn = currentNetworkInfo.isAvailable();
			}
		}
		return bReturn;
	}
	
	public static boolean isWifiConnectivity(Context context) {
		boolean b = false;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo netWorkInfo = conMan.getActiveNetworkInfo(); // network
			if (netWorkInfo == null) {
				return false;
			}
			// Only an active Wi-Fi network gives true; mobile and every other network type give
			// false.
			if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return false;
			}

		}
		return b;
	}
}
