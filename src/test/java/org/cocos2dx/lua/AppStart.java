/*
 * Resolves the launcher activity from the package's launch intent, drives it to resumed, prints
 * the view tree, then destroys it and prints each message the Lua bridge logged under its tag. It
 * asserts nothing, so it is run by hand for its output.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric as the launcher would: mvn test -Dtest=AppStart (not a test). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		System.out.println("launcher intent: " + launcher);
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// Robolectric's setup() runs create, start, post-create, resume and visible in that order.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launcher).setup();
		System.out.println("resumed: " + controller.get().getLocalClassName()
				+ ", label: " + controller.get().getPackageManager().getApplicationLabel(context.getApplicationInfo()));
		print(controller.get().getWindow().getDecorView(), "");
		controller.pause().stop().destroy();
		System.out.println("destroyed: " + controller.get().isDestroyed());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			System.out.println("Lua received: " + item.msg);
		}
	}

	/**
	 * Prints the tree depth-first, indenting two more spaces per level and marking any view that
	 * is INVISIBLE or GONE as hidden.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
