/*
 * Passes the source and destination paths straight on to ImageUtil's compressor.
 */
package com.lexun.sqlt.util;

import com.lexun.common.utils.ImageUtil;

public class MyImageUtil {
	public static void compressImageFromFile(String srcPath, String dstPath) {
		ImageUtil.compressImageFromFile(srcPath, dstPath);
	}
}
