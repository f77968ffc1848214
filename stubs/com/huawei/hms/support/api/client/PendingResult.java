// Stand-in for Huawei HMS (not rebuilt here): a result that is ready at once.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		callback.onResult(result);
	}
}
