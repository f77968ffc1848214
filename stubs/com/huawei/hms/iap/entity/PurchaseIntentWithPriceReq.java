// Stand-in for Huawei IAP (a billing service, not rebuilt here): a purchase request, kept as JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseIntentWithPriceReq {
	private final JSONObject json = new JSONObject();

	private void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setCurrency(String currency) { put("currency", currency); }
	public void setDeveloperPayload(String payload) { put("developerPayload", payload); }
	public void setPriceType(int priceType) { put("priceType", priceType); }
	public void setSdkChannel(String channel) { put("sdkChannel", channel); }
	public void setProductName(String name) { put("productName", name); }
	public void setAmount(String amount) { put("amount", amount); }
	public void setProductId(String productId) { put("productId", productId); }
	public void setServiceCatalog(String catalog) { put("serviceCatalog", catalog); }
	public void setCountry(String country) { put("country", country); }

	public String getProductId() {
		return json.optString("productId");
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
