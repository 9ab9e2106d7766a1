package com.ralrorix.hankook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.ralrorix.hankook.activity.MyActivityGroup;
import com.ralrorix.hankook.net.HttpClientHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part, for the start and the tests: the API stand-in on this machine with the app's
 * server setting pointed at it, the platform flag this host needs for activity groups, the
 * network-up broadcast, GPS fixes, and waiting while the app's background work runs.
 */
public class AppHost {

	/**
	 * One server process is kept for the whole JVM, and a new one starts only if it has died.
	 */
	private static Process sDefaultServer;
	private static String sDefaultAddress;
	private static Thread sClock;

	/** Starts stubs/api_server on a free port of this machine with the given data file. */
	public static Process startServer(String dataFile) throws Exception {
		// Port 0 lets the server choose a free port. It must print "PORT <n>" as its first line on
		// stdout.
		ProcessBuilder builder = new ProcessBuilder("python3", "stubs/api_server/server.py", "--port", "0", "--data",
				dataFile);
		// The target directory must already exist, or start() fails because it cannot open the log
		// file.
		builder.redirectError(new File("target/api_server.log"));
		final Process process = builder.start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// Blocks until the server prints its first line; if the server exits first, this gives
		// null.
		String line = reader.readLine();
		if (line == null || !line.startsWith("PORT ")) {
			throw new IllegalStateException("api server did not start: " + line);
		}
		// Kills the server when the JVM exits, so it does not keep running after the tests.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		System.setProperty(HttpClientHelper.SERVER_SETTING, "http://127.0.0.1:" + line.substring(5).trim());
		return process;
	}

	/** The stand-in with stubs/api_server/data.json, one for the whole run. */
	public static String useDefaultServer() throws Exception {
		if (sDefaultServer == null || !sDefaultServer.isAlive()) {
			sDefaultServer = startServer("stubs/api_server/data.json");
			sDefaultAddress = System.getProperty(HttpClientHelper.SERVER_SETTING);
		}
		// Set on every call because startServer with another data file overwrites the property;
		// this points it back at the default server.
		System.setProperty(HttpClientHelper.SERVER_SETTING, sDefaultAddress);
		return sDefaultAddress;
	}

	/**
	 * On SDK 35 this host asks the SDK sandbox authority with no system context while launching an
	 * embedded activity; the platform flag behind it reads false here, as on a device without it.
	 */
	public static void prepareHost() throws Exception {
		startClock();
		// Class.forName throws ClassNotFoundException if the android jar in use has no such class,
		// and then the launch fails here.
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		// Every boolean method of the flags reads false; methods of any other type return null.
		Object off = Proxy.newProxyInstance(featureFlags.getClassLoader(), new Class<?>[] { featureFlags },
				(proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
		ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", off);
		// Android gives an embedded activity its group as parent; this host's getParent() answers
		// only what it was told, so it is told the parent the platform set.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new EmptyCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
				// The platform's own field is null for a top-level activity, so only embedded ones
				// get a parent. The pre-created callback runs before onCreate, so getParent()
				// already answers there.
				Activity parent = ReflectionHelpers.getField(activity, "mParent");
				if (parent != null) {
					shadowOf(activity).setParent(parent);
				}
			}
		});
	}

	/**
	 * A device's clock runs on its own; this host's clock stands still unless told. Animations that
	 * re-post themselves until their time is up (a gallery's fling) need it to run.
	 */
	private static void startClock() {
		// Only one clock thread is started per JVM.
		if (sClock != null) {
			return;
		}
		sClock = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
				// Moves the host clock forward by the same 10 ms that passed in real time, so host
				// time keeps roughly to wall time.
				SystemClock.sleep(10);
			}
		}, "host clock");
		// A daemon thread, so the endless loop does not keep the JVM alive.
		sClock.setDaemon(true);
		sClock.start();
	}

	/**
	 * Empty bodies, so a subclass overrides only what it needs; onActivityPreCreated is a default
	 * method and is not listed.
	 */
	private static class EmptyCallbacks implements Application.ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity activity, Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	/** Launches the manifest's launcher activity; with a network, Android's network-up broadcast follows. */
	public static ActivityController<MyActivityGroup> launch(boolean network) throws Exception {
		prepareHost();
		Context context = RuntimeEnvironment.getApplication();
		if (!network) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network info, a connectivity check in the app sees no network.
			shadowOf(manager).setActiveNetworkInfo(null);
		}
		ActivityController<MyActivityGroup> controller = Robolectric.buildActivity(MyActivityGroup.class).setup();
		if (network) {
			// Sent only after setup(), once the activity has started; a receiver registered during
			// startup would miss a broadcast sent before it.
			networkUp();
		}
		return controller;
	}

	public static void networkUp() {
		// This action is the value of ConnectivityManager.CONNECTIVITY_ACTION. Running idle()
		// afterwards lets the receivers finish before this returns.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle();
	}

	/** A GPS fix as the device gives it. */
	public static void gpsFix(double lat, double lng) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// fixes come at the interval the app asked for (10 s), so that much time passes first
		SystemClock.sleep(11000);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// Stamped with the host clock after the 11 s jump, so this fix is newer than any earlier
		// one.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
		idle();
	}

	/** Android launching the activity the app started last; it must be of the given class. */
	public static <T extends Activity> T follow(Class<T> expected) {
		// Runs posted work first, so that a startActivity call waiting in the queue has happened.
		// getNextStartedActivity removes the intent it returns, so each call consumes one.
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		// The activity is built on its own, not as a child of the group.
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		// Runs the main-looper tasks that are due now; tasks posted with a delay wait until the
		// clock reaches them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while the app's background threads work, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Allows 20 s of wall time. The condition is checked after each idle(), about every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** The texts a person sees in a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or gone view is skipped together with all its children. Empty texts are skipped
		// too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws an activity's window into a PNG file. */
	public static File screenshot(Activity activity, String path) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Throws IllegalArgumentException if the window has not been laid out yet (width or height
		// is 0).
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
