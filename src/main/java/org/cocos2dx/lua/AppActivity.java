/*
 * Hosts the Cocos2d-x Lua game on Android and gives Lua access to platform services: runtime
 * permissions, an overlay WebView, camera and gallery capture with cropping, network-change
 * notices, notch detection, clipboard, QR files, and HMS sign-in, anti-addiction, update checks
 * and in-app payments. Lua passes integer function handles. Results go back as strings posted to
 * the GL thread through Cocos2dxLuaJavaBridge, and each handle is either released after one call
 * or kept for repeated calls. Much of the state is static (m_activity, callback ids, the IAP
 * client, the init flag) and only becomes valid once onCreate has stored this activity and handed
 * it to Lua_SDK. Results from the camera, gallery, crop, sign-in and payment screens all come back
 * through one onActivityResult, which dispatches on the request code.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gauss.AudioHelper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.iapdemo.common.CipherUtil;
import com.huawei.iapdemo.common.ExceptionHandle;
import com.huawei.iapdemo.common.IapApiCallback;
import com.huawei.iapdemo.common.IapRequestHelper;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lexun.bubble.utils.BaiduLocation;
import com.lexun.common.utils.CFileUtil;
import com.lexun.common.utils.ImageUtil;
import com.lexun.game.cocos2dx.ApkTools;
import com.lexun.game.cocos2dx.GameServerManager;
import com.lexun.game.cocos2dx.LuaToJavaFunc;
import com.lexun.game.cocos2dx.Lua_SDK;
import com.lexun.game.cocos2dx.MessageExceptionHandler;
import com.lexun.sqlt.lexunframemessageback.bean.BaseJsonBean;
import com.lexun.sqlt.task.ErrormsgTask;
import com.lexun.sqlt.util.MyImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

	/**
	 * Static handle to the running instance, set first in onCreate. callLuaFunc and
	 * callLuaFuncWithoutRelease cast it to Cocos2dxActivity to reach the GL thread, so those
	 * helpers must not run before onCreate.
	 */
	public static Activity m_activity;
	
	/**
	 * Set by onCreateView. The WebView key listener forwards key events to this view.
	 */
	public Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView = null;
	
	/**
	 * Request codes for the two permission sets. onRequestPermissionsResult uses them to tell
	 * which set the dialog was answering.
	 */
	public static final int PERMISSON_REQUESTCODE_READ_PHONE_STATE = 0;
	public static final int PERMISSON_REQUESTCODE_READ_EXTERNAL_STORAGE = 1;
	/**
	 * Set checked by checkPermissions. imgNeedPermissions below is the set checked by
	 * serviceCheckPermissions.
	 */
	@SuppressLint("SdCardPath")
	public static String[] needPermissions = {
			Manifest.permission.READ_PHONE_STATE
	};
	public static String[] imgNeedPermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	/**
	 * One Lua handle shared by both permission flows. A later call to either method overwrites it
	 * before an earlier dialog returns, and callLuaFunc releases it after a single use.
	 */
	public static int permissionCallback;
	private static final String TAG = "AppActivity:";

	/**
	 * Lua handle for network changes. 0 means no handler and the receiver then posts nothing. It
	 * is called without release, so it can fire on every connectivity change.
	 */
	public int mNewtWorkCallBack = 0;
	public void setNetWorkCallBack(int call_uintId){
		mNewtWorkCallBack = call_uintId;		
	}
	/**
	 * Order matters here. Lua_SDK must hold this activity before initLuaClass and hasNotchScreen
	 * read Lua_SDK.context. super.onCreate must run before getWebView adds to the content view.
	 * mClient must exist before queryPurchases or consumeOwnedPurchase use it. An exception skips
	 * every remaining step and is only printed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_activity = this;
	   try {
	   	Lua_SDK.setContext(this);
		   AudioHelper.setContext(this);
	       super.onCreate(savedInstanceState);
		   mClient = Iap.getIapClient(this);
			parseIntent();
		   	LuaToJavaFunc.initLuaClass(Lua_SDK.context);

		   // hasNotchScreen reports through a string; only the value "new_true" locks the screen
		   // to landscape.
		   if (hasNotchScreen()=="new_true"){
			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   }

		   // Replaces the process-wide default handler, so uncaught exceptions on any thread go to
		   // MessageExceptionHandler.
		   Thread.setDefaultUncaughtExceptionHandler(MessageExceptionHandler.getInstance(m_activity));
		   listenerError();
	       getWebView();
	        
	        // The receiver reacts only to CONNECTIVITY_ACTION and is unregistered again in
	        // onDestroy.
	        IntentFilter mFilter = new IntentFilter();
	        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        registerReceiver(mReceiver, mFilter);

		    BaiduLocation.locationSdkInit();
	          
	  } catch (Exception e) {
	            e.printStackTrace();
	   }
		
	}

	/**
	 * Below API 23 permissions are granted at install, so the Lua handle fires at once. From API
	 * 23 on, it fires immediately when nothing needs asking; otherwise onRequestPermissionsResult
	 * fires it after the dialog, whatever the user chose.
	 */
	public static void checkPermissions(int _permissionCallback){
		permissionCallback = _permissionCallback;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			List<String> needRequestPermissonList = findDeniedPermissions(needPermissions);
			if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
				ActivityCompat.requestPermissions(Lua_SDK.context, needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE_READ_PHONE_STATE);
			}else{
				callLuaFunc(permissionCallback,"checkPermissions");
			}
		}else{
			callLuaFunc(permissionCallback,"checkPermissions");
		}
	}
	/**
	 * Storage variant of checkPermissions. When the dialog is shown, the Lua handle fires only if
	 * every requested permission was granted.
	 */
	public static void serviceCheckPermissions(int _permissionCallback){
		permissionCallback = _permissionCallback;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			List<String> needRequestPermissonList = findDeniedPermissions(imgNeedPermissions);
			if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
				ActivityCompat.requestPermissions(Lua_SDK.context, needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE_READ_EXTERNAL_STORAGE);
			}else{
				callLuaFunc(permissionCallback,"serviceCheckPermissions");
			}
		}
	}
	//检查所有权限
	public static List<String> findDeniedPermissions(String[] permissions) {
		// A permission is listed when it is not granted, or when
		// shouldShowRequestPermissionRationale returns true for it. The list is never null; an
		// empty list means no dialog is needed.
		List<String> needRequestPermissonList = new ArrayList<>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(Lua_SDK.context, perm) != PackageManager.PERMISSION_GRANTED|| ActivityCompat.shouldShowRequestPermissionRationale(Lua_SDK.context,perm)) {
				needRequestPermissonList.add(perm);
			}
		}
		return needRequestPermissonList;
	}

	/**
	 * Returns false on the first entry that is not PERMISSION_GRANTED. An empty array returns
	 * true.
	 */
	private boolean verifyPermissions(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The phone-state request always reports to Lua. The storage request reports only when all
		// of its permissions were granted, and otherwise just prints a line.
		if (requestCode == PERMISSON_REQUESTCODE_READ_PHONE_STATE) {
			callLuaFunc(permissionCallback,"checkPermissions");
		}else if(requestCode == PERMISSON_REQUESTCODE_READ_EXTERNAL_STORAGE){
			if (verifyPermissions(grantResults)) {
				callLuaFunc(permissionCallback,"serviceCheckPermissions");
			} else {
				System.out.println(" --------- dev onRequestPermissionsResult 5");
			}

		}
	}
	

	/**
	 * Sent as applicationId inside every delivery JSON that deliverProduct builds.
	 */
	static final String APPID = "YOUR_APP_ID";

	public static final String PAY_PUB_KEY = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAvAwcseN3oxGvOsheITw9ytx39RPIjEmAFh0wRLwZ9gfyHe4Vuo2fCNP5L0h+o1FodfjTmnjpsPchhQfzxetZL577dLmuR1aCEJlC/zMgbQT4IEjrMKNjTfZrqSs3VyFewif+0eGcv4FV74N9ifcf1Iu+4db3leVL2V3ui1o/BAsQtzAQb6E2WIqUa3jMnMI4QDI2BuSkmxxgMsBM+WYKnwu8VnaxMb8dP0OE7c4EWkdFCmuaKr41oXOIcWZGK6la/J0JSwqXBAtDqWuQArfd2NzULueGRzORK3/3gtJRRvxEaXCd2yDnjK2Z62h/syl4kuR+oi7AUlNQ6SCCnAyo4ZZ6ck5ArWcN0u5ELrztC4rAfbyYKZrKC0EgOFriqQjrmXtGPnHQfTqAreI9A5Yixt4b82T5irJJhOJA5h6EU5AChiPg0XFM8MrcXGDfThS2+WQEOXRzwXX88T2Ms/+2KVsB83Dwicn6KkdlVAuephimLOxiw20mYA+F2KzRnvYlAgMBAAE=";
	
	/**
	 * Filled by loadResource with two entries, keyed CERT_URL and ID_TOKEN_ISSUE.
	 */
	public static Map<String, String> urlMap = new HashMap<String, String>();
	/**
	 * doLogin50 rebuilds both fields on each call. The service supplies the sign-in intent.
	 */
	private static HuaweiIdAuthParams mAuthParam;
	private static HuaweiIdAuthService mAuthManager;
	/**
	 * Created by checkUpdate after a successful SDK init. Until then onResume and onPause skip
	 * showing and hiding the floating window.
	 */
	static BuoyClient buoyClient;

	private void loadResource(){
		//domestic account
		urlMap.put("CERT_URL","https://oauth-login.cloud.huawei.com/oauth2/v3/certs");
		urlMap.put("ID_TOKEN_ISSUE","https://accounts.huawei.com");
	}
	/**
	 * The single overlay WebView. getWebView creates it lazily. LxWebViewClient destroys it and
	 * sets it back to null, after which the next getWebView builds a fresh one.
	 */
	private WebView mWebView = null;
 
	

	/**
	 * Builds the view once: JavaScript and DOM storage on, password saving, zoom and scrollbars
	 * off, transparent background, and hidden at start. Later calls return the same instance until
	 * a navigation branch in LxWebViewClient resets the field. It is attached to the content frame
	 * only when that frame is non-null.
	 */
	public WebView getWebView()	{
		if (mWebView == null )	{
			 mWebView = new WebView(this);
			 mWebView.getSettings().setSavePassword(false);
			 mWebView.getSettings().setJavaScriptEnabled(true);
			 mWebView.getSettings().setDomStorageEnabled(true);
			 mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			 mWebView.getSettings().setBuiltInZoomControls(false);
			 mWebView.getSettings().setSupportZoom(false);
			 mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			 mWebView.setWebViewClient(new LxWebViewClient());
			 // Forwards every key to the GL view, so the game still receives keys such as back
			 // while the WebView has focus. Key-up events go to onKeyUp and all other actions go
			 // to onKeyDown.
			 mWebView.setOnKeyListener(new View.OnKeyListener() {
				 @Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					System.out.print("back press................");
					if (event.getAction() == KeyEvent.ACTION_UP) return mCocos2dxGLSurfaceView.onKeyUp(keyCode, event);
					return mCocos2dxGLSurfaceView.onKeyDown(keyCode, event);
				}
			 });
			 mWebView.setWebChromeClient(new webChromeClient());
			 mWebView.setDownloadListener(new WebViewDownLoadListener());
			 mWebView.setVisibility(View.GONE);
			 mWebView.setHorizontalScrollBarEnabled(false);
			 mWebView.setVerticalScrollBarEnabled(false);
			 mWebView.setBackgroundColor(Color.TRANSPARENT);

			 FrameLayout frame = (FrameLayout) (this.getContentView());
			 if ( frame != null ) {
				 frame.addView(mWebView);
			 }
		}
		return mWebView;
	}

	/**
	 * Lua handle that receives the full URL of any navigation containing "webtolua". 0 disables
	 * it, and it is not released after use.
	 */
	public int webViewCallBack = 0;

	public void setWebViewCallBack(int call_uintId){
		webViewCallBack = call_uintId;
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The chooser asks for a 5-6-5 RGB surface with no alpha, a 16-bit depth buffer and an
		// 8-bit stencil buffer. The view is kept in mCocos2dxGLSurfaceView so the WebView can
		// forward keys to it.
		mCocos2dxGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		
		 // create a stencil buffer
		mCocos2dxGLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return mCocos2dxGLSurfaceView;
	}

	/**
	 * Pending callback for the page's file input. While it is non-null a chooser is open;
	 * onActivityResult hands it the result and clears it.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * onActivityResult checks this code first and returns early, but only while mUploadMessage is
	 * pending.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * All three openFileChooser overloads funnel into the two-argument form, which ignores the
	 * accept type and the capture hint.
	 */
	class webChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
			this.openFileChooser(uploadMsg, "");  
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			// Ignores a new request while an earlier callback is still waiting for
			// onActivityResult.
			if (mUploadMessage != null) return;
			mUploadMessage = uploadMsg;
			startActivityForResult( createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE );
		}
	
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) 
		{  
			this.openFileChooser(uploadMsg, acceptType);  
		}
		
	}
	
	/**
	 * Wraps a get-content intent for any openable file type in a chooser that also offers camera,
	 * video and sound-recording apps. Building the camera intent sets mCameraFilePath as a side
	 * effect.
	 */
	private Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the default OPENABLE
		//actions including the camera, camcorder and sound
		// recorder options.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
			
		Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(),
		createSoundRecorderIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	/**
	 * Creates a browser-photos folder under the public DCIM directory and names the output file
	 * after System.currentTimeMillis plus ".jpg". onActivityResult falls back to this file when
	 * the chooser returns no data URI.
	 */
	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		  File externalDataDir = Environment  
		    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);   
		  File cameraDataDir = new File(externalDataDir.getAbsolutePath()  
		    + File.separator + "browser-photos");  
		  cameraDataDir.mkdirs();  
		   
		  mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis()  
		    + ".jpg";  
		  cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
	    return cameraIntent;
	}
	/**
	 * Empty until a chooser has been built. onActivityResult checks whether the file at this path
	 * exists.
	 */
	private String mCameraFilePath = "";
	
	private Intent createCamcorderIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	private Intent createSoundRecorderIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	/**
	 * The given intents become extra entries in the chooser. The caller must still set
	 * EXTRA_INTENT as the main target.
	 */
	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		return chooser;
	}
	 

	/**
	 * Hides any current page, then shows the WebView in the given pixel rectangle, anchored
	 * top-left through margins. dataType 0 treats url as an address; any other value treats it as
	 * an HTML string loaded with an empty base URL. Nothing happens when the content view is null.
	 */
	public void LoadWebView(String url, int frameLeft, int frameTop, int width, int height, int dataType )
	{
		removeWebView();

		FrameLayout frame = (FrameLayout) (this.getContentView());
		if ( frame != null ) {
			mWebView = getWebView();
			mWebView.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams  lp = new FrameLayout.LayoutParams(width, height);
			lp.height = height;
			lp.width = width;
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(frameLeft, frameTop, 0, 0);
			mWebView.setLayoutParams(lp);
			if (dataType == 0) {
				mWebView.loadUrl(url);
			}else {
				mWebView.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
			}
		}
	}
	
	
	
	
	/**
	 * Acts only while the WebView is visible, so it cannot reopen a page hidden by removeWebView.
	 * dataType means the same as in LoadWebView.
	 */
	public void loadUrl(String url,int dataType){
		if (url != null && mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
			if (dataType == 0) {
				mWebView.loadUrl(url);
			}else {
				mWebView.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
			}
		}
	}
	

	/**
	 * A hidden or destroyed WebView is not reloaded.
	 */
	public void reloadWebView() {
		if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
			mWebView.reload();
		}
	}		

	/**
	 * Only hides the view and keeps the page and its history, unlike the destroy calls in
	 * LxWebViewClient.
	 */
	public void removeWebView()	{
		if ( mWebView != null )
			mWebView.setVisibility(View.GONE);		
	}
	/**
	 * shouldOverrideUrlLoading always returns true, so the WebView never follows a link by itself.
	 * Each URL is either consumed here or loaded again explicitly with loadUrl. Several branches
	 * destroy mWebView and null the field, so getWebView must build a new one afterwards.
	 */
	private class LxWebViewClient extends WebViewClient { 
	
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// A URL containing this marker anywhere closes the page without notifying Lua.
			if ( url.contains("web_to_client_goback") ) {				
				if ( mWebView != null ) {
					mWebView.stopLoading();
					mWebView.removeAllViews();
					mWebView.destroy();
					mWebView=null;
				}
			}else{
				// The page is torn down first. Then the whole URL string goes to the Lua handler
				// on the GL thread, but only when a handler is set.
				if ( url.contains("webtolua") ){
					if ( mWebView != null ) {
						mWebView.stopLoading();
						mWebView.removeAllViews();
						mWebView.destroy();
						mWebView=null;
					}
					runOnGLThread(new Runnable() {
					
						@Override 
						public void run() { 
							if ( webViewCallBack != 0 )
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(webViewCallBack,url);
						} 
					}); 
				}else if (url.contains("wx.tenpay.com")) {
					// URLs on this host are loaded again with a Referer header taken from
					// refererStr, which Lua sets through setRefererStr. When nothing has been set,
					// the header is sent empty.
					Map<String,String>  extraHeaders=new HashMap<String,String>();
					String HeadersStr = "";
					if (refererStr!=null)
						HeadersStr = refererStr;
					extraHeaders.put("Referer", HeadersStr);
					mWebView.loadUrl( url,  extraHeaders);
				}else {
					//判断是否为http开始，如果不是，则交给系统处理，打开第三方程序
					if(!(url.startsWith("http:") || url.startsWith("https:"))) {  
						// Any scheme other than http or https is parsed as an intent URI and
						// opened in another app. Adding BROWSABLE and clearing the component and
						// selector limits the launch to activities that accept browsable links,
						// rather than any explicit target named in the URI. The page is destroyed
						// only if startActivity succeeds; if no app handles it, the exception is
						// printed and the page stays.
						try {
							Uri.parse(url);
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							startActivity(intent);
							if ( mWebView != null ) {
								mWebView.stopLoading();
								mWebView.removeAllViews();
								mWebView.destroy();
								mWebView=null;
							}
						} catch (Exception e) {
							//如果未安装该第三方程序，捕获异常
							System.out.print(e.getMessage());
						}

						return true;
					}else{
						// Plain http and https links continue in the same WebView.
						mWebView.loadUrl(url);
					}
				}
			}
			return true; 
		} 		
    }
	
	private class WebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			try {
				// 以download开头的链接替换为http
				url = url.trim();
				if (url.startsWith("download") || url.startsWith("DOWNLOAD")) {
					url = "http" + url.substring(8);
				}
				if (url != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Random jpg name chosen by openCamera or OpenGallaryForSmall.
	 */
	private String fileName;				// 文件名称
	/**
	 * Camera output URI, or the file URI of a picked image, passed to cropImageUri.
	 */
	private Uri imageUri;					//照片路径

	/**
	 * Crop size requested by openCamera or OpenGallaryForSmall. cropImageUri clamps it to the
	 * image and makes it square before building the crop intent.
	 */
	private int mCropWidth = 0;
	private int mCropHeight = 0;

	/**
	 * TAKE_BIG_PICTURE and PICK_PICTURE continue to CROP_BIG_PICTURE. TAKE_PHOTO and
	 * PICK_PICTURE_BIG return an uncropped file to Lua.
	 */
	private final static int  TAKE_BIG_PICTURE = 101;			//拍大照
	private final static int  CROP_BIG_PICTURE = 102;			//大图裁剪成方图
	private final static int  PICK_PICTURE = 103;			//从相册中选
	private final static int  TAKE_PHOTO = 104;			//拍小照
	private final static int  PICK_PICTURE_BIG = 105;		//从相册选择小图
	/**
	 * Hidden folder under the external storage root where the PICK_PICTURE_BIG flow writes
	 * compressed copies.
	 */
	private final String compresPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.cache/compressimg";
	
	/**
	 * Runs ErrormsgTask. When the task reports result 1 for a file path, that file is deleted; any
	 * other result, or a null info, keeps the file.
	 */
	private void listenerError(){
		new ErrormsgTask(this).setContext(m_activity).setApp(this.getApplication())
		.setListener(new ErrormsgTask.OnPostErrorMessageOverListener() {
			@Override
			public void onOver(BaseJsonBean info, String filepath) {
				if(info!=null&&info.result==1){
					try {
						File file = new File(filepath);
						if(file!=null&&file.exists()){
							file.delete();
							Log.v("ErrLog", "\u95bf\u6b12\ue1e4\u6dc7\u2103\u4f05\u93bb\u612a\u6c26\u93b4\u612c\u59db");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).exec();
	}

	/**
	 * Maps connectivity to codes for the Lua handler: "3" when there is no active network, "0"
	 * when Wi-Fi is available, and "1" when only mobile is available. Nothing is sent when an
	 * active network exists but neither type reports available. Each post runs on the GL thread
	 * and keeps the handle.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
				if (manager == null) {  
				} else {  
					NetworkInfo netinfo = manager.getActiveNetworkInfo();
					if (netinfo == null) {
						runOnGLThread(new Runnable() { 
							@Override 
							public void run() { 
								if ( mNewtWorkCallBack != 0 )
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mNewtWorkCallBack,"3");
							} 
		                });
					}else{
						NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if ((wifiInfo == null)||!wifiInfo.isAvailable()){
							NetworkInfo cellinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							if ( (cellinfo == null)|| !cellinfo.isAvailable()){
								
							}else{
								runOnGLThread(new Runnable() { 
									@Override 
									public void run() { 
										if ( mNewtWorkCallBack != 0 )
											Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mNewtWorkCallBack,"1");
									} 
				                });
							}
						}else{
							runOnGLThread(new Runnable() { 
									@Override 
									public void run() { 
										if ( mNewtWorkCallBack != 0 )
											Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mNewtWorkCallBack,"0");
									} 
							});
						}
					}
				}				
			}
		}		
	};
	
	@Override
	protected void onDestroy() {
		// Undoes what onCreate set up: keep-screen-on, the connectivity receiver and the location
		// SDK. The receiver field is nulled once it has been unregistered.
		super.onDestroy();
		Lua_SDK.setKeepScreenOn(false);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		BaiduLocation.locationSdkDeinit();
	}

	
	/**
	 * Dispatches every activity result by request code. The file-chooser case returns first. The
	 * next block handles code 2 and cancelled results by resultCode. Later independent checks
	 * handle the photo, crop, sign-in and payment codes, so one result can pass through more than
	 * one block. Photo results reach Lua from a short-lived thread that sleeps 500 ms and then
	 * posts to the GL thread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses the data URI when there is one, else the camera file if it exists, else null. For
		// example, a photo taken through the camera entry returns no data URI, so the file from
		// mCameraFilePath is used. A non-OK result always sends null, and the field is cleared so
		// the next chooser can open.
		if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
			File cameraFile = new File(mCameraFilePath);
			Uri picked = (data != null && data.getData() != null) ? data.getData() : cameraFile.exists() ? Uri.fromFile(cameraFile) : null;
			mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? picked : null);
			mUploadMessage = null;
			return;
		}
		if(resultCode == RESULT_OK){
			// Code 2 is the Lua_SDK gallery flow. The picked image's file path is compressed into
			// error.jpg in private storage, and that path is sent to Lua_SDK.openGallaryCallBack.
			if (requestCode == 2) {				
				if (data == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				}
				Uri photoUri = data.getData();
				if (photoUri == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				}
				
				String[] proj = { MediaStore.Images.Media.DATA };
		        Cursor cursor = null; 
		        String img_path;
		        try {
		            cursor = getContentResolver().query(photoUri, proj, null, null, null);  
		            int actual_image_column_index = cursor  
		                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
		            cursor.moveToFirst();  
		            img_path = cursor.getString(actual_image_column_index);  
		            // A handle of 0 or more counts as set. Any existing error.jpg is deleted first
		            // so the new compressed file takes its place.
		            if (Lua_SDK.openGallaryCallBack>=0){
						String localPath = getFilesDir().getAbsolutePath()+File.separator+ "error.jpg";
						File f =new File(localPath);
						if(f.exists())f.delete();
						ImageUtil.compressImageFromFile(img_path, localPath);
		            	new Thread(new Runnable(){               			
	           			    @Override 
	           			    public void run() {  
	           			    try {  
	           			     Thread.sleep(500);  
	           			    } catch (InterruptedException e) {}  
	           			     Lua_SDK.context.runOnGLThread(new Runnable() {  
	           			      @Override 
	           			      public void run() {  
	           			          Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Lua_SDK.openGallaryCallBack,localPath);
	           			        }  
	           			    });  
	           			   }  
	           			}).start();
						
		            } 
		        } catch (Exception e) {
		        	// Any failure, including a URI whose provider lacks the DATA column, shows a
		        	// toast and skips the callback.
		        	Toast.makeText(this, "请从相册里选择图片！", Toast.LENGTH_LONG).show();
		            return;
		        }finally{
		            if (cursor != null) {  
		                cursor.close();  
		            }
		        }
			}
		}else if(resultCode == RESULT_CANCELED){
			// Any cancelled result, not only code 2, sends an empty string to the gallery handle
			// when one is set.
			if (Lua_SDK.openGallaryCallBack>=0){
				new Thread(new Runnable(){               			
        			    @Override 
        			    public void run() {   
        			    try {  
        			     Thread.sleep(500);  
        			    } catch (InterruptedException e) {}  
        			     Lua_SDK.context.runOnGLThread(new Runnable() {  
        			      @Override 
        			      public void run() {
        			          Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Lua_SDK.openGallaryCallBack,"");
        			        }  
        			    });  
        			   }  
        			}).start();
			}
		}
		
		
		
		
		
		
		
		
		// When external storage is not mounted, openCamera started the camera without
		// EXTRA_OUTPUT, so only the thumbnail bitmap in the result extras exists. It is saved
		// privately and its path replaces tmpSavePath. When storage is mounted, the camera wrote
		// to tmpSavePath directly.
		if ( requestCode == TAKE_PHOTO && resultCode == AppActivity.RESULT_OK ){
			if ( !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				try {
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					tmpSavePath = savebitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			// A null path becomes empty, and the callback fires only if a file exists at the path.
			tmpSavePath = ( tmpSavePath == null ) ? "" : tmpSavePath;
			if (new File(tmpSavePath).exists()){
				new Thread(new Runnable(){
					@Override
					public void run() {
						try{
							Thread.sleep(500);
						}catch(InterruptedException e){	}
						Lua_SDK.context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								if ( GameServerManager.mPickPhotoCallBack > 0 ) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString( GameServerManager.mPickPhotoCallBack , tmpSavePath);
								}
							}
						});
					}
				}).start();
			}
		}
			

		// Same capture handling as TAKE_PHOTO, but the file goes on to a square crop instead of
		// straight to Lua.
		if(requestCode == TAKE_BIG_PICTURE && resultCode == AppActivity.RESULT_OK){				
			if ( !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				try {
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					tmpSavePath = savebitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			tmpSavePath = ( tmpSavePath == null ) ? "" : tmpSavePath;
			File file = new File(tmpSavePath);
			if (file.exists() ) {
				imageUri =  Uri.fromFile(file);
				cropImageUri( imageUri, CROP_BIG_PICTURE , true);
			}
		}
		
		// checkImage puts the picked image's real path into tmpSavePath. If it cannot, tmpSavePath
		// keeps the random name from OpenGallaryForSmall, which nothing has written, so the exists
		// test fails and no crop starts.
		if(requestCode == PICK_PICTURE && resultCode == AppActivity.RESULT_OK){
			checkImage(data);
			tmpSavePath = ( tmpSavePath == null ) ? "" : tmpSavePath;
			File file = new File(tmpSavePath);
			if (file.exists()){
				imageUri =  Uri.fromFile(file);
				cropImageUri( imageUri, CROP_BIG_PICTURE , false);
			}
		}

		// The picked file is compressed to cp_img_ plus a random number plus .jpg under
		// compresPath, and that new path, not the original, goes to Lua.
		if(requestCode == PICK_PICTURE_BIG && resultCode == AppActivity.RESULT_OK){
			checkImage(data);
			tmpSavePath = ( tmpSavePath == null ) ? "" : tmpSavePath;
			if (new File(tmpSavePath).exists()){
				File compressDir = new File(compresPath);
				if(!compressDir.exists()){
					compressDir.mkdirs();
				}
				final String newpath = compressDir + File.separator + "cp_img_" + CFileUtil.getRandNum() +".jpg";
				MyImageUtil.compressImageFromFile(tmpSavePath, newpath);
				if (new File(newpath).exists()){
					new Thread(new Runnable(){
						@Override
						public void run() {
							try{
								Thread.sleep(500);
							}catch(InterruptedException e){	}
							Lua_SDK.context.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									if ( GameServerManager.mPickPhotoCallBack > 0 ) {
										Log.d("PickPhoto" ,tmpSavePath);
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString( GameServerManager.mPickPhotoCallBack , newpath);
									}
								}
							});
						}
					}).start();
				}
			}
		}else if ( requestCode == CROP_BIG_PICTURE && resultCode == AppActivity.RESULT_OK ) {
			// The crop intent asked for return-data, so the cropped bitmap arrives in the extras
			// under data. It is stored in the fixed cache file and sent to Lua. Any missing piece
			// falls through to the failure toast.
			if (data != null)  {
		        Bundle extras = data.getExtras();
		        if (extras != null) {  
		        	Bitmap photo = null;
		        	try {  
		                 photo = extras.getParcelable("data");  
		                 
		             } catch (Exception e) {  
		                 e.printStackTrace();  
		             }  
		            final String croppath = storeCropBitmapToLocalCache(photo);
		            if ( !croppath.isEmpty() ) {
						new Thread(new Runnable(){
							@Override
							public void run() {
								try{
									Thread.sleep(500);
								}catch(InterruptedException e){	}
								Lua_SDK.context.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										if ( GameServerManager.mPickPhotoCallBack > 0 ) {
											Log.d("PickPhoto" ,croppath);
		           						    Cocos2dxLuaJavaBridge.callLuaFunctionWithString( GameServerManager.mPickPhotoCallBack , croppath);
		           						}
									}
								});
							}
						}).start();
		            	return;
		            }
		        }
			}
		    Toast.makeText(this, "修改头像失败！", Toast.LENGTH_SHORT).show();	
		}else if ( requestCode == 1002 ) {//华为帐号登录结果
			// Sign-in result for doLogin50, read whatever the resultCode. On success with init
			// already done, signIn fetches the player. Otherwise huaweiSDKReinit runs init and
			// then doLogin50 again with the same handle; that starts a second sign-in, which
			// returns here with isInitOK true. On failure Lua receives "0" and the handle is
			// released.
			Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
	        if (authHuaweiIdTask.isSuccessful()) {
	            // 获取华为帐号。
	            AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
	            Log.i(TAG, huaweiAccount.getDisplayName() + " signIn success ");
	            
	            if(isInitOK){
	            	signIn();
	            }else{
	            	huaweiSDKReinit(luaFuncIdLogin);
	            }
	        }else{
	        	callLuaFunc(luaFuncIdLogin,"0");
	        	Log.i(TAG, "signIn failed: " + ((ApiException)authHuaweiIdTask.getException()).getStatusCode());
	        }
		}else if(requestCode == 6666){
			// Payment result from the resolution started in huawei50_buy. Return code 0 delivers
			// the signed purchase to Lua. Codes -1 and 60051 query the owned purchases and deliver
			// each one. Any other code is dropped without notifying Lua.
			if(data == null){
				Log.e("onActivityResult", "data is null");
				return;
			}

			// 解析支付请求的返回值
			PurchaseResultInfo purchaseResultInfo =
					Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
			switch (purchaseResultInfo.getReturnCode()) {
				// 支付成功
				case 0:
					String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
					String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
					deliverProduct(inAppPurchaseData, inAppPurchaseDataSignature);
					break;
				// 查询已购商品并补发
				case -1:
				case 60051:
					queryPurchases(null, luaFuncIdHuawei);
					break;
				default:
					break;
			}
		}else if (requestCode == 8888) {
			// 解析login升级的返回值
			IapClientHelper.parseRespCodeFromIntent(data);
		}

	}

	/**
	 * Hidden folder under the external storage root. It is the camera output directory and the
	 * fallback for the crop cache.
	 */
	private final String temPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.cache/Lexuntmpfile";
	/**
	 * Writes the bitmap as JPEG at quality 90 to the fixed name new_uri_img.jpg, so each crop
	 * replaces the previous one. The file goes in private storage, or in temPath when getFilesDir
	 * is null. Returns the absolute path only if the file ends up non-empty; a null bitmap or any
	 * write error returns the empty string that callers test for.
	 */
	private String storeCropBitmapToLocalCache(Bitmap bitmap){		
		if (bitmap == null) {
			return "";
		}else if (bitmap!=null ){
			File root = getFilesDir();
			if(root==null){
				File ff = new File(temPath);				
				if(!ff.exists()){
					ff.mkdirs();
				}
				root = ff;
			}
			File file = new File(root.getAbsolutePath()+File.separator+"new_uri_img.jpg");
			if(file.exists()) file.delete();
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();				
				if(file.exists()&&file.length()>0)
					return file.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException  e ){
				e.printStackTrace();
			}catch(Throwable  t){
				 t.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * Path shared by the whole photo flow. openCamera or OpenGallaryForSmall sets it, savebitmap
	 * or checkImage may overwrite it in onActivityResult, and cropImageUri reads it. A second
	 * capture started before the first returns overwrites it.
	 */
	private String tmpSavePath = "";
	/**
	 * isBig 1 starts the TAKE_BIG_PICTURE flow, which crops. Any other value starts TAKE_PHOTO,
	 * which returns the file uncropped. width and height become the requested crop size.
	 */
	public void openCamera(int isBig,int width,int height) {
		mCropWidth = width;
		mCropHeight = height;
		File dir =new File(temPath);
		if(!dir.exists()){
			try {
				dir.mkdirs();
			} catch (Exception e) {
				
			}
		}
		fileName = CFileUtil.getRandNum()+".jpg";
		tmpSavePath = temPath+"/"+fileName;
		File file = new File(tmpSavePath);
		
		// Also creates an empty file with the same name in app-private storage. The camera target
		// itself stays under temPath.
		try {
			 FileOutputStream fout = this.openFileOutput(fileName, Context.MODE_PRIVATE);
			 fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException  e){
			e.printStackTrace();
		}	
		
		try {
			Intent intent ;
			// Only with mounted storage does the camera get EXTRA_OUTPUT. Without it the result
			// carries only a thumbnail bitmap, which onActivityResult saves through savebitmap.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				imageUri = Uri.fromFile(file);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			} else {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
			}
			if (isBig == 1) {				
				startActivityForResult(intent, TAKE_BIG_PICTURE );
			}else{
				startActivityForResult(intent, TAKE_PHOTO );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * isBig 1 leads to the cropped PICK_PICTURE flow. Any other value leads to PICK_PICTURE_BIG,
	 * which compresses without cropping. If no app can pick an image, a toast is shown instead.
	 */
	public void OpenGallaryForSmall(int isBig, int width, int height){
		mCropWidth = width;
		mCropHeight = height;
		File dir =new File(temPath);
		if(!dir.exists()){
			try {
				dir.mkdirs();
			} catch (Exception e) {
				
			}
		}
		
		fileName = CFileUtil.getRandNum()+".jpg";
		tmpSavePath = temPath+"/"+fileName;
		new File(tmpSavePath);
		
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			if (isBig == 1) {				
				startActivityForResult(intent, PICK_PICTURE );
			}else{
				startActivityForResult(intent, PICK_PICTURE_BIG );
			}
		} catch (Exception e) {
			Toast.makeText(this, "找不到相应的图片选择程序！", Toast.LENGTH_SHORT).show();	
		}
	}
	
    /**
     * Saves the bitmap as lossless PNG under a .jpg-suffixed temp file in private storage; the
     * name starts with CFileUtil.getRandNum. Returns the absolute path after the flush, or an
     * empty string when creating the temp file or flushing fails.
     */
    private String savebitmap(Bitmap bm){
        try {
			File tmpfile = File.createTempFile(CFileUtil.getRandNum(), ".jpg", getFilesDir());
			FileOutputStream fOut = null;
			try {
				   fOut = new FileOutputStream(tmpfile);
			} catch (FileNotFoundException e) {
			   e.printStackTrace();
			}
			bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {      
				fOut.flush();
				return tmpfile.getAbsolutePath();
			} catch (IOException e) {      
				e.printStackTrace();
			}finally{
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        return "";
    }
    
    /**
     * Decodes only the bounds of tmpSavePath, not the given uri, without loading pixels. The
     * requested size is clamped to the image, replaced by 150 when unset, and then both sides take
     * the smaller value. Requesting 300x200 on a 1000x800 image gives 200x200; requesting 300x300
     * on a 120x900 image clamps the width to 120 and gives 120x120; requesting 0x0 gives 150x150.
     */
    private void cropImageUri(Uri uri,int cropPicture, boolean needCrop) {
		int width = 0 ;
		int height = 0;
    	try {
    		BitmapFactory.Options opts = new BitmapFactory.Options();
    		opts.inJustDecodeBounds = true;
      	  	BitmapFactory.decodeFile( tmpSavePath , opts );
    		if ( opts !=null && opts.outWidth > 0 )
    			width = opts.outWidth;
    		if ( opts !=null && opts.outHeight > 0 )
    			height = opts.outHeight;
    		if (mCropWidth > width && width>0) {
    			mCropWidth = width;
    		}
    		if (mCropHeight > height && height>0) {
    			mCropHeight = height;
    		}
    		if (mCropWidth <= 0) {
    			mCropWidth =  150 ;
    		} 
    		if (mCropHeight  <= 0) {
    			mCropHeight =  150 ;
    		}
    		if ( mCropWidth >mCropHeight ) {
    			mCropWidth = mCropHeight;
    		}else{
    			mCropHeight  = mCropWidth;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

        // Asks the platform crop activity for a 1:1 aspect and the size computed above, scaling up
        // when the image is smaller. The bitmap comes back in the result data rather than as a
        // file, which the CROP_BIG_PICTURE branch relies on.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); 	        
        intent.putExtra("aspectX", 1); 
        intent.putExtra("aspectY", 1);        
        intent.putExtra("outputX", mCropWidth); 
        intent.putExtra("outputY", mCropHeight); 				        
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); 
        
        startActivityForResult(intent, cropPicture);
    }

    
    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column. When the resolver
     * returns no cursor, the URI string itself is used. tmpSavePath changes only for a non-empty
     * path; null data, a null URI or any exception leave it as it was.
     */
    private void checkImage(Intent data){
    	if (data != null) {			
			Uri originalUri = null;
			Cursor cursor = null;			
			String[] proj = {MediaStore.Images.Media.DATA};
			String path;
			int column_index; 
			try{
				originalUri = data.getData();
				if ( originalUri == null )
					return;
				path = originalUri.toString();
				cursor = getContentResolver().query(originalUri,  proj, null, null, null);
				if (cursor != null) {
					column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				}
				if (path!=null && !TextUtils.isEmpty(path)) {
					tmpSavePath = path;
				}
			} catch(Exception e) {
				Log.e("checkImage", e.getMessage());
				return ;
			}finally{
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}				
			}			
		}
    }
    
	/**
	 * Runs on the UI thread so the toast can show. The scanner broadcast asks the media store to
	 * index the saved file.
	 */
	public static void updatephoto(final String Url){
		Lua_SDK.context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Lua_SDK.context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Url))));
				Toast.makeText(Lua_SDK.context, "保存成功!", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Seeded with the current milliseconds, so calls within the same millisecond return the same
	 * value. The result always has 8 digits, from 10000000 to 99999999. For example, nextInt
	 * giving 95000000 yields 95000000 % 90000000 = 5000000, plus 10000000, which is 15000000.
	 */
	public static String getRandom(){
		Random  random = new Random(System.currentTimeMillis());
		return  ""+((random.nextInt(99999999)%90000000) + 10000000);
	}
	
	/**
	 * Shows nothing for a null or empty message.
	 */
	public static void displayToast(Context context,String msg){
		if(msg!=null&&msg.length()>0) {
			Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
		}
	}
 
	
	/**
	 * Sends the channel string from ChannelUtil to Lua and releases the handle.
	 */
	public static void getBindNumber(int callbackId) {
		String bindNumber = ChannelUtil.getChannel(Lua_SDK.context);
		callLuaFunc(callbackId,bindNumber);
	}

	/**
	 * Width and height arrive as decimal strings; non-numeric text makes Integer.parseInt throw
	 * NumberFormatException to the caller. file_name is the full output path. Lua gets an empty
	 * string only when the PNG compression reports success; otherwise no callback is made.
	 */
	public static void createQRCode(String url, String w, String h, String file_name, int callbackId) {
		System.out.print("url:"+url);
		System.out.print("width:"+w);
		System.out.print("height:"+h);
		System.out.print("fileName:"+file_name);
		Bitmap bitmap = ZXingUtils.createQRImage(url, Integer.parseInt(w), Integer.parseInt(h));
		File file=new File(file_name,"");
		try {
			FileOutputStream fos=new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				callLuaFunc(callbackId,"");
			}
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clipboard access and the toast run on the UI thread. The text is stored under the label
	 * "Copied Text".
	 */
	public static void copyUrlToClipboard(final String Url) {

		Runnable runnable = new Runnable(){
			@SuppressLint("NewApi")
			public void run(){
				ClipboardManager clipboard = (ClipboardManager)Lua_SDK.context.getSystemService(CLIPBOARD_SERVICE);
				ClipData clip  = ClipData.newPlainText("Copied Text", Url);
				clipboard.setPrimaryClip(clip);
                Toast.makeText(Lua_SDK.context, "复制成功!", Toast.LENGTH_LONG).show();
				System.out.println("mmdd");
			}
		};
		Lua_SDK.context.runOnUiThread(runnable);
	}

	/**
	 * -1 means no handler. The login handle is released after its one reply. The payment handle is
	 * kept because deliverProduct may use it many times.
	 */
	public static int luaFuncIdLogin = -1;
	public static int luaFuncIdHuawei = -1;
	/**
	 * One-shot reply. It posts to the GL thread, calls the Lua function and then releases the
	 * handle, so the same id must not be used again. A handle of -1 only logs.
	 */
	private static void callLuaFunc(final int luaFuncId, final String returnVal){
		
		if (luaFuncId == -1){
			Log.v("callLuaFunc", "callLuaFunc luaFuncId == -1");
		}else {
			((Cocos2dxActivity) m_activity).runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncId, returnVal);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncId);
				}
			});
		}		
	}
	
	/**
	 * Same as callLuaFunc but keeps the handle alive, for callbacks that fire repeatedly, such as
	 * anti-addiction exits and per-item deliveries.
	 */
	private static void callLuaFuncWithoutRelease(final int luaFuncId, final String returnVal){
		
		if (luaFuncId == -1){
			Log.v("callLuaFunc", "callLuaFunc luaFuncId == -1");
		}else {
			((Cocos2dxActivity) m_activity).runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncId, returnVal);
				}
			});
		}		
	}

	@Override
	protected void onResume() {
		// buoyClient exists only after checkUpdate has run. onPause below hides the window this
		// shows.
		super.onResume();
		if (null != buoyClient) {
			// 显示浮标
			buoyClient.showFloatWindow();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != buoyClient) {
			// 隐藏浮标
			buoyClient.hideFloatWindow();
		}
	}

	/**
	 * Copies in 1 KB chunks and overwrites dstFile. A missing source returns silently, I/O errors
	 * are printed, and both streams are closed in finally.
	 */
	public static void copyFile(String srcFile, String dstFile) {
		File source = new File(srcFile);
		if (!source.exists()) {
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try
		{
			File target = new File(dstFile);
			in = new FileInputStream(source);
			out = new FileOutputStream(target);

			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Feature flags for the FtFeature probe. hasNotchAtVivo passes VIVO_NOTCH.
	 */
	public final static int VIVO_NOTCH = 0x00000020;//是否有凹口屏
	public final static int VIVO_FILLET = 0x00000008;//是否是圆角屏
	/**
	 * Returns "new_true" when any vendor probe reports a notch, else "false". The probes run left
	 * to right and stop at the first true. Lua_SDK.context must already be set.
	 */
	public static String hasNotchScreen() {
		Activity mContext = Lua_SDK.context;
		if (getInt("ro.miui.notch",mContext) == 1 || hasNotchAtHuawei() || hasNotchAtOPPO() || hasNotchAtVivo())return "new_true";
		return "false";
	}
	/**
	 * Reads an integer system property by reflection on android.os.SystemProperties.getInt(String,
	 * int), with default 0. Only devices matched by isXiaomi are queried; other devices, and any
	 * reflection failure, return 0.
	 */
	public static int getInt(String key,Activity mContext) {
		int result = 0;
		if (isXiaomi()) {
			try {
				ClassLoader classLoader = mContext.getClassLoader();
				@SuppressWarnings("rawtypes")
				Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
				//参数类型
				@SuppressWarnings("unchecked")
				Class[] paramTypes= {String.class, int.class};
				Method getInt = SystemProperties.getMethod("getInt", paramTypes);
				//参数
				Object[] params={key, 0};
				result = (int) getInt.invoke(SystemProperties, params);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Calls the static hasNotchInScreen of a vendor class by reflection. The return in finally
	 * turns any failure, including the class being absent on other devices, into false.
	 */
	public static boolean hasNotchAtHuawei () {
		boolean ret = false;
		try {
			ClassLoader cl = Lua_SDK.context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {

		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
		} finally {
			return ret;
		}
	}
	/**
	 * Checks a vendor feature flag through PackageManager.hasSystemFeature; no reflection is
	 * needed.
	 */
	public static boolean hasNotchAtOPPO() {
		return Lua_SDK.context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}
	/**
	 * Calls isFeatureSupport with the notch flag by reflection. As in hasNotchAtHuawei, any
	 * failure returns false.
	 */
	public static boolean hasNotchAtVivo() {
		boolean ret = false;
		try {
			ClassLoader cl = Lua_SDK.context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class ftFeature = cl.loadClass("android.util.FtFeature");
			Method method = ftFeature.getMethod("isFeatureSupport", int.class);
			ret = (boolean) method.invoke(ftFeature, VIVO_NOTCH);
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
		} finally {
			return ret;
		}
	}
	/**
	 * Exact, case-sensitive comparison against Build.MANUFACTURER.
	 */
	public static boolean isXiaomi() {
		return "Xiaomi".equals(Build.MANUFACTURER);
	}

	public static void installAPk(String path){
		Log.i("installAPk","installAPk path  "+path);
		ApkTools.installAPk(Lua_SDK.context,path);
	}


	/**
	 * Lua always receives the string "true".
	 */
	public static String checkInstallAPk(){
		return "true";
	}

	/**
	 * Connects the HMS client, then asks for the player's certification info. Status 0 sends
	 * {"code":1,"hasAdult":n} and any other status sends {"code":0}, releasing the handle either
	 * way. A null client, result or status sends nothing.
	 */
	public static void getCertificateInfo(final int callback){
		ConnectClientSupport.get().connect(Lua_SDK.context, new ConnectClientSupport.IConnectCallBack() {
			@Override
			public void onResult(HuaweiApiClient apiClient) {
				if (apiClient != null) {
					PendingResult<PlayerCertificationInfo> pendingRst = HuaweiGame.HuaweiGameApi
							.getPlayerCertificationInfo(apiClient);
					pendingRst.setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
						@Override
						public void onResult(PlayerCertificationInfo result) {
							if(result != null && result.getStatus() != null){
								Status status = result.getStatus();
								int rstCode = status.getStatusCode();
								JSONObject obj = new JSONObject();
								if(rstCode == 0) {
									int hasAdult = result.hasAdault();
									System.out.println("HuaWeiApi getCertificateInfo hasAdult "+hasAdult);
									try {
										obj.put("code", 1);
										obj.put("hasAdult", hasAdult);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else{
									try {
										obj.put("code", 0);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								callLuaFunc(callback, obj.toString());
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Status 0 launches the certification screen with request code 1000. Status 7016 falls back to
	 * getCertificateInfo with the same handle, so Lua still gets a JSON answer. Other statuses
	 * send nothing.
	 */
	public static void getCertificateIntent(final int callback){
		ConnectClientSupport.get().connect(Lua_SDK.context, new ConnectClientSupport.IConnectCallBack() {
			@Override
			public void onResult(HuaweiApiClient apiClient) {
				if (apiClient != null) {
					PendingResult<CertificateIntentResult> pendingRst = HuaweiGame.HuaweiGameApi
							.getPlayerCertificationIntent(apiClient);
					pendingRst.setResultCallback(new ResultCallback<CertificateIntentResult>() {
						@Override
						public void onResult(CertificateIntentResult result) {
							if(result != null && result.getStatus() != null){
								final Status status = result.getStatus();
								int rstCode = status.getStatusCode();
								if(rstCode == 0) {
									Intent intent = result.getCertificationIntent();
									if (intent != null) {
										Lua_SDK.context.startActivityForResult(intent, 1000);
									} else {
										return;
									}
								}else {
									if(rstCode == 7016){
										getCertificateInfo(callback);
									}

								}
							}
						}
					});
				}
			}
		});

	}

	/**
	 * Static Referer value read by LxWebViewClient for the payment host.
	 */
	public static String refererStr = null;
	/**
	 * Returns the string "true" so Lua gets a value back.
	 */
	public static String setRefererStr(String str) {
		refererStr = str;
		return "true";
	}

	/**
	 * Takes JSON such as {"className":...,"methodName":...,"para":[1,0]}. Each para entry gives
	 * one parameter type: 1 means String, anything else means int. Returns "0" if the public
	 * method exists, "-100" if the class is missing, "-200" if the method is missing, and "-1" on
	 * malformed JSON.
	 */
	public static String getClassReturn2(String msg) {
		String re = "-1";
		try {
			JSONObject obj = new JSONObject(msg);
			String className = obj.getString("className");
			String methodName = obj.getString("methodName");
			JSONArray arr = obj.getJSONArray("para");
			Class[] paramClass = null;
			int len = arr.length();
			if (len > 0) {
				paramClass = new Class[len];
				for (int i = 0; i < len; i++) {
					Integer _type = (Integer) arr.get(i);
					if (_type.intValue() == 1) {
						paramClass[i] = String.class;
					} else {
						paramClass[i] = int.class;
					}
				}
			}
			Class<?> Clazz = Class.forName(className);
			// Lookup only: the method is resolved but never invoked. With an empty para array
			// paramClass stays null, which getMethod treats as no parameters.
			Clazz.getMethod(methodName, paramClass);
			re = "0";
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			re = "-100";
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			re = "-200";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return re;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent must come first so parseIntent reads the new intent rather than the launching
		// one.
		setIntent(intent);
		parseIntent();
	}

	/**
	 * When the notification extra is present, opens the SDK through LuaToJavaFunc.openQiYuSDK with
	 * the literal strings "null" for both arguments.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {

			String clientInfo = "null";
			String sourceInfo = "null";
            LuaToJavaFunc.openQiYuSDK(clientInfo,sourceInfo);
			setIntent(new Intent());//清除intent，避免在onCreate和onNewIntent反复触发
		}
	}

	/**
	 * Reads the application's label resource and sends the label text to Lua. Any exception is
	 * printed and no callback is made.
	 */
	public static synchronized void getPrivateAppName(int callbackId) {
		try {
			PackageManager packageManager = Lua_SDK.context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					Lua_SDK.context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			callLuaFunc(callbackId,Lua_SDK.context.getResources().getString(labelRes));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * IAP client created in onCreate. queryPurchases and consumeOwnedPurchase use it.
	 */
	public static IapClient mClient;

	/**
	 * Starts HMS game init with the default game auth params and an anti-addiction callback that
	 * notifies Lua through a kept handle. Success sets isInitOK and runs checkUpdate. An
	 * ApiException sets isInitOK to false, and status 7401 finishes the activity and exits the
	 * process. Other exception types leave isInitOK unchanged.
	 */
	public static void huaweiSDKinit(){
		/**
		 * 配置需要授权的Scope，检测结果异步返回
		 */
		AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
		final JosAppsClient appsClient = JosApps.getJosAppsClient(Lua_SDK.context);

		Task<Void> initTask= appsClient.init(new AppParams(params, new AntiAddictionCallback()
		{
			@Override
			public void onExit() {
				if(LuaToJavaFunc.antiaddictionCallback!=0)
				callLuaFuncWithoutRelease(LuaToJavaFunc.antiaddictionCallback, "");
			}
		}));
		initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				isInitOK = true;
				checkUpdate();
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException)e;
					int statusCode = apiException.getStatusCode();
					isInitOK = false;
					if(7401 == statusCode){
						Lua_SDK.context.finish();
						System.exit(0);
					}
				}
			}
		});
	}

	/**
	 * Same init as huaweiSDKinit, but on success it also restarts sign-in through doLogin50 with
	 * the handle passed in. The 1002 branch of onActivityResult uses it when sign-in finished
	 * before init had succeeded.
	 */
	public static void huaweiSDKReinit(final int luacallback){
		/**
		 * 配置需要授权的Scope，检测结果异步返回
		 */
		AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
		final JosAppsClient appsClient = JosApps.getJosAppsClient(Lua_SDK.context);

		Task<Void> initTask= appsClient.init(new AppParams(params, new AntiAddictionCallback()
		{
			@Override
			public void onExit() {
				if(LuaToJavaFunc.antiaddictionCallback!=0)
					callLuaFuncWithoutRelease(LuaToJavaFunc.antiaddictionCallback, "");
			}
		}));
		initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				isInitOK = true;
				checkUpdate();
				doLogin50(luacallback);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException)e;
					int statusCode = apiException.getStatusCode();
					isInitOK = false;
					if(7401 == statusCode){
						Lua_SDK.context.finish();
						System.exit(0);
					}
				}
			}
		});
	}

	/**
	 * Shows the SDK's update dialog only when the result intent carries an ApkUpgradeInfo under
	 * updatesdk_update_info. The other callbacks only log or do nothing.
	 */
	private static class UpdateCallBack implements CheckUpdateCallBack {
		private Cocos2dxActivity apiActivity;

		private UpdateCallBack (Cocos2dxActivity apiActivity) {
			this.apiActivity = apiActivity;
		}

		@Override
		public void onUpdateInfo(Intent intent) {
			if(intent != null) {
				Serializable info = intent.getSerializableExtra("updatesdk_update_info");
				if (info instanceof ApkUpgradeInfo) {
					AppUpdateClient client = JosApps.getAppUpdateClient(apiActivity);
					client.showUpdateDialog(apiActivity, (ApkUpgradeInfo) info, false);
				}
			}
		}

		@Override
		public void onMarketInstallInfo(Intent intent) {
			Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
		}

		@Override
		public void onMarketStoreError(int i) {

		}

		@Override
		public void onUpdateStoreError(int i) {

		}
	}

	//检查更新并显示浮标
	public static void checkUpdate(){
		// Runs after each successful init. It checks for an app update, then creates the buoy
		// client and shows its floating window; storing it in buoyClient turns on the onResume and
		// onPause toggling.
		AppUpdateClient client = JosApps.getAppUpdateClient(Lua_SDK.context);
		client.checkAppUpdate(Lua_SDK.context, new UpdateCallBack(Lua_SDK.context));

		buoyClient = Games.getBuoyClient(Lua_SDK.context);
		buoyClient.showFloatWindow();
	}

	/**
	 * True once init has succeeded. In the 1002 result it decides whether to fetch the player now
	 * or to run init first.
	 */
	public static boolean isInitOK = false;
	//华为SDK
	public static void doLogin50(int luacallback){
		// Stores the handle and opens the account sign-in screen, requesting ID and access tokens.
		// The outcome arrives in onActivityResult as request 1002.
		Log.i(TAG, "===doLogin is called");
		luaFuncIdLogin = luacallback;
		mAuthParam = new HuaweiIdAuthParamsHelper(
				HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setAccessToken()
				.createParams();
		mAuthManager = HuaweiIdAuthManager.getService(Lua_SDK.context, mAuthParam);
		Lua_SDK.context.startActivityForResult(mAuthManager.getSignInIntent(), 1002);
	}

	/**
	 * 获取登录的lua string
	 */
	public static String getLuaStr(Player player){

		//Player类中包含了登录所需要的各项参数
		JSONObject jsonObject = new JSONObject();
		// Packs the player's signed fields into JSON for Lua under the keys ts, pId, pLevel,
		// ASign, openId and openIdSign. If a put fails, the later keys are left out and the
		// partial object is still returned.
		try {
			jsonObject.put("ts", player.getSignTs());
			jsonObject.put("pId", player.getPlayerId());
			jsonObject.put("pLevel", player.getLevel());
			jsonObject.put("ASign", player.getPlayerSign());
			jsonObject.put("openId", player.getOpenId());
			jsonObject.put("openIdSign", player.getOpenIdSign());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 华为登录方法，获取玩家信息
	 */
	private static void signIn(){
		// Fetches the current player. Success sends the getLuaStr JSON and an ApiException failure
		// sends "0", both releasing luaFuncIdLogin. Other exception types send nothing.
		Task<Player> task = Games.getPlayersClient(Lua_SDK.context).getGamePlayer(true);
		task.addOnSuccessListener(new OnSuccessListener<Player>() {
			@Override
			public void onSuccess(Player player) {
				callLuaFunc(luaFuncIdLogin,getLuaStr(player));
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if( e instanceof ApiException){
					callLuaFunc(luaFuncIdLogin,"0");
				}
			}
		});
	}

	public static void huawei50_buy( String productId,  String amount, String productName,  String developerPayload, int luacallback) {
		luaFuncIdHuawei = luacallback;

			// The priced request is fixed to CNY, country CN, price type 0, channel "3" and
			// catalog "X6". Only the product id, name, amount and payload come from Lua.
			PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
			req.setCurrency("CNY");
			req.setDeveloperPayload(developerPayload);
			req.setPriceType(0);
			req.setSdkChannel("3");
			req.setProductName(productName);
			req.setAmount(amount);
			req.setProductId(productId);
			req.setServiceCatalog("X6");
			req.setCountry("CN");


			Task<PurchaseIntentResult> task = Iap.getIapClient(Lua_SDK.context).createPurchaseIntentWithPrice(req);
			task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
				@Override
				public void onSuccess(PurchaseIntentResult result) {
					// 获取支付意图
					//判断意图状态, 验签
					String data = result.getPaymentData();
					String sign = result.getPaymentSignature();
					// The payment screen launches only when the payment data verifies against
					// CipherUtil's public key and the status carries a resolution. Its result
					// returns to onActivityResult as 6666. Otherwise nothing happens and Lua is
					// not told.
					boolean success = CipherUtil.doCheck(data, sign, CipherUtil.getPublicKey());
					if (success) {
						Status status = result.getStatus();
						// 判断意图是否为空并启动
						if (status.hasResolution()) {
							try {
								status.startResolutionForResult(Lua_SDK.context, 6666);
							} catch (IntentSender.SendIntentException exp){}
						}
					}

				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					// Codes 60050 and 60055 launch the status resolution under request 8888. Code
					// 60051 queries the owned purchases and delivers them. Other codes, and
					// exceptions that are not IapApiException, are dropped.
					if (e instanceof IapApiException) {
						IapApiException apiException = (IapApiException)e;
						int returnCode = apiException.getStatusCode();
						Status status;
						switch (returnCode) {
							case 60050:
							case 60055:
								status = apiException.getStatus();
								if (status.hasResolution()) {
									// 结果在onActivityResult()里返回
									try {
										status.startResolutionForResult(Lua_SDK.context, 8888);
									} catch (IntentSender.SendIntentException exp) {
									}
								}
								break;
							case 60051:
								// 查询已购商品并补发
								queryPurchases(null, luaFuncIdHuawei);
								break;
							default:
								break;
						}
					}
				}
			});
	}

	/**
	 * Fetches owned purchases of type 0 one page at a time through mClient. Each page's items go
	 * to deliverProduct under the stored payment handle.
	 */
	public static void queryPurchases(String continuationToken, int luacallback) {
		luaFuncIdHuawei = luacallback;
		// 调用obtainOwnedPurchases接口，获取用户已购的商品信息
		IapRequestHelper.obtainOwnedPurchases(mClient, 0, continuationToken,
				new IapApiCallback<OwnedPurchasesResult>() {
					@Override
					public void onSuccess(OwnedPurchasesResult result) {
						if (result != null) {
							Log.i(TAG, "obtainOwnedPurchases, success");
							if (result.getInAppPurchaseDataList() != null) {
								List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
								List<String> inAppSignature = result.getInAppSignature();
								// Purchase data and signature lists are paired by index. Each pair
								// goes to deliverProduct, so Lua gets one call per owned item.
								for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
									String inAppPurchaseData = inAppPurchaseDataList.get(i);
									String inAppPurchaseDataSignature = inAppSignature.get(i);
									deliverProduct(inAppPurchaseData, inAppPurchaseDataSignature);

								}
							}
							// 存在continuationToken时继续查询
							if (!TextUtils.isEmpty(result.getContinuationToken())) {
								// Requests the next page with the returned token. The recursion
								// ends when a page comes back with an empty or null token.
								queryPurchases(result.getContinuationToken(), luaFuncIdHuawei);
							}
						}
					}

					@Override
					public void onFail(Exception e) {
						Log.e(TAG, "obtainOwnedPurchases, type=" + 0 + ", " + e.getMessage());
						// Failures are logged and handed to ExceptionHandle; Lua is not called.
						ExceptionHandle.handle(Lua_SDK.context, e);
					}
				});
	}

	/**
	 * Records the handle and asks the helper to consume the purchase token through mClient. This
	 * method sends nothing to Lua itself.
	 */
	public static void consumeOwnedPurchase(String purchaseToken, int luacallback) {
		luaFuncIdHuawei = luacallback;
		// 消耗已购商品
		IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
	}

	/**
	 * 根据传入的contentdata和signature进行发货
	 * @param inAppPurchaseDataStr   contents data String.
	 * @param inAppPurchaseDataSignature   signature string
	 */
	public static void deliverProduct(String inAppPurchaseDataStr, String inAppPurchaseDataSignature) {
		// Builds {"InAppPurchaseData", "inAppSignature", "applicationId"} from the signed data and
		// APPID. If a put fails, the remaining keys are skipped and the partial JSON is still
		// sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("InAppPurchaseData", inAppPurchaseDataStr);
			jsonObject.put("inAppSignature", inAppPurchaseDataSignature);
			jsonObject.put("applicationId", APPID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Not released, because one query can deliver several purchases through the same handle.
		callLuaFuncWithoutRelease(luaFuncIdHuawei,jsonObject.toString());

	}

}
