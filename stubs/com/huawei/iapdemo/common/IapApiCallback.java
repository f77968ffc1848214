// Replacement for the IAP sample helpers (outside code that cannot be had), written from their callers: the answer of an IAP request.
package com.huawei.iapdemo.common;

public interface IapApiCallback<T> {
	void onSuccess(T result);

	void onFail(Exception e);
}
