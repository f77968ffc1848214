// Replacement for the IAP sample helpers (outside code that cannot be had), written from their callers: lists and consumes owned purchases through the IAP client.
package com.huawei.iapdemo.common;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

/**
 * Forwards IAP client tasks: owned-purchase results go to the callback, while consuming only logs
 * its outcome under TAG.
 */
public class IapRequestHelper {
	private static final String TAG = "IapRequestHelper";

	public static void obtainOwnedPurchases(IapClient client, int priceType, String continuationToken,
			final IapApiCallback<OwnedPurchasesResult> callback) {
		client.obtainOwnedPurchases(priceType, continuationToken)
				.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
					@Override
					public void onSuccess(OwnedPurchasesResult result) {
						callback.onSuccess(result);
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						callback.onFail(e);
					}
				});
	}

	public static void consumeOwnedPurchase(IapClient client, final String purchaseToken) {
		client.consumeOwnedPurchase(purchaseToken).addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void result) {
				Log.i(TAG, "consumed " + purchaseToken);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.e(TAG, "consume failed: " + e.getMessage());
			}
		});
	}
}
