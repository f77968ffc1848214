/*
 * Checks that a crash is saved as one report. It then checks that the next start sends the report
 * to a local server and deletes it, and that the report stays when nothing listens on the port.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lexun.game.cocos2dx.MessageExceptionHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import errorserver.ErrorReportServer;

public class CrashReportTest extends AppTestBase {
	/** Crashes the app and starts it again, waiting until the report is sent or given up. */
	private File[] crashAndRestart() throws Exception {
		// Calls the installed default handler directly, so the report is written while no thread
		// actually dies.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		File[] saved = MessageExceptionHandler.errorDir(activity).listFiles();
		assertEquals(1, saved.length);
		assertTrue(new String(Files.readAllBytes(saved[0].toPath())).contains("IllegalStateException: boom"));
		Robolectric.buildActivity(AppActivity.class).setup();
		// Waits up to 100 × 50 ms = 5 s, idling the main looper each time so listener callbacks
		// posted to the UI thread can run.
		for (int i = 0; i < 100 && saved[0].exists(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return saved;
	}

	@Test
	public void crashIsSavedThenSentOnNextStartAndDeleted() throws Exception {
		File received = Files.createTempDirectory("reports").toFile();
		// The report only arrives here if the app's error_report_url points at this port.
		HttpServer server = ErrorReportServer.start(18765, received);
		try {
			assertTrue(!crashAndRestart()[0].exists());
			assertTrue(new String(Files.readAllBytes(received.listFiles()[0].toPath())).contains("boom"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void reportStaysWhenServerUnreachable() throws Exception {
		// With nothing listening the post fails; the extra 300 ms wait and idle let any late
		// callback run before checking that the file is kept.
		File report = crashAndRestart()[0];
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(report.exists());
	}
}
