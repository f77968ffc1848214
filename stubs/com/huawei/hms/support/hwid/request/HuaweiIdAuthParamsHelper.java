// Stand-in for Huawei HMS (not rebuilt here): builds HuaweiIdAuthParams.
package com.huawei.hms.support.hwid.request;

/**
 * Copies a params object's two flags and lets callers set them.
 */
public class HuaweiIdAuthParamsHelper {
	private boolean idToken;
	private boolean accessToken;

	public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
		idToken = params.idToken;
		accessToken = params.accessToken;
	}

	public HuaweiIdAuthParamsHelper setIdToken() {
		idToken = true;
		return this;
	}

	public HuaweiIdAuthParamsHelper setAccessToken() {
		accessToken = true;
		return this;
	}

	public HuaweiIdAuthParams createParams() {
		return new HuaweiIdAuthParams(idToken, accessToken);
	}
}
