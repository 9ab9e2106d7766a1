/*
 * Checks app rules one by one under Robolectric. These include JSON-to-bean conversion and lenient
 * number and date parsing, response body parsing, token lifetime and persistence, and how task
 * errors affect stored preferences. They also cover the mobile-number format, news title cutting,
 * wheel settling and wrapping, and the province-to-city load. The token, the preferences and
 * `HankookApp.APP.CityMap` are process-wide, so a test resets the state it depends on before
 * asserting. `runWithListener` runs a task and blocks until it finishes, while `wheel` and
 * `dragAndSettle` build a laid-out wheel and log its listener calls in order.
 */
package com.ralrorix.hankook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.ralrorix.hankook.activity.FakeActivity;
import com.ralrorix.hankook.adapter.ArrayWheelAdapter;
import com.ralrorix.hankook.adapter.NewsListAdapter;
import com.ralrorix.hankook.bean.DealerInfo;
import com.ralrorix.hankook.bean.News;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.oauth.OAuth2AccessToken;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.CitySelectTask;
import com.ralrorix.hankook.task.DecodeTask;
import com.ralrorix.hankook.task.ExecuteAsyncTask;
import com.ralrorix.hankook.task.SinaStatusesUploadTask;
import com.ralrorix.hankook.utils.CommonUtil;
import com.ralrorix.hankook.utils.JsonUtil;
import com.ralrorix.hankook.utils.PreferenceUtil;
import com.ralrorix.hankook.view.OnWheelScrollListener;
import com.ralrorix.hankook.view.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void jsonToBeanFillsNamedFieldsAndConvertsValues() throws Exception {
		// The JSON holds an extra key and a numeric `lat`: the extra key is ignored, `lat` arrives
		// as the string "31.5", and `address`, absent from the JSON, stays null.
		DealerInfo info = JsonUtil.jsonToBean(new JSONObject("{\"name\":\"店\",\"lat\":31.5,\"other\":1}"),
				DealerInfo.class);
		assertEquals("店", info.getName());
		assertEquals("31.5", info.getLat());
		assertNull(info.getAddress());
		// a class without a no-argument constructor gives null
		assertNull(JsonUtil.jsonToBean(new JSONObject("{}"), Integer.class));

		// "12a" is not a whole number, so `genInt` falls back to 0 instead of throwing.
		assertEquals(0, JsonUtil.genInt("12a"));
		assertEquals(7L, JsonUtil.genLong("7"));
		Calendar date = Calendar.getInstance();
		date.setTime(JsonUtil.genDate("2026-11-20"));
		assertEquals(2026, date.get(Calendar.YEAR));
		assertEquals(0, JsonUtil.genDate("").getTime());
	}

	@Test
	public void asJsonObjectGivesNullForMissingEmptyOrInvalidBody() throws Exception {
		// A new `Response` has no body and yields null, and so do the two unparsable bodies in the
		// loop, rather than throwing `JSONException`.
		Response resp = new Response();
		assertNull(resp.asJsonObject());
		for (String body : new String[] { "", "not json" }) {
			resp.setResponseStr(body);
			assertNull(resp.asJsonObject());
		}
		resp.setResponseStr("{\"ok\":\"yes\"}");
		assertEquals("yes", resp.asJsonObject().getString("ok"));
	}

	@Test
	public void accessTokenValidUntilItsLifetimeEndsAndIsReadBackFromPreferences() {
		// The token comes from the `UserManager` singleton and its changes outlive this test;
		// setting the access token is expected to write it to preferences under
		// "sina_access_token".
		OAuth2AccessToken token = UserManager.getInstance().getSinaToken();
		token.setAccessToken("abc");
		token.setRemindIn(3600);
		assertTrue(token.isAccessTokenValid());
		assertEquals("abc", PreferenceUtil.getInstance().getString("sina_access_token"));
		// A negative remaining lifetime makes the token invalid even though its access token is
		// still set.
		token.setRemindIn(-1);
		assertFalse(token.isAccessTokenValid());
	}

	/**
	 * Uses a fully set-up activity as the listener, runs the task through `ExecuteAsyncTask` with
	 * a single null argument, and polls until the status is `FINISHED`, so the task's response is
	 * ready for the caller's assertions.
	 */
	private void runWithListener(BaseTask task) throws Exception {
		FakeActivity listener = Robolectric.buildActivity(FakeActivity.class).setup().get();
		ExecuteAsyncTask asyncTask = new ExecuteAsyncTask(task, listener);
		asyncTask.execute(new BaseTask[] { null });
		AppHost.waitFor(() -> asyncTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
	}

	@Test
	public void refusedTokenErrorClearsPreferencesOtherErrorsKeepThem() throws Exception {
		String server = AppHost.useDefaultServer();
		PreferenceUtil.getInstance().putString("kept", "1");
		DecodeTask unknownCode = new DecodeTask();
		// The default server answers an unknown decode code with 404; that error must leave the
		// unrelated "kept" preference in place.
		unknownCode.setUrl(server + "/api/decode/NOPE");
		runWithListener(unknownCode);
		assertEquals(404, unknownCode.getResponse().getStatusCode());
		assertEquals("1", PreferenceUtil.getInstance().getString("kept"));

		// An empty access token makes the upload get a 403, which is expected to wipe all
		// preferences, including "kept", which then reads as "".
		UserManager.getInstance().getSinaToken().setAccessToken("");
		// A real temporary file gives the upload a valid picture path.
		java.io.File picture = java.io.File.createTempFile("pic", ".png");
		SinaStatusesUploadTask upload = new SinaStatusesUploadTask();
		upload.setText("text");
		upload.setFilePath(picture.getPath());
		runWithListener(upload);
		assertEquals(403, upload.getResponse().getStatusCode());
		assertEquals("", PreferenceUtil.getInstance().getString("kept"));
	}

	@Test
	public void mobileNumberIsElevenDigitsStartingWith13To19() {
		for (String good : new String[] { "13800138000", "19912345678" }) {
			assertTrue(good, CommonUtil.isMobileNum(good));
		}
		// Rejected in order: null, empty, second digit 2, ten digits, twelve digits, and a letter
		// in the last place.
		for (String bad : new String[] { null, "", "12800138000", "1380013800", "138001380001", "1380013800a" }) {
			assertFalse(bad, CommonUtil.isMobileNum(bad));
		}
	}

	@Test
	public void newsTitlesOverThirteenCharactersAreCut() {
		ArrayList<News> list = new ArrayList<News>();
		// The first title has exactly 13 characters and the second has 14.
		for (String title : Arrays.asList("一二三四五六七八九十一二三", "一二三四五六七八九十一二三四")) {
			News news = new News();
			news.setTitle(title);
			list.add(news);
		}
		NewsListAdapter adapter = new NewsListAdapter(Robolectric.buildActivity(FakeActivity.class).get(), list);
		assertEquals("一二三四五六七八九十一二三", title(adapter, 0));
		// The 14-character title keeps its first 13 characters followed by "..."; the 13-character
		// one is shown whole.
		assertEquals("一二三四五六七八九十一二三...", title(adapter, 1));
	}

	private static String title(NewsListAdapter adapter, int position) {
		// Passing null for both the recycled view and the parent makes the adapter build a fresh
		// row each call.
		return ((TextView) adapter.getView(position, null, null).findViewById(R.id.txvNewsTitle)).getText()
				.toString();
	}

	/** A three-row wheel in a window, recording its listeners' calls. */
	private static WheelView wheel(boolean cyclic, List<String> calls) {
		// `setup()` gives a resumed activity, so the wheel can be attached to a window and laid
		// out.
		FakeActivity activity = Robolectric.buildActivity(FakeActivity.class).setup().get();
		WheelView wheel = new WheelView(activity);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[] { "a", "b", "c" }));
		// Three visible rows match the three items, so the whole list fits on screen.
		wheel.setVisibleItems(3);
		wheel.setCyclic(cyclic);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		wheel.addChangingListener((view, oldValue, newValue) -> calls.add(oldValue + ">" + newValue));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView view) {
				calls.add("started");
			}

			public void onScrollingFinished(WheelView view) {
				calls.add("finished");
			}
		});
		// A fixed width and `AppHost.idle()` let the layout pass run before any drag.
		activity.addContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
		AppHost.idle();
		return wheel;
	}

	private static void dragAndSettle(WheelView wheel, float rows, List<String> calls) throws Exception {
		// Clearing the log first means the wait below only sees the "finished" from this drag.
		calls.clear();
		DealerTest.drag(wheel, rows);
		AppHost.waitFor(() -> calls.contains("finished"));
	}

	@Test
	public void wheelSettlesOnNearestRowAndWrapsOnlyWhenCyclic() throws Exception {
		List<String> calls = new ArrayList<String>();
		WheelView cyclic = wheel(true, calls);
		// On the cyclic wheel, a drag of -1 row from item 0 wraps to item 2, with one change event
		// between start and finish.
		dragAndSettle(cyclic, -1, calls);
		assertEquals(2, cyclic.getCurrentItem());
		assertEquals(Arrays.asList("started", "0>2", "finished"), calls);
		// 0.4 of a row snaps back to item 2, while 0.7 passes the midpoint and wraps from 2 to 0.
		dragAndSettle(cyclic, 0.4f, calls);
		assertEquals(2, cyclic.getCurrentItem());
		dragAndSettle(cyclic, 0.7f, calls);
		assertEquals(0, cyclic.getCurrentItem());

		WheelView flat = wheel(false, calls);
		// The flat wheel clamps: -1 from item 0 stays at 0, and 5 rows from 0 stops at the last
		// index, 2.
		dragAndSettle(flat, -1, calls);
		assertEquals(0, flat.getCurrentItem());
		dragAndSettle(flat, 5, calls);
		assertEquals(2, flat.getCurrentItem());
	}

	@Test
	public void citySelectTaskReadsEveryProvinceWithItsCities() {
		// Clearing first makes the size count only what this run loads.
		HankookApp.APP.CityMap.clear();
		new CitySelectTask(HankookApp.APP).run();
		// Ten provinces: a province with one city maps to itself, and a larger one lists its
		// cities in file order.
		assertEquals(10, HankookApp.APP.CityMap.size());
		assertEquals(Arrays.asList("上海"), Arrays.asList(HankookApp.APP.CityMap.get("上海")));
		assertEquals(Arrays.asList("南京", "苏州", "无锡", "常州", "南通", "扬州"),
				Arrays.asList(HankookApp.APP.CityMap.get("江苏")));
	}
}
