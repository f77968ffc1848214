// Stand-in for Huawei HMS (not rebuilt here): the callback of a PendingResult.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
	void onResult(R result);
}
