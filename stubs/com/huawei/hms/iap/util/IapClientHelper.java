// Stand-in for Huawei IAP (a billing service, not rebuilt here): reads the return code of an IAP screen's result.
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.IapClient;

public class IapClientHelper {
	public static int parseRespCodeFromIntent(Intent data) {
		return data == null ? -1 : data.getIntExtra(IapClient.EXTRA_RETURN_CODE, -1);
	}
}
