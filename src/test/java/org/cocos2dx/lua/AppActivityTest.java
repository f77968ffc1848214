/*
 * Checks AppActivity's start-up layout, and checks that destroying the activity undoes the network
 * receiver, the location client and keep-screen-on.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lexun.bubble.utils.BaiduLocation;
import com.lexun.game.cocos2dx.Lua_SDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class AppActivityTest extends AppTestBase {
	/**
	 * True when any receiver registered with the application listens for CONNECTIVITY_ACTION.
	 */
	private static boolean networkReceiverRegistered() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (ShadowApplication.Wrapper wrapper : app.getRegisteredReceivers()) {
			if (wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startsWithGlViewHiddenWebViewReceiverAndLocationThenCloses() {
		FrameLayout frame = activity.getContentView();
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(View.GONE, activity.getWebView().getVisibility());
		// An index above 0 places the web view after the GL view at child 0, so in the FrameLayout
		// it draws on top.
		assertTrue(frame.indexOfChild(activity.getWebView()) > 0);
		assertTrue(networkReceiverRegistered());
		assertTrue(BaiduLocation.mLocationClient.isStarted());

		// Turned on just before destroy, so the last check shows that the destroy path clears the
		// flag.
		Lua_SDK.setKeepScreenOn(true);
		controller.pause().stop().destroy();
		assertFalse(networkReceiverRegistered());
		assertFalse(BaiduLocation.mLocationClient.isStarted());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
