package com.ralrorix.hankook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.ralrorix.hankook.activity.DealerActivityGroup;
import com.ralrorix.hankook.activity.DealerInfoActivity;
import com.ralrorix.hankook.activity.DealerInfoMapActivity;
import com.ralrorix.hankook.activity.DealerListActivity;
import com.ralrorix.hankook.activity.DealerMapActivity;
import com.ralrorix.hankook.activity.DealerSearchActivity;
import com.ralrorix.hankook.activity.MyActivityGroup;
import com.ralrorix.hankook.adapter.MyOverlayItems;
import com.ralrorix.hankook.net.HttpClientHelper;
import com.ralrorix.hankook.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 10 to 14 from the dealers tab, with a GPS fix in Shanghai, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DealerTest {

	private static final double LAT = 31.2304;
	private static final double LNG = 121.4737;

	private MyActivityGroup group;
	private DealerActivityGroup dealers;

	@Before
	public void openDealersTab() throws Exception {
		AppHost.useDefaultServer();
		group = AppHost.launch(true).get();
		AppHost.waitFor(() -> HankookApp.APP.CityMap.size() == 10);
		group.findViewById(R.id.rBtnDealerList).performClick();
		AppHost.idle();
		dealers = (DealerActivityGroup) group.getLocalActivityManager().getCurrentActivity();
	}

	@After
	public void noPoints() {
		MKSearch.setPoints(null);
	}

	private Activity child() {
		return dealers.getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the action, then the main looper until the dealer query it starts answers with the toast. */
	private ListView query(Runnable action, String toast) throws Exception {
		ShadowToast.reset();
		action.run();
		AppHost.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		return child().findViewById(R.id.lstDealer);
	}

	private ListView firstFix() throws Exception {
		return query(() -> AppHost.gpsFix(LAT, LNG), "共查询到 3 个结果");
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txvName)).getText()
					.toString());
		}
		return names;
	}

	private static final List<String> NEAR = Arrays.asList("韩泰轮胎人民广场店", "韩泰轮胎徐家汇服务中心", "浦东韩泰轮胎专卖店");

	@Test
	public void firstFixListsDealersWithinDistanceWithCount() throws Exception {
		ListView list = firstFix();
		assertEquals(NEAR, names(list));
		assertEquals("全部", ((Spinner) dealers.findViewById(R.id.spType)).getSelectedItem());
	}

	/** A finger drags the wheel by whole rows (up is positive), rests, and lets go. */
	static void drag(WheelView wheel, float rows) {
		float rowHeight = 48 * wheel.getResources().getDisplayMetrics().density;
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x,
					y - rows * rowHeight * step / 10, 0));
		}
		float end = y - rows * rowHeight;
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, x, end, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, end, 0));
	}

	private WheelView openWheel(int spinner, int wheel) {
		dealers.findViewById(spinner).performClick();
		AppHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog.findViewById(wheel);
	}

	@Test
	public void settledWheelsQueryAgainWithTheirValues() throws Exception {
		firstFix();

		WheelView distance = openWheel(R.id.spDistance, R.id.wvDistance);
		ListView list = query(() -> drag(distance, 2), "共查询到 4 个结果");
		assertEquals("20km", ((Spinner) dealers.findViewById(R.id.spDistance)).getSelectedItem());
		assertTrue(names(list).contains("嘉定汽车城4S店"));

		WheelView type = openWheel(R.id.spType, R.id.wvType);
		list = query(() -> drag(type, 1), "共查询到 2 个结果");
		assertEquals(Arrays.asList("韩泰轮胎人民广场店", "浦东韩泰轮胎专卖店"), names(list));

		List<String> provinces = new ArrayList<String>(HankookApp.APP.CityMap.keySet());
		WheelView province = openWheel(R.id.spCity, R.id.wvProvince);
		query(() -> drag(province, provinces.indexOf("北京") - provinces.indexOf("上海")), "暂无查询结果");
		assertEquals("北京", ((Spinner) dealers.findViewById(R.id.spCity)).getSelectedItem());
	}

	@Test
	public void filtersAndMapBeforeTheFirstFixWaitForItAndALeftMapDropsItsSearch() throws Exception {
		WheelView distance = openWheel(R.id.spDistance, R.id.wvDistance);
		drag(distance, 2);
		Spinner spinner = dealers.findViewById(R.id.spDistance);
		AppHost.waitFor(() -> "20km".equals(spinner.getSelectedItem()));
		dealers.findViewById(R.id.spType).performClick();
		dealers.findViewById(R.id.btnRight).performClick();
		AppHost.idle();
		assertTrue(child() instanceof DealerMapActivity);

		query(() -> AppHost.gpsFix(LAT, LNG), "共查询到 4 个结果");
		// the rebuilt map is left and opened again within the second before its gas station search
		dealers.findViewById(R.id.btnRight).performClick();
		dealers.findViewById(R.id.btnRight).performClick();
		SystemClock.sleep(1500);
		AppHost.idle();
		assertTrue(child() instanceof DealerMapActivity);
	}

	@Test
	public void dealerDetailThenRouteFromFixToDealer() throws Exception {
		ListView list = firstFix();
		list.performItemClick(null, 2, 2);
		DealerInfoActivity info = AppHost.follow(DealerInfoActivity.class);
		assertEquals(Arrays.asList("经销商详情", "浦东韩泰轮胎专卖店", "( 轮胎专卖店 )", "上海市浦东新区张杨路300号"),
				AppHost.texts(info.findViewById(android.R.id.content)));

		info.findViewById(R.id.imgRoute).performClick();
		DealerInfoMapActivity route = AppHost.follow(DealerInfoMapActivity.class);
		// the app asks for fixes 10 m apart: the next one comes once the phone has moved
		AppHost.gpsFix(LAT + 0.0003, LNG);
		MapView map = route.findViewById(R.id.bmapsView);
		RouteOverlay[] drawn = new RouteOverlay[1];
		AppHost.waitFor(() -> {
			for (Overlay overlay : map.getOverlays()) {
				if (overlay instanceof RouteOverlay) {
					drawn[0] = (RouteOverlay) overlay;
				}
			}
			return drawn[0] != null;
		});
		GeoPoint fix = new GeoPoint((int) ((LAT + 0.0003) * 1E6), (int) (LNG * 1E6));
		GeoPoint dealer = new GeoPoint(31230000, 121525000);
		assertEquals(fix.getLongitudeE6(), drawn[0].getItem(0).getPoint().getLongitudeE6());
		assertEquals(dealer.getLongitudeE6(), drawn[0].getItem(1).getPoint().getLongitudeE6());
		// fitPoints centers the map between the two points, and both stay in view
		assertEquals((fix.getLongitudeE6() + dealer.getLongitudeE6()) / 2,
				map.getController().getCenter().getLongitudeE6());
		for (GeoPoint point : new GeoPoint[] { fix, dealer }) {
			Point at = map.getProjection().toPixels(point, null);
			assertTrue(at.x >= 0 && at.x <= map.getWidth() && at.y >= 0 && at.y <= map.getHeight());
		}
	}

	private static MKPoiInfo poi(String name, double lat, double lng) {
		MKPoiInfo poi = new MKPoiInfo();
		poi.name = name;
		poi.address = name + "地址";
		poi.city = "上海";
		poi.pt = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		return poi;
	}

	/** A finger taps the map at a point. */
	private static void tap(MapView map, GeoPoint point) {
		Point at = map.getProjection().toPixels(point, null);
		long time = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y - 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y - 10, 0));
		AppHost.idle();
	}

	@Test
	public void mapShowsDealersOwnLocationAndNearbyGasStations() throws Exception {
		MKSearch.setPoints(Arrays.asList(poi("中石化人民路加油站", 31.24, 121.48), poi("中石油徐汇加油站", 31.21, 121.45),
				poi("中石化昆山加油站", 31.38, 120.98), poi("壳牌加油站", 31.23, 121.47)));
		firstFix();
		dealers.findViewById(R.id.btnRight).performClick();
		AppHost.idle();
		DealerMapActivity mapScreen = (DealerMapActivity) child();
		assertEquals("经销商地图", ((TextView) dealers.findViewById(R.id.txvTitle)).getText());
		MapView map = mapScreen.findViewById(R.id.bmapsView);
		AppHost.waitFor(() -> map.getOverlays().size() == 3);
		MyOverlayItems dealerMarkers = (MyOverlayItems) map.getOverlays().get(1);
		MyOverlayItems gasMarkers = (MyOverlayItems) map.getOverlays().get(2);
		assertEquals(3, dealerMarkers.size());
		assertEquals(Arrays.asList("中石化人民路加油站", "中石油徐汇加油站"),
				Arrays.asList(gasMarkers.getItem(0).getTitle(), gasMarkers.getItem(1).getTitle()));

		tap(map, dealerMarkers.getItem(1).getPoint());
		TextView popup = map.findViewById(R.id.txvName);
		assertEquals("韩泰轮胎徐家汇服务中心", popup.getText());
		assertEquals(View.VISIBLE, ((View) popup.getParent()).getVisibility());
		popup.performClick();
		assertEquals("韩泰轮胎徐家汇服务中心", ((TextView) AppHost.follow(DealerInfoActivity.class)
				.findViewById(R.id.txvName)).getText());

		tap(map, gasMarkers.getItem(1).getPoint());
		assertEquals("中石油徐汇加油站", popup.getText());
		popup.performClick();
		DealerInfoActivity gas = AppHost.follow(DealerInfoActivity.class);
		assertEquals("加油站详情", ((TextView) gas.findViewById(R.id.txvTitle)).getText());
		assertEquals(View.GONE, gas.findViewById(R.id.txvType).getVisibility());

		map.getController().setCenter(new GeoPoint(0, 0));
		mapScreen.findViewById(R.id.imgLocal).performClick();
		assertEquals((int) (LAT * 1E6), map.getController().getCenter().getLatitudeE6());

		dealers.findViewById(R.id.btnRight).performClick();
		AppHost.idle();
		assertTrue(child() instanceof DealerListActivity);
	}

	@Test
	public void keywordSearchListsMatchesOpensDetailAndClears() throws Exception {
		dealers.findViewById(R.id.btnLeft).performClick();
		DealerSearchActivity search = AppHost.follow(DealerSearchActivity.class);
		EditText keyword = search.findViewById(R.id.edtSearch);
		ListView list = search.findViewById(R.id.lstSearch);
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入您要查询的关键字", keyword.getError().toString());

		keyword.setText("徐汇");
		search.findViewById(R.id.btnSearch).performClick();
		AppHost.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("韩泰轮胎徐家汇服务中心"), names(list));

		keyword.setText("苏州");
		search.findViewById(R.id.btnSearch).performClick();
		AppHost.waitFor(() -> names(list).equals(Arrays.asList("韩泰轮胎苏州园区店")));
		list.performItemClick(null, 0, 0);
		assertEquals("苏州市工业园区星湖街500号",
				((TextView) AppHost.follow(DealerInfoActivity.class).findViewById(R.id.txvAddress)).getText());

		search.findViewById(R.id.imgClose).performClick();
		assertEquals("", keyword.getText().toString());

		// a search whose request fails leaves no row of the last one on screen
		AppHost.waitFor(() -> list.getChildCount() == 1);
		System.setProperty(HttpClientHelper.SERVER_SETTING, "http://127.0.0.1:1");
		keyword.setText("上海");
		search.findViewById(R.id.btnSearch).performClick();
		AppHost.waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		AppHost.waitFor(() -> list.getChildCount() == 0);
	}
}
