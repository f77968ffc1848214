/*
 * Covers AppActivity's smaller calls: permission checks, network state, clipboard, channel and app
 * name, APK install, notch detection, small helpers, reflection through getClassReturn2, and
 * opening the customer-service screen from a notification. Each test asserts what Lua received or
 * what Android recorded.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class SmallCallsTest extends AppTestBase {
	private static final int CB = 50;

	@Test
	public void checkPermissionsRequestsWhenDeniedAtOnceWhenGranted() {
		// While the permission is denied, the call asks for READ_PHONE_STATE and answers Lua only
		// when a result arrives, even a denial.
		AppActivity.checkPermissions(CB);
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(lua(CB).isEmpty());
		activity.onRequestPermissionsResult(0, AppActivity.needPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("checkPermissions", lua(CB).get(0));

		// Once the permissions are granted, the call answers at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppActivity.needPermissions);
		AppActivity.checkPermissions(CB + 1);
		assertEquals("checkPermissions", lua(CB + 1).get(0));
	}

	@Test
	public void serviceCheckPermissionsAnswersOnlyWhenGranted() {
		// Image permissions use request code 1; two denials give Lua nothing, and two grants give
		// "serviceCheckPermissions".
		AppActivity.serviceCheckPermissions(CB);
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(1, AppActivity.imgNeedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertTrue(lua(CB).isEmpty());
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		activity.onRequestPermissionsResult(1, AppActivity.imgNeedPermissions, granted);
		assertEquals("serviceCheckPermissions", lua(CB).get(0));
	}

	/**
	 * Builds a NetworkInfo whose detailed and plain states both follow available; subtype is 0.
	 */
	private static NetworkInfo network(int type, boolean available) {
		return ShadowNetworkInfo.newInstance(available ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, available, available ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void networkStateToLua() {
		// Wi-Fi yields "0", mobile yields "1" and no active network yields "3"; each lua(CB) call
		// idles the looper so one broadcast is handled before the next state change.
		activity.setNetWorkCallBack(CB);
		ShadowConnectivityManager manager = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		manager.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		lua(CB);
		// Wi-Fi is marked down before mobile comes up, so only mobile is connected for the second
		// broadcast.
		manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		manager.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		lua(CB);
		manager.setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(Arrays.asList("0", "1", "3"), lua(CB));
	}

	@Test
	public void clipboardChannelAppNameAndApkInstall() {
		AppActivity.copyUrlToClipboard("https://example.com/share");
		lua(CB);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://example.com/share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

		// getBindNumber and getPrivateAppName answer through Lua ids rather than return values.
		AppActivity.getBindNumber(CB);
		assertEquals("huawei", lua(CB).get(0));
		AppActivity.getPrivateAppName(CB + 1);
		assertEquals("Lua Game", lua(CB + 1).get(0));

		// The install intent carries the APK MIME type and the path as a file Uri.
		AppActivity.installAPk("/sdcard/update.apk");
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("/sdcard/update.apk", install.getData().getPath());
	}

	@Test
	public void notchFoundTurnsToLandscape() {
		// Without the vendor notch feature the answer is "false"; with it the answer is
		// "new_true", and an activity started afterwards requests landscape.
		assertEquals("false", AppActivity.hasNotchScreen());
		shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		assertEquals("new_true", AppActivity.hasNotchScreen());
		AppActivity notched = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, notched.getRequestedOrientation());
	}

	@Test
	public void smallCalls() throws Exception {
		// Eight digits with a non-zero first digit.
		assertTrue(AppActivity.getRandom().matches("[1-9][0-9]{7}"));
		// An empty text shows no toast.
		AppActivity.displayToast(activity, "");
		assertNull(ShadowToast.getTextOfLatestToast());
		AppActivity.displayToast(activity, "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals("true", AppActivity.checkInstallAPk());

		File src = new File(activity.getCacheDir(), "a.txt");
		File dst = new File(activity.getCacheDir(), "b.txt");
		// A missing source leaves no destination file; once the source is written, the copy holds
		// the same text.
		AppActivity.copyFile(src.getPath(), dst.getPath());
		assertFalse(dst.exists());
		Files.write(src.toPath(), "data".getBytes());
		AppActivity.copyFile(src.getPath(), dst.getPath());
		assertEquals("data", new String(Files.readAllBytes(dst.toPath())));
	}

	@Test
	public void getClassReturn2FindsClassAndMethod() {
		// The result codes as asserted: "0" for a class and method that are found and called,
		// "-100" for an unknown class, "-200" when no method fits the name and arguments, and "-1"
		// for text that isn't JSON.
		assertEquals("0", AppActivity.getClassReturn2("{\"className\":\"org.cocos2dx.lua.AppActivity\",\"methodName\":\"getBindNumber\",\"para\":[0]}"));
		assertEquals("-100", AppActivity.getClassReturn2("{\"className\":\"no.Such\",\"methodName\":\"x\",\"para\":[]}"));
		assertEquals("-200", AppActivity.getClassReturn2("{\"className\":\"org.cocos2dx.lua.AppActivity\",\"methodName\":\"displayToast\",\"para\":[1]}"));
		assertEquals("-1", AppActivity.getClassReturn2("not json"));
	}

	@Test
	public void customerServiceNotificationOpensQiYuOnce() {
		// The customer-service extra on the start intent opens the service screen; starting again
		// from the same intent object opens nothing, and onNewIntent with a fresh notification
		// opens it again.
		Intent notified = new Intent(Intent.ACTION_MAIN).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "msg");
		AppActivity started = Robolectric.buildActivity(AppActivity.class, notified).setup().get();
		assertEquals(Unicorn.ACTION_SERVICE, shadowOf(started).getNextStartedActivity().getAction());
		Robolectric.buildActivity(AppActivity.class, started.getIntent()).setup();
		assertNull(shadowOf(started).getNextStartedActivity());

		activity.onNewIntent(notified);
		assertEquals(Unicorn.ACTION_SERVICE, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
