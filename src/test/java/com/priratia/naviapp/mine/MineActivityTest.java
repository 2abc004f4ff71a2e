/*
 * Tests MineActivity, the personal hub. It checks which screen each entry opens, and the entries
 * that stay closed with a toast until favourites, cameras or destination history exist. It also
 * checks that orders open only after logging in, and that the login icon and label follow the
 * login state and the expiry of a remembered login. The last test covers when the download entry
 * is shown. setUp starts AccountHosts, builds the map screen, empties each kind of saved point
 * from the EDBUserdata store and sets Const.LOGIN_STATUS to UNLOGIN, so each test starts with no
 * points and logged out. The helpers open screens by clicking and read the hub's login icon and
 * label.
 */
package com.priratia.naviapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.api.util.CommonVar;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PoiDetialActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.bluetooth.HUDActivity;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.mine.camera.CameraActivity;
import com.priratia.naviapp.mine.collectionmanager.CollectionManagerActivity;
import com.priratia.naviapp.mine.downloadmanager.DownloadManagerActivity;
import com.priratia.naviapp.mine.historydestination.HistoryDestinationActivity;
import com.priratia.naviapp.mine.orderinfo.OrderInfoDetailActivity;
import com.priratia.naviapp.mine.setting.SettingActivity;
import com.priratia.naviapp.mine.userlogin.Login;
import com.priratia.naviapp.mine.userlogin.MyUserInfo;
import com.priratia.naviapp.mine.version.VersionActivity;
import com.priratia.naviapp.sdl.service.SDLActivity;
import com.priratia.naviapp.sdl.service.SDLCorrelation;
import com.priratia.naviapp.utils.Const;
import com.priratia.stubs.account.AccountHosts;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

	private final AccountHosts hosts = new AccountHosts();

	@Before
	public void setUp() throws Exception {
		hosts.start();
		// The map screen starts the engine, which the EDBUserdata calls below go through.
		Robolectric.buildActivity(PriraTia.class).setup();
		EDBUserdata store = new EDBUserdata();
		store.deleteHomePoint();
		store.deleteFavorPoint(0);
		store.deleteAllMemoPoint();
		store.deleteAllEEyePoint();
		store.deleteAllDestHist();
		Const.LOGIN_STATUS = Const.LoginStatus.UNLOGIN;
	}

	@After
	public void tearDown() {
		hosts.stop();
	}

	static String opened(Activity from, int id) {
		from.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns and gives null when the click
		// started nothing, as for an entry that only shows a toast.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	static MineActivity hub() {
		return Robolectric.buildActivity(MineActivity.class).setup().get();
	}

	static void fromDetail(int action) {
		// Saves a point through PoiDetialActivity itself: the action id picks the button, such as
		// set-home or add-camera, and location and guide location are the same point.
		PoiDetail poi = new PoiDetail();
		poi.setcName("路口");
		LonLat at = new LonLat();
		at.setLon(1072714752);
		at.setLat(367801344);
		poi.setStLocation(at);
		poi.setStGuideLocation(at);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiDetialActivity.class).putExtra("DETAILPOI", poi);
		Robolectric.buildActivity(PoiDetialActivity.class, intent).setup().get().findViewById(action).performClick();
	}

	static int icon(MineActivity hub) {
		// getCreatedFromResId names the drawable resource the background came from, so it can be
		// compared with the selector ids.
		return shadowOf(hub.findViewById(R.id.mine_btn_login).getBackground()).getCreatedFromResId();
	}

	static String label(MineActivity hub) {
		return ((TextView) hub.findViewById(R.id.mine_login)).getText().toString();
	}

	@Test
	public void myOpensTheHubAndEachEntryItsScreen() throws Exception {
		PriraTia map = Robolectric.buildActivity(PriraTia.class).setup().get();
		assertEquals(MineActivity.class.getName(), opened(map, R.id.ll_btm_my));
		MineActivity hub = hub();
		assertEquals(SettingActivity.class.getName(), opened(hub, R.id.mine_btn_setting));
		assertEquals(VersionActivity.class.getName(), opened(hub, R.id.mine_btn_version));
		assertEquals(SDLActivity.class.getName(), opened(hub, R.id.mine_btn_connection));
		assertEquals(SDLCorrelation.class.getName(), opened(hub, R.id.mine_btn_mianze));
		assertEquals(HUDActivity.class.getName(), opened(hub, R.id.mine_btn_connection_hud));
		assertEquals(Login.class.getName(), opened(hub, R.id.mine_btn_login));

		assertNull(opened(hub, R.id.mine_btn_collectionmanager));
		assertEquals("您暂无收藏数据，添加收藏点后才能进入收藏管理", ShadowToast.getTextOfLatestToast());
		// The camera entry is closed too but shows no asserted toast; the next toast check is for
		// the history entry.
		assertNull(opened(hub, R.id.mine_btn_cameramanager));
		assertNull(opened(hub, R.id.mine_btn_historydestination));
		assertEquals("您暂无历史目的地数据，设置目的地后才能进入历史目的地管理", ShadowToast.getTextOfLatestToast());

		fromDetail(R.id.rl_poi_setHome);
		fromDetail(R.id.rl_poi_addeye);
		// Opening OpenMap with search_to_route and a destination is what records the destination
		// history; that is written later, hence the wait on getDestHistListCount.
		Intent route = new Intent(RuntimeEnvironment.getApplication(), OpenMap.class).putExtra("OPENMAP_NAME", "目的地")
				.putExtra("OPENMAP_LON", 1073114752).putExtra("OPENMAP_LAT", 367801344)
				.putExtra("TO_MAP_ROUTE", "search_to_route");
		Robolectric.buildActivity(OpenMap.class, route).setup();
		assertTrue(Idle.until(() -> new EDBUserdata().getDestHistListCount() > 0, 5000));
		// A new hub is built after home, a camera and a history entry exist, and all three gated
		// entries must now open.
		hub = hub();
		assertEquals(CollectionManagerActivity.class.getName(), opened(hub, R.id.mine_btn_collectionmanager));
		assertEquals(CameraActivity.class.getName(), opened(hub, R.id.mine_btn_cameramanager));
		assertEquals(HistoryDestinationActivity.class.getName(), opened(hub, R.id.mine_btn_historydestination));
	}

	@Test
	public void ordersOpenOnceLoggedIn() throws Exception {
		MineActivity hub = hub();
		assertNull(opened(hub, R.id.mine_btn_order));
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());

		// The user is registered on the AccountHosts user centre, then logged in through the real
		// login form.
		hosts.userCentre.addUser("zhangsan", "secret1", "13800138000");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((TextView) login.findViewById(R.id.editText_username)).setText("zhangsan");
		((TextView) login.findViewById(R.id.editText_password)).setText("secret1");
		login.findViewById(R.id.buttonlogin).performClick();
		assertTrue(Idle.until(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
		assertEquals(MyUserInfo.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		hub.findViewById(R.id.mine_btn_order).performClick();
		assertTrue(Idle.until(() -> shadowOf(hub).peekNextStartedActivity() != null, 5000));
		Intent orders = shadowOf(hub).getNextStartedActivity();
		assertEquals(OrderInfoDetailActivity.class.getName(), orders.getComponent().getClassName());
		// The orders intent carries text containing an "orders" key, taken from the account host's
		// reply.
		assertTrue(orders.getStringExtra("orderinfodetail").contains("\"orders\""));
	}

	@Test
	public void loginIconByStateAndRememberedLoginExpires() {
		MineActivity hub = hub();
		assertEquals(R.drawable.mine_user_unlogin_selector, icon(hub));
		assertEquals("点击登录", label(hub));

		Context app = RuntimeEnvironment.getApplication();
		// One day in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
		long day = 24L * 60 * 60 * 1000;
		// A remembered login whose expiry is a day ahead makes the hub show the logged-in icon and
		// the stored user name.
		app.getSharedPreferences("auto_login", 0).edit().putString("user_name", "zhangsan")
				.putString("user_pwd", "md5").putLong("expired", System.currentTimeMillis() + day).commit();
		hub = hub();
		assertEquals(R.drawable.mine_user_login_selector, icon(hub));
		assertEquals("zhangsan", label(hub));

		// Moving the expiry 1 ms into the past must bring the hub back to the logged-out icon and
		// label.
		app.getSharedPreferences("auto_login", 0).edit().putLong("expired", System.currentTimeMillis() - 1).commit();
		hub = hub();
		assertEquals(R.drawable.mine_user_unlogin_selector, icon(hub));
		assertEquals("点击登录", label(hub));

		// The static login status alone is enough for the logged-in icon and for the login entry
		// to open MyUserInfo.
		Const.LOGIN_STATUS = Const.LoginStatus.LOGINED;
		hub = hub();
		assertEquals(R.drawable.mine_user_login_selector, icon(hub));
		assertEquals(MyUserInfo.class.getName(), opened(hub, R.id.mine_btn_login));
	}

	@Test
	public void offlineMapsOnlyWithAHudOrTheBackDoor() throws Exception {
		assertEquals(View.GONE, hub().findViewById(R.id.mine_btn_download).getVisibility());

		// An empty file named _9_ under CommonVar.FilePath makes the download entry visible; it is
		// deleted afterwards so the next step checks the HUD setting alone.
		File backDoor = new File(CommonVar.FilePath, "_9_");
		backDoor.getParentFile().mkdirs();
		assertTrue(backDoor.createNewFile());
		MineActivity hub = hub();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.mine_btn_download).getVisibility());
		assertEquals(DownloadManagerActivity.class.getName(), opened(hub, R.id.mine_btn_download));
		assertTrue(backDoor.delete());

		// Any hasHud value in the HUD_IMG preferences also shows the entry.
		RuntimeEnvironment.getApplication().getSharedPreferences("HUD_IMG", 0).edit().putString("hasHud", "HUD-1").commit();
		assertEquals(View.VISIBLE, hub().findViewById(R.id.mine_btn_download).getVisibility());
	}
}
