/*
 * Shrinks an image file by power-of-two sampling and re-encodes it as a JPEG at quality 80.
 */
package com.lexun.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	private static final int MAX_SIDE = 800;

	/** Decodes srcPath scaled down until no side exceeds MAX_SIDE and writes it to dstPath as a JPEG. */
	public static void compressImageFromFile(String srcPath, String dstPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// Doubles the sample until the longer side fits: for 3000×2000 the side reads 3000, then
		// 1500, then 750, so the sample ends at 4.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		// If the bounds pass cannot read the file, outWidth and outHeight are -1, sample stays 1,
		// this decode returns null and nothing is written.
		if (bitmap == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(dstPath)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
