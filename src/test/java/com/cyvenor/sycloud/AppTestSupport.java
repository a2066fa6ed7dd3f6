/*
 * Before each test, this base class resets CommonInfo's mutable statics to the values captured
 * when the class loaded. It then starts a ReplacementServer, saves its address under ServerAddr,
 * and records every MainActivity created, stopping its timer. After each test it waits for those
 * screens and for the AsyncTask pool to go quiet, and only then stops the server. waitFor is the
 * shared polling loop: it drives Robolectric's paused main looper while the app's background
 * requests answer.
 */
package com.cyvenor.sycloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import com.cyvenor.sycloud.util.CommonInfo;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.ReplacementServer;

/** Starts the replacement server for each test and points the app's saved server address at it. */
public abstract class AppTestSupport {
	/** CommonInfo's statics as a new process has them: the app keeps its state there, and here they outlive a test. */
	private static final Map<Field, Object> FRESH_PROCESS = new HashMap<>();

	static {
		// Captured once, at class load, before any test has changed them; final fields are skipped
		// because they cannot be set back.
		for (Field f : CommonInfo.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				try {
					FRESH_PROCESS.put(f, f.get(null));
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	protected ReplacementServer server;
	/**
	 * The main screens a test started. Their five-minute counter timer is stopped once they are created,
	 * so that it fires into no test (MainScreenTest runs its task itself); their last request ends with the test.
	 */
	private final List<MainActivity> mainScreens = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// Robolectric's paused clock starts in 1970; the app's "today" (Time.setToNow) must be the server's
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// The captured collections are the very objects the fields held, so they are emptied in
		// place and then set back; a field given a new collection during a test is pointed back at
		// the emptied original.
		for (Map.Entry<Field, Object> e : FRESH_PROCESS.entrySet()) {
			if (e.getValue() instanceof Collection) ((Collection<?>) e.getValue()).clear();
			if (e.getValue() instanceof Map) ((Map<?, ?>) e.getValue()).clear();
			e.getKey().set(null, e.getValue());
		}
		server = ReplacementServer.start();
		// commit rather than apply, so the address is already written when the activity reads it.
		prefs().edit().putString("ServerAddr", server.base()).commit();
		// Registered for each test on the application, so later screens of this test are caught as
		// well.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPostCreated(Activity a, Bundle state) {
				if (a instanceof MainActivity) {
					((MainActivity) a).stopTimer();
					mainScreens.add((MainActivity) a);
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle state) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	@After
	public void stopServer() {
		// Each screen must first end its own request task and clear m_bIsRun.
		for (MainActivity main : mainScreens) waitIdle(main);
		// a screen's requests still under way would answer into the next test's fresh statics
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// All three must hold at once: no running AsyncTask, none queued, and nothing pending on
		// the main looper.
		waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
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
		// A 15-second limit measured on the real clock, not Robolectric's.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs what the background threads posted to the main looper before testing, so the
			// condition sees their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				// A 20 ms pause lets the request threads answer; that is at most about 750 polls
				// before the timeout.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the main screen's requests have all answered, as a user waits for a screen to settle. */
	protected static void waitIdle(MainActivity main) {
		// A null m_hatAsyncTask means the screen never started one.
		waitFor(() -> !CommonInfo.m_bIsRun && (main.m_hatAsyncTask == null || main.m_hatAsyncTask.getStatus() == AsyncTask.Status.FINISHED));
	}

	/** Waits for a toast with that text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
