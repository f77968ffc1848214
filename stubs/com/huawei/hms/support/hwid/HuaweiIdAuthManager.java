// Stand-in for Huawei HMS (not rebuilt here): the sign-in screen's result intent carries the account (HuaweiIdAuthService.EXTRA_ACCOUNT), which becomes the signed-in one.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stores a sign-in intent's account in signedIn.
 */
public class HuaweiIdAuthManager {
	public static final int SIGN_IN_CANCELLED = 2012;
	public static AuthHuaweiId signedIn;

	/**
	 * Both arguments are ignored, unlike HMS, which configures the service from them.
	 */
	public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
		return new HuaweiIdAuthService();
	}

	public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
		AuthHuaweiId account = data == null ? null
				: (AuthHuaweiId) data.getSerializableExtra(HuaweiIdAuthService.EXTRA_ACCOUNT);
		if (account == null) {
			return new Task<>(null, new ApiException(new Status(SIGN_IN_CANCELLED)));
		}
		signedIn = account;
		return new Task<>(account, null);
	}
}
