/*
 * Checks the order list reached from the mine hub against the AccountHosts servers. An order is
 * created for a new user on the shop, the user logs in through ThroughHub, and the single listed
 * order is paid, which is expected to end with a failure toast. The servers start before and stop
 * after each test.
 */
package com.priratia.naviapp.mine.orderinfo;

import static com.priratia.naviapp.mine.carmodecheck.ThroughHub.loggedIn;
import static com.priratia.naviapp.mine.carmodecheck.ThroughHub.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.mine.MineActivity;
import com.priratia.stubs.account.AccountHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoDetailActivityTest {

	private final AccountHosts hosts = new AccountHosts();

	@Before
	public void start() throws Exception {
		hosts.start();
	}

	@After
	public void stop() {
		hosts.stop();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void anUnpaidOrderListedAndPaidEndsUnpaid() throws Exception {
		// The order call returns the order number that both the row text and the pay request must
		// contain.
		String order = hosts.shop.order(hosts.userCentre.addUser("driver", "secret1", "13800000001"), "A004001001");
		MineActivity hub = loggedIn("driver", "secret1");
		hub.findViewById(R.id.mine_btn_order).performClick();
		OrderInfoDetailActivity orders = next(hub, OrderInfoDetailActivity.class);

		ListView list = (ListView) orders.findViewById(R.id.lv_orders);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("支付宝订单号：" + order, text(row, R.id.orderinfo_alipayno));
		assertEquals("购买价格：30.0", text(row, R.id.orderinfo_price));
		Button pay = (Button) row.findViewById(R.id.button_pay);
		assertEquals("去支付", pay.getText().toString());
		pay.performClick();
		// The failure toast may come later, so Idle.until polls for it up to a bound of 8000
		// instead of asserting at once.
		assertTrue(Idle.until(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// PayTask.lastOrderInfo is the order string last handed to the pay task, and it must name
		// this order as a quoted out_trade_no.
		assertTrue(PayTask.lastOrderInfo().contains("out_trade_no=\"" + order + "\""));
	}
}
