package com.cyvenor.sycloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import com.cyvenor.sycloud.util.CommonInfo;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.ReplacementServer;

/** Starts the replacement server for each test and points the app's saved server address at it. */
public abstract class AppTestSupport {
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		// Robolectric's paused clock starts in 1970; the app's "today" (Time.setToNow) must be the server's
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// the app's one busy flag is a static, which outlives a test here
		CommonInfo.m_bIsRun = false;
		server = ReplacementServer.start();
		prefs().edit().putString("ServerAddr", server.base()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("commoninfo", 0);
	}

	/** Saves a login as LoginActivity does after a successful LOGIN. */
	protected static void savedLogin(String user, String pwd) {
		prefs().edit().putString("UserID", user).putString("UserPWD", pwd).putBoolean("IsLogin", true).commit();
	}

	/** Runs the main looper until the condition holds (the app's tasks answer on background threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a toast with that text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
