// Stand-in for Huawei IAP (a billing service, not rebuilt here): the entry to the IAP client.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
	public static IapClient getIapClient(Activity activity) {
		return new IapClient();
	}
}
