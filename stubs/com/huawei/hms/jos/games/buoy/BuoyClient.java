// Stand-in for Huawei HMS (not rebuilt here): the floating buoy; it only keeps whether it is shown.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
	private boolean showing;

	public void showFloatWindow() {
		showing = true;
	}

	public void hideFloatWindow() {
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}
}
