/*
 * Covers buying, delivering, querying and consuming in-app purchases through AppActivity, with
 * IapClient.owned as the list of purchases the store holds. Deliveries are read as the values of
 * Lua function ids.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HuaweiPayTest extends AppTestBase {
	/**
	 * Builds the exact JSON text; delivered data is compared as a string, so key order and spacing
	 * matter.
	 */
	private static String purchase(String productId, String token) {
		return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\"}";
	}

	@Test
	public void unsignedPaymentDataIsRefused() {
		AppActivity.huawei50_buy("gem", "6.00", "Gems", "payload", 30);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(lua(30).isEmpty());
	}

	@Test
	public void paidResultDeliversPurchaseUnpaidOrNullNothing() throws Exception {
		AppActivity.huawei50_buy("gem", "6.00", "Gems", "payload", 31);
		// the test plays a pay screen that took the payment
		Intent paid = new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, 0)
				.putExtra("inAppPurchaseData", purchase("gem", "t1")).putExtra("inAppDataSignature", "sig");
		// Request 6666 with no data, or with a cancelled result, delivers nothing.
		activity.onActivityResult(6666, Activity.RESULT_OK, null);
		activity.onActivityResult(6666, Activity.RESULT_CANCELED, new Intent());
		assertTrue(lua(31).isEmpty());
		activity.onActivityResult(6666, Activity.RESULT_OK, paid);
		JSONObject delivered = new JSONObject(lua(31).get(0));
		// A delivery is JSON with the app id under applicationId and the raw purchase text under
		// InAppPurchaseData.
		assertEquals(AppActivity.APPID, delivered.getString("applicationId"));
		assertEquals(purchase("gem", "t1"), delivered.getString("InAppPurchaseData"));
	}

	@Test
	public void queryDeliversEveryOwnedPurchaseAcrossPages() throws Exception {
		// Three owned purchases give three deliveries in list order, so the third delivery holds
		// token t2.
		for (int i = 0; i < 3; i++) {
			IapClient.owned.add(purchase("gem", "t" + i));
		}
		AppActivity.queryPurchases(null, 32);
		assertEquals(3, lua(32).size());
		assertEquals(purchase("gem", "t2"), new JSONObject(lua(32).get(2)).getString("InAppPurchaseData"));
	}

	@Test
	public void buyingOwnedProductDeliversIt() {
		IapClient.owned.add(purchase("gem", "t1"));
		AppActivity.huawei50_buy("gem", "6.00", "Gems", "payload", 33);
		// A product that is already owned is delivered exactly once.
		assertEquals(1, lua(33).size());
	}

	@Test
	public void consumeRemovesOwnedPurchase() {
		IapClient.owned.add(purchase("gem", "t1"));
		IapClient.owned.add(purchase("coin", "t2"));
		// Only the purchase whose token is t1 is removed.
		AppActivity.consumeOwnedPurchase("t1", 34);
		assertEquals(1, IapClient.owned.size());
		assertTrue(IapClient.owned.get(0).contains("t2"));
	}

	@Test
	public void failedQueryReachesExceptionHandle() {
		// A rejected token shows the error toast and delivers nothing.
		AppActivity.queryPurchases("not-a-token", 35);
		assertEquals("Invalid request", ShadowToast.getTextOfLatestToast());
		assertTrue(lua(35).isEmpty());
	}
}
