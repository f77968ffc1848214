/*
 * Joins the current epoch millis and an unpadded random number from 0 to 9999 into one digit
 * string.
 */
package com.lexun.common.utils;

import java.util.Random;

public class CFileUtil {
	private static final Random random = new Random();

	public static String getRandNum() {
		return System.currentTimeMillis() + "" + random.nextInt(10000);
	}
}
