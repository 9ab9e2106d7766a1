package com.ralrorix.hankook;

import com.ralrorix.hankook.activity.MyActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a person would: the API stand-in on this machine, the launcher activity in
 * Robolectric, then Android's network-up broadcast and a GPS fix. Prints what the first screen
 * shows and saves a screenshot. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String server = AppHost.useDefaultServer();
		MyActivityGroup group = AppHost.launch(true).get();
		AppHost.gpsFix(31.2304, 121.4737);
		AppHost.waitFor(() -> group.getLocalActivityManager().getCurrentActivity() != null);
		File png = AppHost.screenshot(group, "target/start-screen.png");
		System.out.println("API stand-in: " + server);
		System.out.println("Screen: " + group.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
		System.out.println("Shows: " + AppHost.texts(group.getWindow().getDecorView()));
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
