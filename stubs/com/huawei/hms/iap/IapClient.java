// Stand-in for Huawei IAP (a billing service, not rebuilt here): it answers unpaid. The payment data of a request is the request itself and
// carries no valid signature (it holds no key); the pay screen's result is not paid unless the intent says so;
// it owns no purchases (owned holds each owned purchase's data) and refuses to sell an owned product (60051).
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IapClient {
	public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
	public static final String EXTRA_RETURN_CODE = "returnCode";
	public static final int CANCELED = 60000, PARAM_ERROR = 60003, PRODUCT_OWNED = 60051, PRODUCT_NOT_OWNED = 60052;
	static final int PAGE_SIZE = 2;
	public static final List<String> owned = new ArrayList<>();

	public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
		if (find("productId", req.getProductId()) >= 0) {
			return failed(PRODUCT_OWNED);
		}
		String paymentData = req.toString();
		Intent payScreen = new Intent(ACTION_PAY).putExtra("paymentData", paymentData);
		return new Task<>(new PurchaseIntentResult(paymentData, "", new Status(0, payScreen)), null);
	}

	public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
		return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, CANCELED),
				data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
	}

	/** A page of the owned purchases from continuationToken on; the token of the next page, if any. */
	public Task<OwnedPurchasesResult> obtainOwnedPurchases(int priceType, String continuationToken) {
		int from;
		try {
			from = continuationToken == null ? 0 : Integer.parseInt(continuationToken);
		} catch (NumberFormatException e) {
			return failed(PARAM_ERROR);
		}
		if (from < 0 || from > owned.size()) {
			return failed(PARAM_ERROR);
		}
		int to = Math.min(owned.size(), from + PAGE_SIZE);
		List<String> data = new ArrayList<>(owned.subList(from, to));
		String next = to < owned.size() ? String.valueOf(to) : null;
		return new Task<>(new OwnedPurchasesResult(data, Collections.nCopies(data.size(), ""), next), null);
	}

	public Task<Void> consumeOwnedPurchase(String purchaseToken) {
		int index = find("purchaseToken", purchaseToken);
		if (index < 0) {
			return failed(PRODUCT_NOT_OWNED);
		}
		owned.remove(index);
		return new Task<>(null, null);
	}

	private static int find(String key, String value) {
		for (int i = 0; i < owned.size(); i++) {
			try {
				if (new JSONObject(owned.get(i)).optString(key).equals(value)) {
					return i;
				}
			} catch (JSONException ignored) {
			}
		}
		return -1;
	}

	private static <T> Task<T> failed(int code) {
		return new Task<>(null, new IapApiException(new Status(code)));
	}
}
