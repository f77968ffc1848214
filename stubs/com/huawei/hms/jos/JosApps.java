// Stand-in for Huawei HMS (not rebuilt here): the entry to the game app services.
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
	public static JosAppsClient getJosAppsClient(Activity activity) {
		return new JosAppsClient();
	}

	public static AppUpdateClient getAppUpdateClient(Activity activity) {
		return new AppUpdateClient();
	}
}
