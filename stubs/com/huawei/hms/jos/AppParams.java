// Stand-in for Huawei HMS (not rebuilt here): the params of the game services' init.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
	public final AccountAuthParams authParams;
	public final AntiAddictionCallback antiAddictionCallback;

	public AppParams(AccountAuthParams authParams, AntiAddictionCallback antiAddictionCallback) {
		this.authParams = authParams;
		this.antiAddictionCallback = antiAddictionCallback;
	}
}
