// Stand-in for Huawei HMS (not rebuilt here): its sign-in intent names the account screen, which answers with EXTRA_ACCOUNT.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

public class HuaweiIdAuthService {
	public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
	public static final String EXTRA_ACCOUNT = "account";

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}
}
