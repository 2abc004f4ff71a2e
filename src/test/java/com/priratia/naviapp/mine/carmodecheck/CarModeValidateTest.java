/*
 * Drives the car-mode activation flow under Robolectric against account hosts that are started
 * before each test and stopped after it. One test logs a user in through the hub, verifies the
 * phone by SMS code and follows the not-purchased answer to the package detail screen. There, two
 * payment attempts must each leave no activation file. The other test checks that a logged-in
 * user's connect request starts CarModeValidate and nothing else. Server answers arrive
 * asynchronously, so Idle.until polls for them with an 8-second limit, and the ThroughHub helpers
 * move between screens and read alerts.
 */
package com.priratia.naviapp.mine.carmodecheck;

import static com.priratia.naviapp.mine.carmodecheck.ThroughHub.alert;
import static com.priratia.naviapp.mine.carmodecheck.ThroughHub.loggedIn;
import static com.priratia.naviapp.mine.carmodecheck.ThroughHub.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.util.Util;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.mine.MineActivity;
import com.priratia.naviapp.mine.setting.SettingConnectionActivity;
import com.priratia.naviapp.mine.userlogin.Login;
import com.priratia.stubs.account.AccountHosts;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarModeValidateTest {

	/**
	 * Phone number registered for the test user; the user centre keeps the codes it sends under
	 * this number, so lastCode(PHONE) returns the code the bind step needs.
	 */
	private static final String PHONE = "13800000001";
	private final AccountHosts hosts = new AccountHosts();

	@Before
	public void start() throws Exception {
		// The hosts must run before the user is added and before any screen calls them; stop()
		// shuts them after every test so the next test starts fresh.
		hosts.start();
		hosts.userCentre.addUser("driver", "secret1", PHONE);
	}

	@After
	public void stop() {
		hosts.stop();
	}

	/**
	 * Reads a TextView's text by view id; the cast throws ClassCastException if the id names
	 * another kind of view.
	 */
	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void notPurchasedLeadsToThePackageWhoseOrderStaysUnpaid() throws Exception {
		// The hub is kept because its context locates the external directory where an activation
		// file would appear.
		MineActivity hub = loggedIn("driver", "secret1");
		CarModeValidate validate = Robolectric.buildActivity(CarModeValidate.class).setup().get();
		// Asks for the SMS code; the success alert is polled for because the answer comes back
		// asynchronously.
		validate.findViewById(R.id.buttonyan).performClick();
		assertTrue(Idle.until(() -> "手机验证码发送成功".equals(alert()), 8000));
		((TextView) validate.findViewById(R.id.editText_yanzheng)).setText(hosts.userCentre.lastCode(PHONE));
		// Binding with the code just sent is what starts the package detail screen when the
		// account has nothing purchased.
		validate.findViewById(R.id.buttonbind).performClick();
		CarModePackageDetailActivity detail = next(validate, CarModePackageDetailActivity.class);
		assertEquals("未购买", ShadowToast.getTextOfLatestToast());
		assertEquals("车机导航激活套餐", text(detail, R.id.commodity_textview));
		assertEquals("数据版本：40200.0.3.0", text(detail, R.id.dataVer_textview));
		assertEquals("30.0元", text(detail, R.id.price_textview));

		// First payment through the confirm dialog: by default PayTask reports failure, so the
		// failure toast is expected and no activation file may exist.
		detail.findViewById(R.id.button_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertTrue(Idle.until(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// The order must carry trade number 100001 and a signature that verifies against the
		// shop's public key, checked with PayRulesTest.signedBy.
		assertTrue(PayTask.lastOrderInfo().contains("out_trade_no=\"100001\""));
		assertTrue(PayRulesTest.signedBy(PayTask.lastOrderInfo(), hosts.shop.publicKey()));
		File activation = new File(Util.getExternalDirectory(hub), "PriraTia-sdk/SN.bin");
		assertFalse(activation.exists());

		// Even with payment reported as paid, activation is refused with the not-purchased alert;
		// the flag is reset to false before the last assertion so later code sees the default
		// again.
		PayTask.setPaidForTest(true);
		detail.findViewById(R.id.button_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertTrue(Idle.until(() -> "未购买，无法激活!".equals(alert()), 8000));
		PayTask.setPaidForTest(false);
		assertFalse(activation.exists());
	}

	@Test
	public void loggedInUserAskingForCarModeLandsOnActivation() throws Exception {
		// Initialises the maps SDK for the application, because here Login is built directly
		// instead of through the hub.
		MapsInitializer.getInstance(RuntimeEnvironment.getApplication());
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((TextView) login.findViewById(R.id.editText_username)).setText("driver");
		((TextView) login.findViewById(R.id.editText_password)).setText("secret1");
		login.findViewById(R.id.buttonlogin).performClick();
		assertTrue(Idle.until(login::isFinishing, 8000));
		// Empties the queue of started activities left by the login, so the reads below see only
		// what the connection screen starts.
		shadowOf(login).clearNextStartedActivities();
		SettingConnectionActivity connection = Robolectric.buildActivity(SettingConnectionActivity.class).setup().get();
		connection.findViewById(R.id.connection_btn_connect).performClick();
		// Exactly one activity, CarModeValidate, must be started: the second read of the queue
		// returns null.
		assertEquals(CarModeValidate.class.getName(), shadowOf(connection).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(connection).getNextStartedActivity());
	}
}
