/*
 * Robolectric tests of the activity's embedded web view. Each test opens a page through
 * LoadWebView and then drives one of the handlers the activity set on that view: its
 * WebViewClient, chrome client, download listener or key listener. It then checks the outcome:
 * what was loaded, what reached Lua, which intent was started, or which key calls reached the
 * engine. The activity and lua(...) come from AppTestBase, and shadowOf reads back what the
 * Robolectric shadows recorded.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebViewTest extends AppTestBase {
	/**
	 * Opens page as a URL (last argument 0) at x 10, y 20, size 300 by 200, and returns the view
	 * the activity now holds.
	 */
	private WebView shown(String page) {
		activity.LoadWebView(page, 10, 20, 300, 200, 0);
		return activity.getWebView();
	}

	private boolean follow(WebView webView, String url) {
		// Asks the client that the activity installed whether it handles the link itself; true
		// means the view does not load it.
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void loadsUrlOrHtmlAtFrame() {
		WebView webView = shown("https://example.com/a");
		assertEquals(View.VISIBLE, webView.getVisibility());
		// The frame comes out as layout params: LoadWebView's x and y become the left and top
		// margins, and its width and height become the size.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
		assertEquals(300, lp.width);
		assertEquals(200, lp.height);
		assertEquals(10, lp.leftMargin);
		assertEquals(20, lp.topMargin);
		assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
		// While a page is shown, loadUrl loads into that same view.
		activity.loadUrl("https://example.com/b", 0);
		assertEquals("https://example.com/b", shadowOf(webView).getLastLoadedUrl());

		// Last argument 1 treats the first argument as HTML data, loaded through
		// loadDataWithBaseURL into the view already shown.
		activity.LoadWebView("<p>hi</p>", 0, 0, 100, 100, 1);
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
		assertEquals("<p>hi</p>", data.data);
		activity.removeWebView();
		// Removing the view hides that same object rather than leaving it visible.
		assertEquals(View.GONE, webView.getVisibility());
	}

	@Test
	public void loadAndReloadDoNothingWhenNoPageShown() {
		// No LoadWebView call precedes this, so loadUrl and reloadWebView must leave the view
		// untouched: no URL is recorded and the reload count stays 0.
		WebView webView = activity.getWebView();
		activity.loadUrl("https://example.com/b", 0);
		activity.reloadWebView();
		assertNull(shadowOf(webView).getLastLoadedUrl());
		assertEquals(0, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void webtoluaReachesLuaAndGobackCloses() {
		// Handler 40 must be registered before the link is followed, so that the webtolua URL has
		// a Lua target.
		activity.setWebViewCallBack(40);
		WebView webView = shown("https://example.com/a");
		// A link containing webtolua is consumed, reaches Lua whole (query included), and closes
		// the page. After that, getWebView returns a different WebView object.
		assertTrue(follow(webView, "https://example.com/webtolua?pay=1"));
		assertEquals("https://example.com/webtolua?pay=1", lua(40).get(0));
		assertTrue(activity.getWebView() != webView);

		webView = shown("https://example.com/a");
		// The goback link also closes the page, with no Lua call asserted.
		follow(webView, "https://example.com/web_to_client_goback");
		assertTrue(activity.getWebView() != webView);
	}

	@Test
	public void tenpayGetsRefererOtherLinksLoadInPlace() {
		// The referer string is static, so it is set before the page opens and applies to every
		// tenpay link that follows.
		AppActivity.setRefererStr("https://pay.example.com");
		WebView webView = shown("https://example.com/a");
		// A wx.tenpay.com link is reloaded with a Referer header holding the stored string.
		follow(webView, "https://wx.tenpay.com/pay?id=1");
		assertEquals("https://pay.example.com", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
		// Any other http link loads in place in the same view.
		follow(webView, "https://example.com/next");
		assertEquals("https://example.com/next", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void nonHttpLinkAndDownloadStartIntents() {
		WebView webView = shown("https://example.com/a");
		// A non-http scheme is handed to the system as an activity intent whose data is the link's
		// URI.
		follow(webView, "weixin://dl/business");
		assertEquals(Uri.parse("weixin://dl/business"), shadowOf(activity).getNextStartedActivity().getData());

		webView = shown("https://example.com/a");
		shadowOf(webView).getDownloadListener().onDownloadStart("download://example.com/app.apk", "", "", "", 0);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/app.apk", browser.getDataString());
	}

	@Test
	public void backKeyInWebViewReachesEngineAsOneDownAndOneUp() {
		final List<Integer> actions = new ArrayList<>();
		// Replaces the engine's surface view with one that only records key actions, so the test
		// sees exactly what the web view's key listener forwards.
		activity.mCocos2dxGLSurfaceView = new Cocos2dxGLSurfaceView(activity) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				actions.add(KeyEvent.ACTION_DOWN);
				return true;
			}

			@Override
			public boolean onKeyUp(int keyCode, KeyEvent event) {
				actions.add(KeyEvent.ACTION_UP);
				return true;
			}
		};
		WebView webView = shown("https://example.com/a");
		// The device's web view hands its key events to this listener; Robolectric's does not.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
		keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Exactly one down and one up must reach the engine, in that order; a doubled or dropped
		// event fails here.
		assertEquals(Arrays.asList(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), actions);
	}

	/** Plays the device's media scanner, which Android asks for a content uri of the chooser's camera file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle answer = new Bundle();
			answer.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
			return answer;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void fileChooserHandsBackPickedFileNullOnCancelAndOpensAgain() {
		// Registers the provider under the authority media, so content calls to that authority
		// reach MediaScanner.
		Robolectric.buildContentProvider(MediaScanner.class).create("media");
		final List<Uri> received = new ArrayList<>();
		ValueCallback<Uri> upload = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				received.add(value);
			}
		};
		// The chrome client is the activity's own webChromeClient class; openFileChooser with a
		// ValueCallback of Uri is its single-file entry point.
		AppActivity.webChromeClient chrome = (AppActivity.webChromeClient) shadowOf(shown("https://example.com/a")).getWebChromeClient();
		chrome.openFileChooser(upload);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled chooser returns no data, and the callback must still be answered, with null.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		// Opening again after a cancel must start a fresh chooser, so a cancel leaves nothing
		// blocked.
		chrome.openFileChooser(upload);
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri file = Uri.parse("content://files/1");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		// One answer per opening: null for the cancel, then the picked file's URI taken from the
		// result intent's data.
		assertEquals(2, received.size());
		assertNull(received.get(0));
		assertEquals(file, received.get(1));
	}
}
