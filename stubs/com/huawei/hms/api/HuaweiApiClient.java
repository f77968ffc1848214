// Stand-in for Huawei HMS (not rebuilt here): a client of the HMS core app; it connects at once.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiClient {
	private boolean connected;

	public HuaweiApiClient(Context context) {
	}

	public void connect(Activity activity) {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}
}
