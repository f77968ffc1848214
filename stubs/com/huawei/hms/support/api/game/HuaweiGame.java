// Stand-in for Huawei HMS (not rebuilt here): the real-name check answers from the signed-in account; NOT_SIGNED_IN when nobody signed in.
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiGame {
	public static final int NOT_CONNECTED = 7001;
	public static final int NOT_SIGNED_IN = 7016;
	public static final String ACTION_CERTIFICATION = "com.huawei.hms.game.CERTIFICATION";

	public static class HuaweiGameApi {
		public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
			AuthHuaweiId account = HuaweiIdAuthManager.signedIn;
			return new PendingResult<>(new PlayerCertificationInfo(status(client), account == null ? 0 : account.getAdult()));
		}

		public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
			return new PendingResult<>(new CertificateIntentResult(status(client), new Intent(ACTION_CERTIFICATION)));
		}

		private static Status status(HuaweiApiClient client) {
			if (!client.isConnected()) {
				return new Status(NOT_CONNECTED);
			}
			return new Status(HuaweiIdAuthManager.signedIn == null ? NOT_SIGNED_IN : 0);
		}
	}
}
