// Stand-in for Huawei HMS (not rebuilt here): a task's failure listener.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}
