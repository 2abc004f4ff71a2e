/*
 * Feeds the register and login forms one bad value at a time and reads the alert each refusal
 * raises. In the register cases every field but one keeps a valid value, so each message pins a
 * single rule. refusal overwrites every field it is given, so earlier cases leave nothing behind.
 */
package com.priratia.naviapp.mine.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.priratia.naviapp.R;
import com.priratia.naviapp.ui.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The input checks of register and login, made before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	/**
	 * ids and texts pair by index, so texts needs at least as many entries as ids.
	 */
	static String refusal(Activity screen, int button, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((TextView) screen.findViewById(ids[i])).setText(texts[i]);
		}
		screen.findViewById(button).performClick();
		// The latest dialog must be a MyAlertDialog, and any other dialog type fails the cast.
		MyAlertDialog alert = (MyAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		// Dismissing here keeps each case's alert apart, and the message view is still read from
		// the dismissed dialog.
		alert.dismiss();
		return ((TextView) alert.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void registerChecksNamePasswordPhoneAndCode() {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		int[] form = {R.id.editText_username, R.id.editText_password, R.id.editText_repassword, R.id.editText_phone,
				R.id.editText_validate};
		assertEquals("用户名长度不能小于两位", refusal(register, R.id.next, form, "a", "secret1", "secret1", "13800138000", "123456"));
		// Sixteen letters, one over the 15 named in the message.
		assertEquals("用户名长度不能超过15位",
				refusal(register, R.id.next, form, "abcdefghijklmnop", "secret1", "secret1", "13800138000", "123456"));
		assertEquals("用户名不能以下划线开头", refusal(register, R.id.next, form, "_ab", "secret1", "secret1", "13800138000", "123456"));
		assertEquals("用户名存在特殊字符", refusal(register, R.id.next, form, "ab#c", "secret1", "secret1", "13800138000", "123456"));
		assertEquals("用户名不能注册为纯数字", refusal(register, R.id.next, form, "12345", "secret1", "secret1", "13800138000", "123456"));
		assertEquals("密码长度不能小于6位", refusal(register, R.id.next, form, "张三ab", "12345", "12345", "13800138000", "123456"));
		assertEquals("密码不能包含空格", refusal(register, R.id.next, form, "张三ab", "sec ret1", "sec ret1", "13800138000", "123456"));
		assertEquals("两次输入密码不一致，请确认",
				refusal(register, R.id.next, form, "张三ab", "secret1", "secret2", "13800138000", "123456"));
		// A phone starting with 12 is refused while the baseline 13800138000 passes, and the code
		// case uses five digits against the baseline's six.
		assertEquals("请输入有效的手机号码", refusal(register, R.id.next, form, "张三ab", "secret1", "secret1", "12800138000", "123456"));
		assertEquals("请输入正确的验证码", refusal(register, R.id.next, form, "张三ab", "secret1", "secret1", "13800138000", "12345"));
		// The code button checks only the phone, and ten digits are refused.
		assertEquals("请输入有效的手机号码", refusal(register, R.id.buttonyan, new int[] {R.id.editText_phone}, "1380013800"));
	}

	@Test
	public void loginNeedsBothFieldsAndNoSpaces() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		int[] form = {R.id.editText_username, R.id.editText_password};
		// An empty password is refused, then a password with a space.
		assertEquals("用户名或密码不能为空", refusal(login, R.id.buttonlogin, form, "zhangsan", ""));
		assertEquals("密码不能有空格", refusal(login, R.id.buttonlogin, form, "zhangsan", "sec ret1"));
	}
}
