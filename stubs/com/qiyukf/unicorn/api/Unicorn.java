// Stand-in for the QiYu customer-service SDK (a customer-service server): opening its window starts an intent for it.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

public class Unicorn {
	public static final String ACTION_SERVICE = "com.qiyukf.unicorn.SERVICE";

	public static void openServiceActivity(Context context, String title, String custom) {
		context.startActivity(new Intent(ACTION_SERVICE).putExtra("title", title).putExtra("custom", custom));
	}
}
