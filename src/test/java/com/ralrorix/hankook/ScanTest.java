/*
 * Drives the scan tab end to end: camera frames in, then the decoded page, the history file,
 * sharing with authorization, and the anti-counterfeit tab. Before each test, the history file is
 * deleted and the three provider tokens are expired. The activity group is then launched and
 * switched to the scan tab, and its `CaptureActivity` is captured. `showCode` draws a QR code into
 * one NV21 preview frame and hands it to the camera's preview callback; `scan` then follows the
 * started activity into `DecodeInfoActivity`. Sharing goes through `share`, `authorize` (which
 * emulates the provider's redirect inside `WebViewActivity`) and `shareAndUpload`, which reads the
 * last upload from the test server's record endpoint. Tokens, preferences and the history file are
 * shared process-wide, so test order must not matter after the `@Before` reset.
 */
package com.ralrorix.hankook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrorix.hankook.activity.CaptureActivity;
import com.ralrorix.hankook.activity.DecodeHistoryActivity;
import com.ralrorix.hankook.activity.DecodeInfoActivity;
import com.ralrorix.hankook.activity.FakeActivity;
import com.ralrorix.hankook.activity.MyActivityGroup;
import com.ralrorix.hankook.activity.WebViewActivity;
import com.ralrorix.hankook.net.HttpClientHelper;
import com.ralrorix.hankook.oauth.OAuth2AccessToken;
import com.ralrorix.hankook.utils.FileUtil;
import com.ralrorix.hankook.utils.MD5Util;
import com.ralrorix.hankook.utils.PreferenceUtil;
import com.ralrorix.hankook.utils.URLUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/** Jobs 15 to 18 from the scan and anti-counterfeit tabs, with camera frames and page redirects. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * Prefix put into every QR code; the scanned code is appended, and the full string also names
	 * the saved QR image through its MD5.
	 */
	private static final String LABEL = "http://203.0.113.10:8080/api/decode/";
	/**
	 * The decoded text the default server returns for code HK2026A001.
	 */
	private static final String TEXT = "韩泰正品轮胎 Ventus Prime 205/55 R16，2026年第40周生产";
	/**
	 * Preview frame size; `showCode` sets the camera to the same size so the decoder reads the
	 * frame with matching dimensions.
	 */
	private static final int WIDTH = 320;
	private static final int HEIGHT = 240;
	/**
	 * The file the app appends one line per decoded code to.
	 */
	private static final File HISTORY = new File(FileUtil.SdCard, "hankook_decode_history.txt");

	private String server;
	private MyActivityGroup group;
	private CaptureActivity capture;

	@Before
	public void openScanTab() throws Exception {
		server = AppHost.useDefaultServer();
		HISTORY.delete();
		// as after a fresh install: no token is valid (the token objects live as long as the process)
		for (OAuth2AccessToken token : new OAuth2AccessToken[] { UserManager.getInstance().getSinaToken(),
				UserManager.getInstance().getQQToken(), UserManager.getInstance().getRenRenToken() }) {
			// A negative remaining lifetime makes `isAccessTokenValid` false, so the first share
			// of any provider must go through the authorize page.
			token.setRemindIn(-1);
		}
		group = AppHost.launch(true).get();
		group.findViewById(R.id.rBtnZXing).performClick();
		// Idling lets the tab's activity start, so the current local activity is the capture
		// screen.
		AppHost.idle();
		capture = (CaptureActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	/** The camera shows a label whose QR code holds the given text: one preview frame (NV21). */
	private void showCode(String text) throws Exception {
		// Reads the capture screen's private camera so its preview size and callback can be driven
		// directly.
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(WIDTH, HEIGHT);
		camera.setParameters(parameters);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
		// NV21 is a luminance plane of W*H bytes followed by interleaved chroma of half that size:
		// 320*240 = 76800, times 3/2 = 115200 bytes. Filling with 128 leaves the chroma neutral,
		// and the loop then overwrites only the luminance plane with 0 for dark modules and 255
		// for light ones.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				frame[y * WIDTH + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// Delivers the frame as if the camera had produced it, which starts decoding.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	private DecodeInfoActivity scan(String code) throws Exception {
		showCode(LABEL + code);
		// Decoding and the server lookup run in the background, so this waits until an activity
		// start is queued before following it.
		AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return AppHost.follow(DecodeInfoActivity.class);
	}

	private static String read(File file) {
		// A missing file reads as "", so "never written" and "empty" compare the same.
		return file.exists() ? FileUtil.readFileSdcard(file.getPath()) : "";
	}

	@Test
	public void scannedCodeShowsServersTextAndImageAndIsSaved() throws Exception {
		// The server has no record for this code, so the test expects the failure toast and no
		// history line.
		showCode(LABEL + "UNKNOWN");
		AppHost.waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(HISTORY.exists());

		DecodeInfoActivity info = scan("HK2026A001");
		assertEquals(TEXT, ((TextView) info.findViewById(R.id.txvDecodeText)).getText());
		ImageView image = info.findViewById(R.id.imgDecodePic);
		// The image starts as the `gallery_default` placeholder; the wait ends once the downloaded
		// picture replaces it.
		AppHost.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.gallery_default);
		// The QR image is saved under the SD card's hankook/qrcode folder, named by the MD5 of the
		// full scanned string.
		String qrcode = FileUtil.SdCard + "/hankook/qrcode/" + MD5Util.getMD5(LABEL
				+ "HK2026A001") + ".png";
		assertTrue(new File(qrcode).length() > 0);
		// One record per line: code, text, image URL and local QR path, comma-separated.
		assertEquals("HK2026A001," + TEXT + "," + server + "/images/decode1.png," + qrcode + "\n", read(HISTORY));
	}

	@Test
	public void historyListsSavedRecordsAndOpensThemWithoutSavingAgain() throws Exception {
		// With no history file, opening history shows the no-records toast.
		capture.findViewById(R.id.btnRight).performClick();
		AppHost.follow(DecodeHistoryActivity.class);
		AppHost.waitFor(() -> "暂无历史记录".equals(ShadowToast.getTextOfLatestToast()));

		// An existing but empty file gives the read-failure toast instead.
		HISTORY.createNewFile();
		capture.findViewById(R.id.btnRight).performClick();
		AppHost.follow(DecodeHistoryActivity.class);
		AppHost.waitFor(() -> "获取历史记录失败".equals(ShadowToast.getTextOfLatestToast()));

		scan("HK2026A001");
		// a blank line and a record whose text holds a comma
		FileUtil.appendFileSdcard(HISTORY.getPath(), "\nX1,正品, 已验证,http://i/1.png,/q/1.png\n");
		scan("HK2026B002");
		// Snapshot taken before opening history, to prove that viewing a record does not save it
		// again.
		String saved = read(HISTORY);
		capture.findViewById(R.id.btnRight).performClick();
		DecodeHistoryActivity history = AppHost.follow(DecodeHistoryActivity.class);
		ListView list = history.findViewById(R.id.lstHistory);
		// Three rows are expected: the blank line is skipped and the hand-written record counts,
		// giving HK2026A001, X1 and HK2026B002 in file order.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
		// The record whose text contains a comma is expected to keep that text whole as its title.
		assertEquals("正品, 已验证", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.txvDecodeTitle)).getText().toString());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("韩泰正品轮胎 Kinergy 195/65 R15，2026年第38周生产",
				((TextView) row.findViewById(R.id.txvDecodeTitle)).getText());
		assertNotNull(((ImageView) row.findViewById(R.id.imgDecode)).getDrawable());

		// Opening a record from history shows its saved text, and the file must stay byte-for-byte
		// the same.
		list.performItemClick(null, 2, 2);
		DecodeInfoActivity info = AppHost.follow(DecodeInfoActivity.class);
		assertEquals("韩泰正品轮胎 Kinergy 195/65 R15，2026年第38周生产",
				((TextView) info.findViewById(R.id.txvDecodeText)).getText());
		assertEquals(saved, read(HISTORY));
	}

	/** Shares through the dialog's row; without a valid token the authorize page opens. */
	private void share(DecodeInfoActivity info, int row) {
		info.findViewById(R.id.btnRight).performClick();
		// The dialog row picks the provider: 0, 1 and 2 match the three authorize pages used
		// below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		AppHost.idle();
	}

	/** The authorize page for the row opens; the provider's page then redirects with a token. */
	private void authorize(DecodeInfoActivity info, int row, String authorizeHost, String redirect) {
		share(info, row);
		WebViewActivity page = AppHost.follow(WebViewActivity.class);
		WebView webView = page.findViewById(R.id.web_view_layout_core_webview);
		// The page must load the provider's authorize URL; calling `onPageStarted` with the
		// redirect stands in for the provider sending the browser back with a token.
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(authorizeHost));
		shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
		assertTrue(page.isFinishing());
	}

	private JSONObject lastUpload() throws Exception {
		// The test server records each upload it receives; the last entry is the newest.
		JSONArray uploads = HttpClientHelper.getInstance().get(server + "/_records", null).asJsonObject()
				.getJSONArray("uploads");
		return uploads.getJSONObject(uploads.length() - 1);
	}

	private JSONObject shareAndUpload(DecodeInfoActivity info, int row, String provider) throws Exception {
		// Resetting toasts keeps an earlier "share succeeded" toast from satisfying the wait.
		ShadowToast.reset();
		share(info, row);
		AppHost.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject upload = lastUpload();
		assertEquals(provider, upload.getString("provider"));
		return upload;
	}

	@Test
	public void shareAuthorizesStoresTokenThenUploadsTextAndPicture() throws Exception {
		DecodeInfoActivity info = scan("HK2026A001");
		authorize(info, 0, "https://api.weibo.com/oauth2/authorize",
				"http://www.sina.com#access_token=SINA1&remind_in=3600&expires_in=3600&uid=1001");
		// The token from the redirect fragment is stored in preferences before any upload.
		assertEquals("SINA1", PreferenceUtil.getInstance().getString("sina_access_token"));
		JSONObject upload = shareAndUpload(info, 0, "sina");
		assertEquals(TEXT, upload.getJSONObject("fields").getString("status"));
		assertEquals("SINA1", upload.getJSONObject("fields").getString("access_token"));
		// The picture arrives as a non-empty file part alongside the text fields.
		assertTrue(upload.getJSONObject("files").getJSONObject("pic").getInt("size") > 0);

		authorize(info, 1, "https://open.t.qq.com/cgi-bin/oauth2/authorize",
				"http://www.qq.com#access_token=QQ1&expires_in=7200&openid=OPEN1&openkey=K");
		JSONObject fields = shareAndUpload(info, 1, "qq").getJSONObject("fields");
		assertEquals(Arrays.asList("QQ1", "OPEN1", TEXT, "json"), Arrays.asList(fields.getString("access_token"),
				fields.getString("openid"), fields.getString("content"), fields.getString("format")));

		authorize(info, 2, "https://graph.renren.com/oauth/authorize", "http://graph.renren.com/oauth/login_success.html"
				+ "#access_token=195789%7C6.abc.2592000.1334728800-222209506&expires_in=2592000&scope=photo_upload");
		// The user id is expected to be the part of the token after its last '-'.
		assertEquals("222209506", UserManager.getInstance().getRenRenToken().getUserId());
		upload = shareAndUpload(info, 2, "renren");
		fields = upload.getJSONObject("fields");
		// The uploaded token has %7C turned into '|', whereas `parseUrl` itself keeps values
		// undecoded, as the parsing test shows.
		assertEquals(Arrays.asList("195789|6.abc.2592000.1334728800-222209506", "photos.upload", TEXT),
				Arrays.asList(fields.getString("access_token"), fields.getString("method"), fields.getString("caption")));
		assertTrue(upload.getJSONObject("files").has("upload"));
	}

	@Test
	public void loginPageRedirectFinishesWithTheRedirectAsResult() {
		String redirect = "http://www.sina.com#access_token=SINA2&remind_in=3600&uid=1003";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra(WebViewActivity.EXTRA_URL, "https://api.weibo.com/oauth2/authorize")
				.putExtra(WebViewActivity.EXTRA_TYPE, WebViewActivity.LOGIN_SINA);
		// Built directly with a URL and login type, outside the share flow, to check only how the
		// page ends.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = page.findViewById(R.id.web_view_layout_core_webview);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// The page returns RESULT_OK with the full redirect URL as its data, for the caller to
		// parse.
		assertEquals(redirect, shadowOf(page).getResultIntent().getDataString());
	}

	@Test
	public void refusedTokenClearsStoredPreferences() throws Exception {
		DecodeInfoActivity info = scan("HK2026B002");
		// The redirect carries an empty access token but still a user id, which is stored.
		authorize(info, 0, "https://api.weibo.com/oauth2/authorize",
				"http://www.sina.com#access_token=&remind_in=3600&uid=1002");
		assertFalse(PreferenceUtil.getInstance().getString("sina_user_id").isEmpty());
		share(info, 0);
		// Sharing with the empty token is refused, and that refusal clears the stored values: the
		// user id becomes empty and the remaining lifetime reads 0.
		AppHost.waitFor(() -> PreferenceUtil.getInstance().getString("sina_user_id").isEmpty());
		assertEquals(0, PreferenceUtil.getInstance().getLong("sina_remind_in"));
	}

	@Test
	public void parseUrlTakesQueryAndFragmentValuesAsTheyAre() {
		// Query and fragment pairs go into one map with no percent-decoding; a URL with neither
		// gives an empty map.
		HashMap<String, String> values = URLUtil.parseUrl("http://a/b?x=1&y=%7C#access_token=t%7Cu&uid=3");
		assertEquals("1", values.get("x"));
		assertEquals("%7C", values.get("y"));
		assertEquals("t%7Cu", values.get("access_token"));
		assertEquals("3", values.get("uid"));
		assertTrue(URLUtil.parseUrl("http://a/b").isEmpty());
	}

	@Test
	public void antiCounterfeitTabShowsTitleAndText() {
		group.findViewById(R.id.rBtnFake).performClick();
		AppHost.idle();
		Activity fake = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(fake instanceof FakeActivity);
		// The tab shows just its title and the text from `fake_text`, in that order.
		assertEquals(Arrays.asList("防伪查询", fake.getString(R.string.fake_text)),
				AppHost.texts(fake.findViewById(android.R.id.content)));
	}
}
