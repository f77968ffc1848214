/*
 * Starts and stops one shared location client; locationSdkInit reads Lua_SDK.context, so
 * Lua_SDK.setContext must run before it.
 */
package com.lexun.bubble.utils;

import com.baidu.location.LocationClient;
import com.lexun.game.cocos2dx.Lua_SDK;

public class BaiduLocation {
	public static LocationClient mLocationClient;

	public static void locationSdkInit() {
		mLocationClient = new LocationClient(Lua_SDK.context);
		mLocationClient.start();
	}

	public static void locationSdkDeinit() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
}
