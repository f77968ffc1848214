// Stand-in for Huawei HMS (not rebuilt here): init always succeeds and keeps the params, whose anti-addiction callback the service calls when play time is up.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
	public static AppParams params;

	public Task<Void> init(AppParams appParams) {
		params = appParams;
		return new Task<>(null, null);
	}
}
