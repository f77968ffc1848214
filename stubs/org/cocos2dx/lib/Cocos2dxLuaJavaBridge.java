// Stand-in for the cocos2d-x Lua bridge: no Lua runs here; each call is logged under TAG, so a run or a test reads what Lua received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "LuaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, luaFunctionId + " " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, luaFunctionId + " released");
		return 0;
	}
}
