/*
 * Checks under Robolectric that the launched tab group opens on its home list screen, showing four
 * labels with the home tab lit, and that each tab button swaps the embedded screen and tab
 * drawables. Each test first points the app at the default API server, then launches with the
 * network up. current() reads the activity the group's local manager shows, and tabResource()
 * reads which drawable resource a tab's background came from.
 */
package com.ralrorix.hankook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ralrorix.hankook.activity.CaptureActivity;
import com.ralrorix.hankook.activity.DealerActivityGroup;
import com.ralrorix.hankook.activity.FakeActivity;
import com.ralrorix.hankook.activity.MainListActivity;
import com.ralrorix.hankook.activity.MyActivityGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the app starts on its home tab, and the tab buttons swap the screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private MyActivityGroup group;

	@Before
	public void start() throws Exception {
		// The server setting must be in place before launch, since launch(true) sends the
		// network-up broadcast right after setup.
		AppHost.useDefaultServer();
		group = AppHost.launch(true).get();
	}

	private Activity current() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private int tabResource(int id) {
		// Backgrounds are compared by their source resource id, not as drawable objects.
		return shadowOf(group.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void networkUpShowsHomeTab() throws Exception {
		assertTrue(current() instanceof MainListActivity);
		assertTrue(AppHost.texts(group.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("活动", "最新动态", "轮胎贴士", "完善个人信息")));
		assertEquals(R.drawable.tab_home_on, tabResource(R.id.rBtnActiveList));
	}

	@Test
	public void tabButtonsSwapScreensAndDrawables() throws Exception {
		int[] buttons = { R.id.rBtnDealerList, R.id.rBtnZXing, R.id.rBtnFake, R.id.rBtnActiveList };
		Class<?>[] screens = { DealerActivityGroup.class, CaptureActivity.class, FakeActivity.class,
				MainListActivity.class };
		// Row i lists the expected tab drawables, in the order of tabs, after clicking buttons[i];
		// for example, row 1 (the scanner button) lights only the third column, tab_decode_on.
		int[][] drawables = {
				{ R.drawable.tab_home, R.drawable.tab_dealer_list_on, R.drawable.tab_decode, R.drawable.tab_fake },
				{ R.drawable.tab_home, R.drawable.tab_dealer_list, R.drawable.tab_decode_on, R.drawable.tab_fake },
				{ R.drawable.tab_home, R.drawable.tab_dealer_list, R.drawable.tab_decode, R.drawable.tab_fake_on },
				{ R.drawable.tab_home_on, R.drawable.tab_dealer_list, R.drawable.tab_decode, R.drawable.tab_fake } };
		// Home comes first here but last in buttons, so column t of drawables matches tabs[t], not
		// buttons[t].
		int[] tabs = { R.id.rBtnActiveList, R.id.rBtnDealerList, R.id.rBtnZXing, R.id.rBtnFake };
		for (int i = 0; i < buttons.length; i++) {
			group.findViewById(buttons[i]).performClick();
			// Runs the work the click posted before the current screen is read.
			AppHost.idle();
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(current()));
			View content = current().getWindow().getDecorView();
			// The screen's window must sit directly in containerLayout, which shows the group
			// embedded it.
			assertTrue(content.getParent() == group.findViewById(R.id.containerLayout));
			for (int t = 0; t < tabs.length; t++) {
				assertEquals(drawables[i][t], tabResource(tabs[t]));
			}
		}
	}
}
