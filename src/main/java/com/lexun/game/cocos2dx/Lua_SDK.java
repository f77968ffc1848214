/*
 * Keeps the game activity in a static field for other classes to use, and toggles keep-screen-on
 * through it.
 */
package com.lexun.game.cocos2dx;

import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Lua_SDK {
	public static Cocos2dxActivity context;
	public static int openGallaryCallBack = -1;

	public static void setContext(Cocos2dxActivity activity) {
		context = activity;
	}

	public static void setKeepScreenOn(final boolean keepOn) {
		// The window flag is changed on the UI thread, so callers on other threads can use this;
		// setContext must have run first.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (keepOn) {
					context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}
}
