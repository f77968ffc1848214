// Stand-in for Huawei HMS (not rebuilt here): a task's success listener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
	void onSuccess(T result);
}
