/*
 * Covers AppActivity's Huawei sign-in, buoy, update, certification and anti-addiction paths. The
 * HMS classes used here expose static fields such as AppUpdateClient.offered and
 * JosAppsClient.params, which tests set and read, and AppTestBase resets several of them before
 * each test. Results are read as the values that Lua function ids received.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.lexun.game.cocos2dx.LuaToJavaFunc;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class HuaweiGameTest extends AppTestBase {
	/** Plays the account screen that doLogin50 opens: it answers with the account, or with nothing when cancelled. */
	private void accountScreenAnswers(AuthHuaweiId account) {
		// Pops the next activity started for a result and checks that it is the sign-in screen on
		// request code 1002.
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1002, signIn.requestCode);
		assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, signIn.intent.getAction());
		// A null result intent plays a cancelled screen while still replying RESULT_OK.
		Intent result = account == null ? null : new Intent().putExtra(HuaweiIdAuthService.EXTRA_ACCOUNT, account);
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result);
	}

	/**
	 * adult is passed last; the open id "open42", the access token "access-5150" and level 12 are
	 * the values the login test reads back.
	 */
	private static AuthHuaweiId account(int adult) {
		return new AuthHuaweiId("open42", "Ann", "access-5150", 12, adult);
	}

	@Test
	public void initShowsBuoyAndUpdateDialogPauseHidesResumeShows() {
		// An offered upgrade makes init show the update dialog.
		AppUpdateClient.offered = new ApkUpgradeInfo();
		AppActivity.huaweiSDKinit();
		assertTrue(AppActivity.isInitOK);
		assertTrue(AppActivity.buoyClient.isShowing());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		controller.pause();
		assertFalse(AppActivity.buoyClient.isShowing());
		controller.resume();
		assertTrue(AppActivity.buoyClient.isShowing());
	}

	@Test
	public void loginEndsWithPlayerJson() throws Exception {
		AppActivity.huaweiSDKinit();
		AppActivity.doLogin50(7);
		accountScreenAnswers(account(1));
		JSONObject player = new JSONObject(lua(7).get(0));
		assertEquals("open42", player.getString("openId"));
		// The player id is the open id with a "p" prefix.
		assertEquals("popen42", player.getString("pId"));
		assertEquals(12, player.getInt("pLevel"));
		assertFalse(player.getString("ASign").isEmpty());
		// No log line may contain the access token.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("access-5150"));
		}
	}

	@Test
	public void cancelledSignInEndsInZero() {
		AppActivity.huaweiSDKinit();
		AppActivity.doLogin50(8);
		accountScreenAnswers(null);
		assertEquals("0", lua(8).get(0));
	}

	@Test
	public void loginBeforeInitReinitsAndEndsWithPlayer() throws Exception {
		// Without init, the first sign-in answer triggers init, which opens a second sign-in
		// screen, and the player reaches Lua after that second answer.
		AppActivity.doLogin50(9);
		accountScreenAnswers(account(1));
		assertTrue(AppActivity.isInitOK);
		accountScreenAnswers(account(1));
		assertEquals("open42", new JSONObject(lua(9).get(0)).getString("openId"));
	}

	@Test
	public void certificationFromSignedInAccount() throws Exception {
		// Before any sign-in, both certification calls answer {"code":0}.
		AppActivity.getCertificateInfo(10);
		assertEquals("{\"code\":0}", lua(10).get(0));
		AppActivity.getCertificateIntent(11);
		assertEquals("{\"code\":0}", lua(11).get(0));

		AppActivity.huaweiSDKinit();
		AppActivity.doLogin50(7);
		accountScreenAnswers(account(1));
		AppActivity.getCertificateInfo(12);
		// After an adult sign-in, info reports code 1 with hasAdult 1, and the intent call opens
		// certification on request code 1000.
		assertEquals("{\"code\":1,\"hasAdult\":1}", lua(12).get(0));
		AppActivity.getCertificateIntent(13);
		IntentForResult certification = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1000, certification.requestCode);
		assertEquals(HuaweiGame.ACTION_CERTIFICATION, certification.intent.getAction());
	}

	@Test
	public void antiAddictionExitCallsLuaOnlyWhenSet() {
		AppActivity.huaweiSDKinit();
		JosAppsClient.params.antiAddictionCallback.onExit();
		// lua(0) is called only to idle the main looper, so anything posted has run before the
		// empty-log check.
		lua(0);
		assertTrue(ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).isEmpty());
		// With an id set, the exit callback calls that Lua function with an empty string.
		LuaToJavaFunc.antiaddictionCallback = 14;
		JosAppsClient.params.antiAddictionCallback.onExit();
		assertEquals("", lua(14).get(0));
	}
}
