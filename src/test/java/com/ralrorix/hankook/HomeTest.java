package com.ralrorix.hankook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrorix.hankook.activity.ActiveInfoActivity;
import com.ralrorix.hankook.activity.ActiveListActivity;
import com.ralrorix.hankook.activity.MainListActivity;
import com.ralrorix.hankook.activity.MyActivityGroup;
import com.ralrorix.hankook.activity.NewsInfoActivity;
import com.ralrorix.hankook.activity.NewsListActivity;
import com.ralrorix.hankook.activity.TipInfoActivity;
import com.ralrorix.hankook.activity.TipListActivity;
import com.ralrorix.hankook.activity.UserSubmitActivity;
import com.ralrorix.hankook.net.HttpClientHelper;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.ActiveShowTask;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.DealerShowTask;
import com.ralrorix.hankook.task.ExecuteAsyncTask;
import com.ralrorix.hankook.task.NewsLatestTask;
import com.ralrorix.hankook.task.NewsShowTask;
import com.ralrorix.hankook.task.TipLatestTask;
import com.ralrorix.hankook.task.TipShowTask;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Jobs 1 (no network), 3 to 9, 19 and 20, from the app's start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

	private String server;
	private Process ownServer;
	private MyActivityGroup group;

	@Before
	public void server() throws Exception {
		server = AppHost.useDefaultServer();
	}

	@After
	public void stopOwnServer() {
		if (ownServer != null) {
			ownServer.destroy();
		}
	}

	/** The stand-in with data.json changed by the given replacements. */
	private void serverWithData(String... replacements) throws Exception {
		String data = new String(Files.readAllBytes(Paths.get("stubs/api_server/data.json")), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			data = data.replace(replacements[i], replacements[i + 1]);
		}
		File file = File.createTempFile("data", ".json");
		Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		ownServer = AppHost.startServer(file.getPath());
		server = System.getProperty(HttpClientHelper.SERVER_SETTING);
	}

	private <T extends Activity> T openHomeRow(int row, Class<T> screen) throws Exception {
		if (group == null) {
			group = AppHost.launch(true).get();
		}
		ListView list = group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lstMain);
		list.performItemClick(null, row, row);
		return AppHost.follow(screen);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	private static void waitForToast(String text) throws Exception {
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the view shows a downloaded image instead of none or the layout's placeholder. */
	private static void waitForDownloadedImage(ImageView view) throws Exception {
		AppHost.waitFor(() -> view.getDrawable() != null
				&& shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.gallery_default);
	}

	private AlertDialog waitForVersionCheck() throws Exception {
		AppHost.waitFor(() -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(group, "mAsynctask"))
				.getStatus() == AsyncTask.Status.FINISHED);
		AppHost.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String records() {
		return HttpClientHelper.getInstance().get(server + "/_records", null).getResponseStr();
	}

	@Test
	public void noNetworkShowsNetworkDialogThenNetworkUpShowsHome() throws Exception {
		group = AppHost.launch(false).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不可用", shadowOf(dialog).getTitle());
		assertNull(group.getLocalActivityManager().getCurrentActivity());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppHost.networkUp();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof MainListActivity);
	}

	@Test
	public void backKeyExitDialogCancelKeepsAppOkFinishesEveryActivity() throws Exception {
		group = AppHost.launch(true).get();
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出程序吗？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertFalse(group.isFinishing());

		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(group.isFinishing());
		assertTrue(HankookApp.APP.activityList.isEmpty());
	}

	@Test
	public void newerVersionNoticeDownloadsAndOpensInstaller() throws Exception {
		group = AppHost.launch(true).get();
		AlertDialog dialog = waitForVersionCheck();
		assertEquals("发现新版本 1.1，是否现在更新？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] installer = new Intent[1];
		AppHost.waitFor(() -> (installer[0] = app.getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertEquals(20480, new File(installer[0].getData().getPath()).length());
	}

	@Test
	public void sameVersionOrNoDownloadAddressGivesNoNotice() throws Exception {
		serverWithData("\"version\": \"1.1\"", "\"version\": \"1.0\"");
		group = AppHost.launch(true).get();
		assertNull(waitForVersionCheck());

		ownServer.destroy();
		serverWithData("\"/download/hankook.apk\"", "\"\"");
		group = AppHost.launch(true).get();
		assertNull(waitForVersionCheck());
	}

	@Test
	public void homeRowsOpenTheirScreens() throws Exception {
		Class<?>[] screens = { ActiveListActivity.class, NewsListActivity.class, TipListActivity.class,
				UserSubmitActivity.class };
		for (int row = 0; row < screens.length; row++) {
			assertTrue(screens[row].isInstance(openHomeRow(row, screens[row].asSubclass(Activity.class))));
		}
	}

	@Test
	public void activitiesListBannerDetailAndPopup() throws Exception {
		ActiveListActivity list = openHomeRow(0, ActiveListActivity.class);
		ListView listView = list.findViewById(R.id.activeListView);
		AppHost.waitFor(() -> listView.getAdapter() != null);
		assertEquals(3, listView.getAdapter().getCount());
		assertEquals("购买四条韩泰轮胎送免费四轮定位", rowText(listView, 1, R.id.txvTitle));
		assertEquals("2026-11-10", rowText(listView, 1, R.id.txvDate));
		android.widget.Gallery gallery = list.findViewById(R.id.galleryView);
		ImageView banner = (ImageView) gallery.getAdapter().getView(0, null, gallery);
		waitForDownloadedImage(banner);

		click(listView, 1);
		ActiveInfoActivity info = AppHost.follow(ActiveInfoActivity.class);
		assertEquals("购买四条韩泰轮胎送免费四轮定位", text(info, R.id.txvDes));
		assertEquals("2026-11-10", text(info, R.id.txvDate));
		ImageView picture = info.findViewById(R.id.imgPic);
		waitForDownloadedImage(picture);
		picture.performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void activitiesServerErrorShowsToastAndScreenStays() throws Exception {
		serverWithData("\"activities\"", "\"removed\"");
		ActiveListActivity list = openHomeRow(0, ActiveListActivity.class);
		waitForToast(NETWORK_ERROR);
		assertFalse(list.isFinishing());
		assertNull(((ListView) list.findViewById(R.id.activeListView)).getAdapter());
	}

	@Test
	public void activitiesEmptyPageShowsEmptyListAndBanner() throws Exception {
		serverWithData("\"activities\": [", "\"activities\": [], \"old\": [");
		ActiveListActivity list = openHomeRow(0, ActiveListActivity.class);
		ListView listView = list.findViewById(R.id.activeListView);
		AppHost.waitFor(() -> listView.getAdapter() != null);
		android.widget.Gallery gallery = list.findViewById(R.id.galleryView);
		AppHost.waitFor(() -> !gallery.isLayoutRequested());
		assertEquals(0, listView.getAdapter().getCount());
		assertEquals(0, gallery.getChildCount());
	}

	private static int bannerThreads() {
		int count = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			if (Arrays.stream(stack).anyMatch(
					frame -> frame.getClassName().startsWith(ActiveListActivity.class.getName() + "$"))) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void leavingActivitiesStopsTheBannerTicker() throws Exception {
		group = AppHost.launch(true).get();
		int before = bannerThreads();
		ListView home = group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lstMain);
		home.performItemClick(null, 0, 0);
		AppHost.idle();
		ActivityController<ActiveListActivity> screen = Robolectric.buildActivity(ActiveListActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		AppHost.waitFor(() -> bannerThreads() == before + 1);
		screen.get().finish();
		screen.pause().stop().destroy();
		AppHost.waitFor(() -> bannerThreads() == before);
	}

	@Test
	public void newsTitlesCutDatesAndDetailHidesMissingImage() throws Exception {
		NewsListActivity list = openHomeRow(1, NewsListActivity.class);
		ListView listView = list.findViewById(R.id.lstNews);
		AppHost.waitFor(() -> listView.getAdapter().getCount() == 3);
		assertEquals("韩泰轮胎发布新一代节能环保...", rowText(listView, 0, R.id.txvNewsTitle));
		assertEquals("2026-11-19", rowText(listView, 0, R.id.txvNewsDate));
		assertEquals("冬季用车提示", rowText(listView, 1, R.id.txvNewsTitle));

		click(listView, 1);
		NewsInfoActivity info = AppHost.follow(NewsInfoActivity.class);
		assertEquals("冬季用车提示", text(info, R.id.txvNewsTitle));
		assertEquals("气温降低时胎压下降，请定期检查胎压。", text(info, R.id.txvNewsText));
		assertEquals(View.GONE, info.findViewById(R.id.imgNews).getVisibility());

		click(listView, 0);
		info = AppHost.follow(NewsInfoActivity.class);
		assertEquals(View.VISIBLE, info.findViewById(R.id.imgNews).getVisibility());
	}

	@Test
	public void tipsListAndDetailHidesMissingImage() throws Exception {
		TipListActivity list = openHomeRow(2, TipListActivity.class);
		ListView listView = list.findViewById(R.id.lstTips);
		AppHost.waitFor(() -> listView.getAdapter().getCount() == 2);
		assertEquals("胎压多少合适", rowText(listView, 1, R.id.txvTipTitle));

		click(listView, 1);
		TipInfoActivity info = AppHost.follow(TipInfoActivity.class);
		assertEquals("以车门或油箱盖内侧标注的数值为准，冷胎时测量。", text(info, R.id.txvTipText));
		assertEquals(View.GONE, info.findViewById(R.id.imgTip).getVisibility());
		click(listView, 0);
		ImageView image = AppHost.follow(TipInfoActivity.class).findViewById(R.id.imgTip);
		waitForDownloadedImage(image);
	}

	@Test
	public void userFormChecksFieldsThenSubmitsAndCloses() throws Exception {
		UserSubmitActivity form = openHomeRow(3, UserSubmitActivity.class);
		EditText name = form.findViewById(R.id.edtName);
		EditText phone = form.findViewById(R.id.edtPhone);
		form.findViewById(R.id.btnRight).performClick();
		assertEquals("请输入您的姓名", name.getError().toString());

		name.setText("张三");
		phone.setText("12800138000");
		form.findViewById(R.id.btnRight).performClick();
		assertEquals("请输入您的手机号", phone.getError().toString());
		AppHost.idle();
		assertFalse(records().contains("12800138000"));

		phone.setText("13800138000");
		form.findViewById(R.id.btnRight).performClick();
		waitForToast("提交成功");
		assertTrue(form.isFinishing());
		assertTrue(records().contains("{\"name\": \"张三\", \"phone\": \"13800138000\"}"));
	}

	@Test
	public void noConnectionGivesToastAndScreenStaysUsable() throws Exception {
		group = AppHost.launch(true).get();
		System.setProperty(HttpClientHelper.SERVER_SETTING, "http://127.0.0.1:1");
		NewsListActivity list = openHomeRow(1, NewsListActivity.class);
		waitForToast(NETWORK_ERROR);
		assertFalse(list.isFinishing());
		assertEquals(0, ((ListView) list.findViewById(R.id.lstNews)).getAdapter().getCount());
	}

	@Test
	public void noNetworkAtTaskStartCancelsTask() throws Exception {
		UserSubmitActivity form = openHomeRow(3, UserSubmitActivity.class);
		ConnectivityManager manager = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		((EditText) form.findViewById(R.id.edtName)).setText("李四");
		((EditText) form.findViewById(R.id.edtPhone)).setText("13900139000");
		form.findViewById(R.id.btnRight).performClick();
		assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		AppHost.idle();
		assertFalse(form.isFinishing());
		assertFalse(records().contains("李四"));
	}

	private static Response run(BaseTask task) {
		task.run();
		return task.getResponse();
	}

	@Test
	public void apiTasksNoScreenCallsGetTheServersAnswer() throws Exception {
		JSONArray news = run(new NewsLatestTask()).asJsonObject().getJSONArray("news");
		assertEquals("韩泰轮胎发布新一代节能环保轮胎系列产品", news.getJSONObject(0).getString("title"));
		assertEquals(2, run(new TipLatestTask()).asJsonObject().getJSONArray("tips").length());

		ActiveShowTask active = new ActiveShowTask();
		active.setId("2");
		assertEquals("2026-11-10", run(active).asJsonObject().getString("createdAt"));
		DealerShowTask dealer = new DealerShowTask();
		dealer.setId("3");
		assertEquals("浦东韩泰轮胎专卖店", run(dealer).asJsonObject().getString("name"));
		NewsShowTask newsShow = new NewsShowTask();
		newsShow.setId("2");
		assertEquals("冬季用车提示", run(newsShow).asJsonObject().getString("title"));
		TipShowTask tipShow = new TipShowTask();
		tipShow.setId("2");
		Response tip = run(tipShow);
		assertEquals(200, tip.getStatusCode());
		assertEquals("胎压多少合适", tip.asJsonObject().getString("title"));

		// started with no argument, the task given to the constructor runs
		TipLatestTask latest = new TipLatestTask();
		new ExecuteAsyncTask(latest, null).execute().get(20, TimeUnit.SECONDS);
		assertEquals(200, latest.getResponse().getStatusCode());
	}
}
