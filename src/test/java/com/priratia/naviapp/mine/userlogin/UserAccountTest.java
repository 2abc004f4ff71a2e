/*
 * Walks the account flows end to end against the AccountHosts servers: registering with a phone
 * code, logging in after a wrong password, remembering the login, changing the password and phone,
 * recovering a forgotten password, logging out, and a refused unbind. Screens are chained as the
 * app would chain them. next waits for the started intent and builds its activity, and alert waits
 * for a shown MyAlertDialog and returns its message. Codes are read back from the user centre
 * through lastCode. Login state lives in static Const fields, so setup resets LOGIN_STATUS before
 * each test.
 */
package com.priratia.naviapp.mine.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.priratia.api.maps.MapsInitializer;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.mine.MineActivity;
import com.priratia.naviapp.ui.MyAlertDialog;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.Util_APP;
import com.priratia.stubs.account.AccountHosts;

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
public class UserAccountTest {

	static final String PHONE = "13800138000";

	private final AccountHosts hosts = new AccountHosts();

	@Before
	public void setUp() throws Exception {
		// JUnit makes a new instance per test, so each test gets its own AccountHosts, started
		// here and stopped in tearDown.
		hosts.start();
		MapsInitializer.getInstance(RuntimeEnvironment.getApplication());
		// Const.LOGIN_STATUS is static and outlives a test, so without this a login in one test
		// would carry into the next.
		Const.LOGIN_STATUS = Const.LoginStatus.UNLOGIN;
	}

	@After
	public void tearDown() {
		hosts.stop();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Waits for the screen to start the next one and opens it as the app would. */
	static <T extends Activity> T next(Activity screen, Class<T> expected) throws InterruptedException {
		// peek leaves the intent queued, and only after the wait does getNextStartedActivity take
		// it. The assertion fails if nothing starts within the bound of 5000.
		assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits for an alert and answers its message. */
	static String alert() throws InterruptedException {
		// Both checks are needed, because the latest dialog may be another type or an alert
		// already dismissed by an earlier call.
		assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	static Login login(String name, String password, boolean remember) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.editText_username, name);
		type(login, R.id.editText_password, password);
		// The click toggles the remember box, and rememberTheLogin expects it to end ticked.
		if (remember) {
			login.findViewById(R.id.checkBox1).performClick();
		}
		// Returns without waiting, so callers use next or alert to wait for the outcome.
		login.findViewById(R.id.buttonlogin).performClick();
		return login;
	}

	MyUserInfo loggedIn() throws InterruptedException {
		hosts.userCentre.addUser("zhangsan", "secret1", PHONE);
		return next(login("zhangsan", "secret1", false), MyUserInfo.class);
	}

	static SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void registerWithAPhoneCode() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.buttonregister).performClick();
		Register register = next(login, Register.class);
		type(register, R.id.editText_username, "lisi2024");
		type(register, R.id.editText_password, "secret1");
		type(register, R.id.editText_repassword, "secret1");
		type(register, R.id.editText_phone, PHONE);
		register.findViewById(R.id.buttonyan).performClick();
		assertEquals("手机验证码发送成功", alert());
		// The code is taken from the user centre's record of the last code sent to this phone, so
		// it is read only after the send succeeded.
		type(register, R.id.editText_validate, hosts.userCentre.lastCode(PHONE));
		register.findViewById(R.id.next).performClick();
		// Registration lands on the hub with a toast, and the new account can then log in.
		next(register, MineActivity.class);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		next(login("lisi2024", "secret1", false), MyUserInfo.class);
	}

	@Test
	public void logInAfterAWrongPassword() throws Exception {
		hosts.userCentre.addUser("zhangsan", "secret1", PHONE);
		login("zhangsan", "wrong11", false);
		assertEquals("密码不正确", alert());
		// A refused login leaves the status unlogged, while a correct one sets the status, name
		// and phone in Const.
		assertEquals(Const.LoginStatus.UNLOGIN, Const.LOGIN_STATUS);
		next(login("zhangsan", "secret1", false), MyUserInfo.class);
		assertEquals(Const.LoginStatus.LOGINED, Const.LOGIN_STATUS);
		assertEquals("zhangsan", Const.USER_NAME);
		assertEquals(PHONE, Const.USER_PHONE);
	}

	@Test
	public void rememberTheLogin() throws Exception {
		hosts.userCentre.addUser("zhangsan", "secret1", PHONE);
		long before = System.currentTimeMillis();
		next(login("zhangsan", "secret1", true), MyUserInfo.class);
		// The stored password must equal Util_APP.md5s of the plain one.
		assertEquals(Util_APP.md5s("secret1"), prefs("auto_login").getString("user_pwd", ""));
		long expired = prefs("auto_login").getLong("expired", 0);
		// Java multiplies left to right, so Const.ECPIRED * 24 * 60 * 60 is int arithmetic and
		// only the final 1000L widens it to long. One day is 86400000. The expiry must fall that
		// many days after a moment within the login.
		assertTrue(expired >= before + Const.ECPIRED * 24 * 60 * 60 * 1000L);
		assertTrue(expired <= System.currentTimeMillis() + Const.ECPIRED * 24 * 60 * 60 * 1000L);

		Login again = Robolectric.buildActivity(Login.class).setup().get();
		// A new login screen comes up with the remembered name filled in.
		assertEquals("zhangsan", ((TextView) again.findViewById(R.id.editText_username)).getText().toString());
	}

	@Test
	public void changePassword() throws Exception {
		MyUserInfo info = loggedIn();
		info.findViewById(R.id.linearpass).performClick();
		UpdatePass update = next(info, UpdatePass.class);
		type(update, R.id.editText_oldpass, "wrong11");
		type(update, R.id.editText_newpass, "newpass2");
		type(update, R.id.editText_repassword, "newpass2");
		update.findViewById(R.id.buttonxiu).performClick();
		// A wrong old password is refused before the right one is tried on the same screen.
		assertEquals("旧密码不正确", alert());
		type(update, R.id.editText_oldpass, "secret1");
		update.findViewById(R.id.buttonxiu).performClick();
		Login login = next(update, Login.class);
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editText_username, "zhangsan");
		type(login, R.id.editText_password, "newpass2");
		login.findViewById(R.id.buttonlogin).performClick();
		// Here the login screen finishing is taken as success, since no next screen is waited for.
		assertTrue(Idle.until(login::isFinishing, 5000));
		assertEquals(Const.LoginStatus.LOGINED, Const.LOGIN_STATUS);
	}

	@Test
	public void changePhone() throws Exception {
		MyUserInfo info = loggedIn();
		info.findViewById(R.id.linearphone).performClick();
		UpdatePhone check = next(info, UpdatePhone.class);
		type(check, R.id.editText_phone, PHONE);
		check.findViewById(R.id.buttonyan).performClick();
		assertEquals("手机验证码发送成功", alert());
		type(check, R.id.editText_yanzheng, hosts.userCentre.lastCode(PHONE));
		check.findViewById(R.id.buttonbind).performClick();
		UpdatePhoneNew change = next(check, UpdatePhoneNew.class);
		type(change, R.id.editText_phone, "13900139000");
		change.findViewById(R.id.buttonyan).performClick();
		assertEquals("手机验证码发送成功", alert());
		type(change, R.id.editText_yanzheng, hosts.userCentre.lastCode("13900139000"));
		change.findViewById(R.id.buttonbind).performClick();
		info = next(change, MyUserInfo.class);
		assertEquals("手机号码修改成功", ShadowToast.getTextOfLatestToast());
		// The new number is shown masked, keeping the first three and last four digits.
		assertEquals("139****9000", ((TextView) info.findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void findAForgottenPassword() throws Exception {
		hosts.userCentre.addUser("zhangsan", "secret1", PHONE);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.buttonforget).performClick();
		ForgetPass forget = next(login, ForgetPass.class);
		type(forget, R.id.editText_phone, PHONE);
		forget.findViewById(R.id.buttonyan).performClick();
		assertEquals("手机验证码发送成功", alert());
		type(forget, R.id.editText_yanzheng, hosts.userCentre.lastCode(PHONE));
		forget.findViewById(R.id.buttonbind).performClick();
		ForgetPassNew reset = next(forget, ForgetPassNew.class);
		type(reset, R.id.editText_new_pass, "found123");
		reset.findViewById(R.id.buttonSubmit).performClick();
		next(reset, Login.class);
		assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
		next(login("zhangsan", "found123", false), MyUserInfo.class);
	}

	@Test
	public void logOut() throws Exception {
		MyUserInfo info = loggedIn();
		info.findViewById(R.id.linearzhuxiao).performClick();
		next(info, Login.class);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Const.LoginStatus.UNLOGIN, Const.LOGIN_STATUS);
		// Logging out also zeroes the user id and removes the remembered name.
		assertEquals(0, Const.USER_ID);
		assertFalse(prefs("auto_login").contains("user_name"));
	}

	@Test
	public void unbindTheDeviceIsRefused() throws Exception {
		MyUserInfo info = loggedIn();
		info.findViewById(R.id.linearunbind).performClick();
		// A refused unbind shows an alert, and the latest dialog is not a confirm dialog.
		assertEquals("您未绑定此设备，本次解绑无效", alert());
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyConfirmDialog);

		UnBindValidate unbind = Robolectric.buildActivity(UnBindValidate.class).setup().get();
		// The code button is pressed with no phone typed, and the code is then read for PHONE, the
		// logged-in user's number.
		unbind.findViewById(R.id.buttonyan).performClick();
		assertEquals("手机验证码发送成功", alert());
		type(unbind, R.id.editText_yanzheng, hosts.userCentre.lastCode(PHONE));
		unbind.findViewById(R.id.buttonbind).performClick();
		assertEquals("此设备已经解除绑定, 请重新绑定!", alert());
	}
}
