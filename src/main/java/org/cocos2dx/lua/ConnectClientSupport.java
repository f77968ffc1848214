package org.cocos2dx.lua;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;

/** Keeps one connected HuaweiApiClient for the game's HMS calls. */
public class ConnectClientSupport {
	public interface IConnectCallBack {
		void onResult(HuaweiApiClient apiClient);
	}

	private static final ConnectClientSupport instance = new ConnectClientSupport();
	private HuaweiApiClient apiClient;

	public static ConnectClientSupport get() {
		return instance;
	}

	/** Hands the callback a connected client, or null when it cannot connect. */
	public void connect(Activity activity, IConnectCallBack callBack) {
		if (apiClient == null) {
			apiClient = new HuaweiApiClient(activity);
		}
		if (!apiClient.isConnected()) {
			apiClient.connect(activity);
		}
		callBack.onResult(apiClient.isConnected() ? apiClient : null);
	}
}
