/*
 * Reads one manifest meta-data value of the app's own package.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {
	/** The app's channel, from the CHANNEL meta-data of the manifest; "" when none. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
				// metaData.get returns an Object, so a numeric manifest value comes back as its
				// text.
				return String.valueOf(info.metaData.get("CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is logged and falls through to "".
			e.printStackTrace();
		}
		return "";
	}
}
