// Stand-in for Huawei IAP (a billing service, not rebuilt here): a page of owned purchases.
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {
	private final List<String> inAppPurchaseDataList;
	private final List<String> inAppSignature;
	private final String continuationToken;

	public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature, String continuationToken) {
		this.inAppPurchaseDataList = inAppPurchaseDataList;
		this.inAppSignature = inAppSignature;
		this.continuationToken = continuationToken;
	}

	public List<String> getInAppPurchaseDataList() {
		return inAppPurchaseDataList;
	}

	public List<String> getInAppSignature() {
		return inAppSignature;
	}

	public String getContinuationToken() {
		return continuationToken;
	}
}
