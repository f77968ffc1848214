/*
 * Drives AppActivity's camera, gallery and crop flows by request code and answers each screen with
 * a result intent. The codes used here are 104 for the small camera, 101 for the camera then 102
 * for the crop, 105 for the compressed gallery pick, 103 for a gallery pick then crop, and 2 for
 * Lua_SDK's gallery. Photo results go to the Lua id in GameServerManager.mPickPhotoCallBack, which
 * is set to CB before each test, and awaitLua waits for the background threads that deliver them.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lexun.game.cocos2dx.GameServerManager;
import com.lexun.game.cocos2dx.Lua_SDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The camera, gallery and crop screens are other apps: each test plays their part with the result intent. */
public class PhotoTest extends AppTestBase {
	private static final int CB = 21;

	@Before
	public void pickPhotoCallBack() {
		GameServerManager.mPickPhotoCallBack = CB;
	}

	/**
	 * A 40×30 solid red bitmap, wider than it is tall.
	 */
	private static Bitmap photo() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	private IntentForResult started(int requestCode) {
		// Pops the next started-for-result request and fails unless its code matches.
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		return request;
	}

	private void reply(IntentForResult request, Intent result) {
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
	}

	/** The gallery's media row of a picture it holds. */
	private Intent picked() throws IOException {
		// Inserts a MediaStore row, writes a real PNG at the DATA path it was given, and returns
		// an intent holding the row's content Uri, as a gallery would.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		String path;
		try (Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			cursor.moveToFirst();
			path = cursor.getString(0);
		}
		// The folders of the DATA path may not exist yet.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			photo().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(uri);
	}

	@Test
	public void smallCameraPhotoPathToLua() throws Exception {
		// Mode 0 at 100×100 goes straight to 104, with no crop step.
		activity.openCamera(0, 100, 100);
		reply(started(104), new Intent().putExtra("data", photo()));
		assertTrue(new File(awaitLua(CB)).length() > 0);
	}

	@Test
	public void bigCameraPhotoCroppedSquareToLua() throws Exception {
		activity.openCamera(1, 100, 80);
		reply(started(101), new Intent().putExtra("data", photo()));
		IntentForResult crop = started(102);
		// 30 matches the shorter side of the 40×30 photo, not the requested 100×80.
		assertEquals(30, crop.intent.getIntExtra("outputX", 0));
		assertEquals(30, crop.intent.getIntExtra("outputY", 0));
		reply(crop, new Intent().putExtra("data", photo()));
		String path = awaitLua(CB);
		assertTrue(path.endsWith("new_uri_img.jpg") && new File(path).length() > 0);
	}

	@Test
	public void galleryPickCompressedOrCropped() throws Exception {
		// Mode 0 writes a compressed copy under a compressimg path; mode 1 opens a crop screen
		// instead.
		activity.OpenGallaryForSmall(0, 100, 100);
		reply(started(105), picked());
		String path = awaitLua(CB);
		assertTrue(path.contains("compressimg") && new File(path).length() > 0);

		activity.OpenGallaryForSmall(1, 100, 100);
		reply(started(103), picked());
		assertEquals("com.android.camera.action.CROP", started(102).intent.getAction());
	}

	@Test
	public void galleryForLuaSdkCompressedOrEmptyOnCancel() throws Exception {
		Lua_SDK.openGallaryCallBack = 23;
		// Request code 2 serves Lua_SDK.openGallaryCallBack: a pick yields a path ending in
		// error.jpg, and a cancel yields "".
		activity.onActivityResult(2, Activity.RESULT_OK, picked());
		String path = awaitLua(23);
		assertTrue(path.endsWith("error.jpg") && new File(path).length() > 0);

		Lua_SDK.openGallaryCallBack = 24;
		activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertEquals("", awaitLua(24));
	}

	@Test
	public void cropWithoutDataFailsWithToast() throws Exception {
		// A crop result without data shows the failure toast, and awaitLua gives up after 60 × 50
		// ms and returns null.
		activity.onActivityResult(102, Activity.RESULT_OK, null);
		assertEquals("修改头像失败！", ShadowToast.getTextOfLatestToast());
		assertNull(awaitLua(CB));
	}

	@Test
	public void updatephotoScansAndToasts() {
		AppActivity.updatephoto("/sdcard/p.jpg");
		// lua(0) is called only to idle the main looper, so the broadcast and the toast have
		// happened.
		lua(0);
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("/sdcard/p.jpg", scan.getData().getPath());
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qrCodeDecodesBackToUrl() throws Exception {
		File file = new File(activity.getCacheDir(), "qr.png");
		AppActivity.createQRCode("https://example.com/invite?id=5", "200", "200", file.getPath(), 25);
		// An empty string tells Lua the image was written.
		assertEquals("", lua(25).get(0));
		BufferedImage image = ImageIO.read(file);
		// Reads all 200×200 ARGB pixels with a row stride of 200 and decodes them back with ZXing.
		int[] pixels = image.getRGB(0, 0, 200, 200, null, 0, 200);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
		assertEquals("https://example.com/invite?id=5", new QRCodeReader().decode(bitmap).getText());
	}
}
