/*
 * Holds one static Context that each setContext call replaces.
 */
package com.gauss;

import android.content.Context;

public class AudioHelper {
	public static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}
}
