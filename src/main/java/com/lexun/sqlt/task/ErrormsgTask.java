/*
 * exec lists errorDir, reads the report URL from resources, then on one new thread posts the files
 * one at a time and sends each answer back to the activity's UI thread. The listener gets a null
 * answer whenever a post or its JSON parse fails. setApp, setContext and a non-null activity are
 * needed before exec.
 */
package com.lexun.sqlt.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lexun.game.cocos2dx.MessageExceptionHandler;
import com.lexun.sqlt.lexunframemessageback.bean.BaseJsonBean;

import org.cocos2dx.lua.R;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts each saved error report to the error-report server, off the UI thread, and tells the listener the answer. */
public class ErrormsgTask {
	public interface OnPostErrorMessageOverListener {
		void onOver(BaseJsonBean info, String filePath);
	}

	private Activity activity;
	private Context context;
	private Application app;
	private OnPostErrorMessageOverListener listener;

	public ErrormsgTask(Activity activity) {
		this.activity = activity;
	}

	public ErrormsgTask setContext(Context context) {
		this.context = context;
		return this;
	}

	public ErrormsgTask setApp(Application app) {
		this.app = app;
		return this;
	}

	public ErrormsgTask setListener(OnPostErrorMessageOverListener listener) {
		this.listener = listener;
		return this;
	}

	public void exec() {
		// listFiles gives null when the folder is missing or unreadable, so nothing is sent; an
		// empty folder starts a thread that does nothing.
		final File[] reports = MessageExceptionHandler.errorDir(app).listFiles();
		if (reports == null) {
			return;
		}
		final String url = context.getString(R.string.error_report_url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (final File report : reports) {
					final BaseJsonBean info = post(url, report);
					// One callback per report, in listing order, carrying the report's absolute
					// path so the listener knows which file the answer belongs to.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onOver(info, report.getAbsolutePath());
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Streams the file as the request body and reads the whole answer; any failure gives null,
	 * including a timeout, an HTTP error status that makes getInputStream throw, or a body without
	 * an integer "result".
	 */
	private static BaseJsonBean post(String url, File report) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 5000 ms caps each of connecting and waiting for data.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			try (InputStream in = new FileInputStream(report); OutputStream out = conn.getOutputStream()) {
				copy(in, out);
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				copy(in, answer);
			}
			BaseJsonBean info = new BaseJsonBean();
			info.result = new JSONObject(answer.toString("UTF-8")).getInt("result");
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[1024];
		// read returns -1 at the end of the stream and may fill fewer than 1024 bytes, so only n
		// bytes are written each time.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
	}
}
