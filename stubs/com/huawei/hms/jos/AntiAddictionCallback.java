// Stand-in for Huawei HMS (not rebuilt here): called when the player must leave the game.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
	void onExit();
}
