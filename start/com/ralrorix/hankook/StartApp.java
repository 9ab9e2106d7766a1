package com.ralrorix.hankook;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ralrorix.hankook.activity.MyActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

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
		// gpsFix also moves the host clock forward by 11 s.
		AppHost.gpsFix(31.2304, 121.4737);
		// Waits up to 20 s for the group to show a screen.
		AppHost.waitFor(() -> group.getLocalActivityManager().getCurrentActivity() != null);
		// About 1 s more of looping (20 × 50 ms), so that answers arriving late from background
		// threads reach the screen.
		for (int i = 0; i < 20; i++) {
			AppHost.idle();
			Thread.sleep(50);
		}
		// Needs the class's NATIVE graphics mode; in Robolectric's legacy mode the canvas records
		// no pixels.
		File png = AppHost.screenshot(group, "target/start-screen.png");
		System.out.println("API stand-in: " + server);
		System.out.println("Screen: " + group.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
		System.out.println("Shows: " + AppHost.texts(group.getWindow().getDecorView()));
		System.out.println("Screenshot: " + png.getAbsolutePath());
		// Returns the latest dialog from anywhere in the run, so it is printed only if it is still
		// showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}
}
