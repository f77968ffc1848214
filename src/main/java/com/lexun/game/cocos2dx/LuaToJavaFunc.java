package com.lexun.game.cocos2dx;

import com.qiyukf.unicorn.api.Unicorn;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LuaToJavaFunc {
	public static Cocos2dxActivity activity;
	public static int antiaddictionCallback = 0;

	public static void initLuaClass(Cocos2dxActivity context) {
		activity = context;
	}

	/** Opens the customer-service window; clientInfo describes the player, sourceInfo where the talk started. */
	public static void openQiYuSDK(String clientInfo, String sourceInfo) {
		Unicorn.openServiceActivity(Lua_SDK.context, sourceInfo, clientInfo);
	}
}
