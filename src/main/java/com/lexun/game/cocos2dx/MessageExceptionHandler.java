/*
 * The single shared handler is made on the first getInstance call and captures the default handler
 * in place at that moment; later calls only refresh its context. errorDir names the folder under
 * the app's files dir where reports go, and ErrormsgTask and the tests read reports back from
 * there.
 */
package com.lexun.game.cocos2dx;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/** Saves each uncaught exception as a report in errorDir(), then hands it on to the handler that was there before. */
public class MessageExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static MessageExceptionHandler instance;
	private final Thread.UncaughtExceptionHandler previous;
	private Context context;

	private MessageExceptionHandler(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	public static synchronized MessageExceptionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MessageExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
		}
		// Stored as the application context, which outlives any one activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public static File errorDir(Context context) {
		return new File(context.getFilesDir(), "errorlog");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written before handing on, since the previous handler may end the process.
		File dir = errorDir(context);
		dir.mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "err_" + System.currentTimeMillis() + ".txt")))) {
			out.println("thread: " + thread.getName());
			out.println("time: " + new Date());
			ex.printStackTrace(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
