// Stand-in for Huawei HMS (not rebuilt here): a failed call, with its status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
	protected final Status mStatus;

	public ApiException(Status status) {
		super("status " + status.getStatusCode());
		mStatus = status;
	}

	public int getStatusCode() {
		return mStatus.getStatusCode();
	}
}
