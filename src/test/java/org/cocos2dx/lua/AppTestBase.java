package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.lexun.game.cocos2dx.GameServerManager;
import com.lexun.game.cocos2dx.LuaToJavaFunc;
import com.lexun.game.cocos2dx.Lua_SDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does and reads what Lua received through the bridge stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startApp() {
		AppActivity.isInitOK = false;
		AppActivity.buoyClient = null;
		HuaweiIdAuthManager.signedIn = null;
		IapClient.owned.clear();
		AppUpdateClient.offered = null;
		Lua_SDK.openGallaryCallBack = -1;
		GameServerManager.mPickPhotoCallBack = 0;
		LuaToJavaFunc.antiaddictionCallback = 0;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/** What Lua function id received so far, in order. */
	protected static List<String> lua(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> values = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			if (item.msg.startsWith(id + " ") && !item.msg.equals(id + " released")) {
				values.add(item.msg.substring((id + " ").length()));
			}
		}
		return values;
	}

	/** The first value Lua function id receives, waiting for the app's background threads; null when none comes. */
	protected static String awaitLua(int id) throws InterruptedException {
		for (int i = 0; i < 60 && lua(id).isEmpty(); i++) {
			Thread.sleep(50);
		}
		return lua(id).isEmpty() ? null : lua(id).get(0);
	}
}
