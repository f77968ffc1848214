// Replacement for the IAP sample helpers (outside code that cannot be had), written from their callers: tells the player what failed, by the IapApiException's status code.
package com.huawei.iapdemo.common;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;

public class ExceptionHandle {
	public static void handle(Activity activity, Exception e) {
		String message = "Payment service error";
		if (e instanceof IapApiException) {
			switch (((IapApiException) e).getStatusCode()) {
				case IapClient.CANCELED:
					message = "Order canceled";
					break;
				case IapClient.PARAM_ERROR:
					message = "Invalid request";
					break;
				case IapClient.PRODUCT_OWNED:
					message = "Product already owned";
					break;
				case IapClient.PRODUCT_NOT_OWNED:
					message = "Product not owned";
					break;
				default:
					message += " " + ((IapApiException) e).getStatusCode();
			}
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
