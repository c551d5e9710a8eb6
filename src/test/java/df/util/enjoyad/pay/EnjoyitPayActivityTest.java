/*
 * Tests the payment page from a plain caller activity. checkNeedPaid must open EnjoyitPayActivity
 * for an unpaid order. The page's buttons route to the SGT, WPay and appjoy SDKs, and closing the
 * page reports the outcome to a recording callback. Every order carries pay index 7, which the
 * callback asserts. The WPay and appjoy buttons appear only when their extras are set. A
 * successful SGT result is stored, so the same index counts as paid afterwards, while cancel and
 * failure leave it unpaid. An order without a price is rejected, and a page created with no order
 * closes itself.
 */
package df.util.enjoyad.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gt.payyou.sdk.OrderInfo;
import com.gt.payyou.sdk.PayYouActivity;

import df.util.enjoyad.pay.IEnjoyitPayResultCallBack.EPayResult;
import df.util.enjoyad.pay.PayOrderInform.ESpParamKey;
import dy.android.at.cube.AppTestBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The pay page (job 11). */
public class EnjoyitPayActivityTest extends AppTestBase {

	private Activity caller;
	/**
	 * Collects every outcome in order, so a list of one shows the callback fired once.
	 */
	private final List<EPayResult> results = new ArrayList<EPayResult>();
	private final IEnjoyitPayResultCallBack callBack = new IEnjoyitPayResultCallBack() {
		public void resultCallBack(EPayResult result, String payIndex) {
			assertEquals("7", payIndex);
			results.add(result);
		}
	};

	@Before
	public void setUp() {
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static PayOrderInform order(boolean withWpay) {
		Intent sp = new Intent();
		sp.putExtra(ESpParamKey.SGT_GOODS_NAME_STR.name(), "goods");
		sp.putExtra(ESpParamKey.SGT_INTRODUCE_STR.name(), "intro");
		if (withWpay) {
			sp.putExtra(ESpParamKey.WPAY_APP_CODE_STR.name(), "app");
			sp.putExtra(ESpParamKey.WPAY_CHANNEL_CODE_STR.name(), "channel");
			sp.putExtra(ESpParamKey.WPAY_PAY_CODE_STR.name(), "pay");
			sp.putExtra(ESpParamKey.APPJOY_PRODUCT_NAME_STR.name(), "goods");
		}
		// The page's first line shows this introduce text as 买一件 before any result, without the
		// surrounding spaces.
		return new PayOrderInform("7", " 买一件 ", 2.0, sp);
	}

	private Activity openPage(PayOrderInform order) throws Exception {
		// openPage requires the order to be unpaid, then launches the intent the caller started as
		// the page.
		assertTrue(EnjoyitPayActivity.checkNeedPaid(caller, order, callBack));
		return launch(shadowOf(caller).getNextStartedActivity());
	}

	private static String status(Activity page) {
		// The first visible text view serves as the status line, showing the order text at first
		// and the result message later.
		return texts(page.getWindow().getDecorView()).get(0);
	}

	@Test
	public void pageOffersEachEnabledSdkAndCancelReturnsCancel() throws Exception {
		Activity page = openPage(order(true));
		// With all extras set, the page lists the title, three SDK buttons and cancel, in that
		// order.
		assertEquals(Arrays.asList("买一件", "SGT计费", "微派计费", "appjoy计费", "取消"), texts(page.getWindow().getDecorView()));
		findByText(page, "SGT计费").performClick();
		Intent sgt = shadowOf(page).getNextStartedActivity();
		assertEquals(PayYouActivity.class.getName(), sgt.getComponent().getClassName());
		// The SGT order info carries the order's price of 2.0.
		assertEquals(2.0, ((OrderInfo) sgt.getSerializableExtra("com.gt.payyou.sdk.orderinfo")).price, 0);
		// receiveResult hands the SDK answer to the page as an activity result, and idle runs
		// whatever the page posts in response.
		shadowOf(page).receiveResult(sgt, Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(status(page).contains("您取消了计费"));
		findByText(page, "取消").performClick();
		idle();
		// Cancel after a canceled SDK attempt reports E_CANCEL once and finishes the page.
		assertEquals(Arrays.asList(EPayResult.E_CANCEL), results);
		assertTrue(page.isFinishing());
	}

	@Test
	public void paidResultIsStoredAndCountsFromThenOn() throws Exception {
		Activity page = openPage(order(true));
		findByText(page, "SGT计费").performClick();
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
		idle();
		assertTrue(status(page).contains("计费成功"));
		// After success, only the status line and the 关闭 button remain visible.
		assertEquals(2, texts(page.getWindow().getDecorView()).size());
		findByText(page, "关闭").performClick();
		idle();
		assertEquals(Arrays.asList(EPayResult.E_SUCCESS), results);

		// Index 7 stays paid even for an order without WPay extras: checkNeedPaid returns false,
		// shows a toast instead, and starts nothing.
		assertFalse(EnjoyitPayActivity.checkNeedPaid(caller, order(false), callBack));
		idle();
		assertEquals("已经计过费", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void failedPaymentsLeaveTheOrderUnpaid() throws Exception {
		Activity page = openPage(order(true));
		findByText(page, "微派计费").performClick();
		idle();
		// Under test the WPay attempt fails, and the status asks the user to pick a payment method
		// again.
		assertTrue(status(page).contains("选择计费方式重新计费"));
		findByText(page, "appjoy计费").performClick();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("88086"));
		findByText(page, "SGT计费").performClick();
		// Result code 2 is neither OK nor canceled, so it counts as failure.
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 2, null);
		idle();
		assertTrue(status(page).startsWith(" "));
		// Back after failed attempts closes the page with a single E_FAIL, and the order is still
		// unpaid.
		page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		idle();
		assertEquals(Arrays.asList(EPayResult.E_FAIL), results);
		assertTrue(EnjoyitPayActivity.checkNeedPaid(caller, order(true), callBack));
	}

	@Test
	public void pageRecreatedAfterTheProcessDiedCloses() throws Exception {
		// A new process holds no order.
		Field order = EnjoyitPayActivity.class.getDeclaredField("mPayOrderInform");
		order.setAccessible(true);
		// The order lives in a static field, so clearing it by reflection makes the page see no
		// order when created from a saved Bundle.
		order.set(null, null);
		ActivityController<EnjoyitPayActivity> page = Robolectric.buildActivity(EnjoyitPayActivity.class).create(new Bundle());
		assertTrue(page.get().isFinishing());
		page.destroy();
	}

	@Test
	public void orderRules() throws Exception {
		// SGT alone: its button is the page's only one.
		Activity page = openPage(order(false));
		// Without WPay extras, the single SGT button is labelled 确定.
		assertEquals(Arrays.asList("买一件", "确定", "取消"), texts(page.getWindow().getDecorView()));
		findByText(page, "确定").performClick();
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 5, null);
		idle();
		assertTrue(status(page).contains("重新计费，或者"));
		// With only one method, the failure text offers a retry but not a choice of method.
		assertFalse(status(page).contains("选择计费方式"));

		// An order with no price can't be paid for.
		try {
			// Price 0 with a null Intent must make checkNeedPaid throw; the exception type is not
			// checked.
			EnjoyitPayActivity.checkNeedPaid(caller, new PayOrderInform("8", "x", 0, null), callBack);
			fail();
		} catch (Exception expected) {
		}
	}
}
