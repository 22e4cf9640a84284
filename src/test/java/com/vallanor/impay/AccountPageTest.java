/*
 * Robolectric tests that sign a phone number in and open MainMenuActivity or
 * TransactionRecordActivity against a payment server stub started fresh for each test. They check
 * what the screens show, toast, store in settings and start. Requests run on a real background
 * thread, so settle follows each step that sends one. Each phone number is one server-side case,
 * such as a verified user, one under review or one without user info. Started intents are taken
 * one at a time, so each started call consumes one.
 */
package com.vallanor.impay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallanor.impay.activity.BankDetailActivity;
import com.vallanor.impay.activity.BusinessToCashActivity;
import com.vallanor.impay.activity.FillUserInfoActivity;
import com.vallanor.impay.activity.MainMenuActivity;
import com.vallanor.impay.activity.RecvBankListActivity;
import com.vallanor.impay.activity.ShowUserInfoActivity;
import com.vallanor.impay.activity.ShowUserInfoActivity2;
import com.vallanor.impay.activity.TransactionRecordActivity;
import com.vallanor.impay.activity.TransactionRecordDetail;
import com.vallanor.impay.stubs.PaymentServerStub;
import com.vallanor.impay.stubs.SignInStub;
import com.vallanor.impay.tinyshop.MyTinyShopActivity;
import com.vallanor.impay.ui.suifutong.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account page's rows and balances and the transaction records, from MainMenuActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {
	/**
	 * Replaced in serverErrorsAreShown, so stopServer stops the instance started last.
	 */
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = PaymentServerStub.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Sign-in comes first because onCreate reads the bound phone number from the preferences;
	 * setup runs create, start and resume, and settle waits for the page's opening request.
	 */
	private static MainMenuActivity open(String phone) throws InterruptedException {
		SignInStub.signIn(RuntimeEnvironment.getApplication(), phone);
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Waits for the request in flight to answer, then runs what it posted, animations included. */
	private static void settle() throws InterruptedException {
		// Up to 500 rounds of 20 ms, about 10 s; each round idles the main looper so the posted
		// onResult can run and dismiss the dialog, and with no request in flight the loop ends at
		// once.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs three seconds of delayed main-looper work in fake time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static void tap(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Asserts the next started screen and returns its intent for extra checks.
	 */
	private static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Presses OK on the dialog the tiny shop row shows; only the looper is idled, as no request is
	 * awaited.
	 */
	private static void okTinyShopDialog(Activity activity) {
		activity.findViewById(R.id.rl_my_tiny_shop).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void accountPageCountsUpToTheServersBalances() throws Exception {
		// Opened by hand rather than through open, to read the page before its request answers:
		// the signed-in name and a zero balance, then fen amounts as yuan, 98765 becoming ￥987.65.
		SignInStub.signIn(RuntimeEnvironment.getApplication(), "13800000001");
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals("13800000001", text(activity, R.id.tv_account));
		assertEquals("张三", text(activity, R.id.account_name));
		assertEquals("￥0.00", text(activity, R.id.tv_balance));
		settle();
		assertEquals("￥987.65", text(activity, R.id.tv_balance));
		assertEquals("￥1234.56", text(activity, R.id.tv_btc_balance));
	}

	@Test
	public void withdrawAndTinyShopNeedAuthThenOpenTheirScreens() throws Exception {
		MainMenuActivity activity = open("13800000001");
		// Before verification, withdraw only toasts and starts nothing.
		tap(activity, R.id.rl_cash);
		assertEquals(activity.getString(R.string.msg_error_fill_userinfo_and_auth_first),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Verify fetches the user info, stores authFlag "3" with its remark and opens the
		// verified-info screen; withdraw then carries the name, the amounts in fen, the bind type
		// and the card list.
		tap(activity, R.id.tv_auth);
		started(activity, ShowUserInfoActivity2.class);
		assertEquals("3", activity.mSettings.getString("authFlag", null));
		assertEquals("认证通过", activity.mSettings.getString("reMark", null));

		tap(activity, R.id.rl_cash);
		Intent intent = started(activity, BusinessToCashActivity.class);
		assertEquals("张三", intent.getStringExtra("realName"));
		assertEquals("123456", intent.getStringExtra("cashAmt"));
		assertEquals("98765", intent.getStringExtra("cashAvailableAmt"));
		assertEquals("01", intent.getStringExtra("bindType"));
		assertTrue(intent.getStringExtra("bankInfo").contains("6225880000005678"));

		// No settle: with flag "3" the tiny shop opens at once.
		activity.findViewById(R.id.rl_my_tiny_shop).performClick();
		started(activity, MyTinyShopActivity.class);
	}

	@Test
	public void withdrawWithoutCardOpensBankDetail() throws Exception {
		// After the info query, this user's withdraw opens the bank-detail screen with zero
		// available instead of the withdraw screen.
		MainMenuActivity activity = open("13800000002");
		tap(activity, R.id.tv_fill_userInfo);
		started(activity, ShowUserInfoActivity.class);
		tap(activity, R.id.rl_cash);
		Intent intent = started(activity, BankDetailActivity.class);
		assertEquals("01", intent.getStringExtra("bindType"));
		assertEquals("李四", intent.getStringExtra("realName"));
		assertEquals("0", intent.getStringExtra("cashAvailableAmt"));
	}

	@Test
	public void drawingAccountHandsOnTheRawCardListWithoutAuth() throws Exception {
		// The drawing-account row needs no verification and passes the server's card-list JSON on
		// unchanged, with itemFailure set.
		MainMenuActivity activity = open("13800000001");
		tap(activity, R.id.rl_04);
		Intent intent = started(activity, RecvBankListActivity.class);
		assertEquals("{\"bankList\":[{\"bankName\":\"工商银行\",\"cardNo\":\"6222020000001234\"},"
				+ "{\"bankName\":\"招商银行\",\"cardNo\":\"6225880000005678\"}]}", intent.getStringExtra("bankInfo"));
		assertEquals("123456", intent.getStringExtra("cashAmt"));
		assertTrue(intent.getBooleanExtra("itemFailure", false));
	}

	@Test
	public void userInfoAndTinyShopDialogFollowTheStoredFlag() throws Exception {
		MainMenuActivity activity = open("13800000004");
		// Before the info query, OK opens the form editable; readOnlyFlag's default is the
		// opposite of the expected value, so a missing extra fails.
		okTinyShopDialog(activity);
		assertFalse(started(activity, FillUserInfoActivity.class).getBooleanExtra("readOnlyFlag", true));

		// After the query stores flag "1" (under review), the same OK opens the form read-only.
		tap(activity, R.id.tv_fill_userInfo);
		started(activity, ShowUserInfoActivity.class);
		assertEquals("1", activity.mSettings.getString("authFlag", null));
		assertEquals("资料审核中", activity.mSettings.getString("reMark", null));
		okTinyShopDialog(activity);
		assertTrue(started(activity, FillUserInfoActivity.class).getBooleanExtra("readOnlyFlag", false));

		// This row only toasts that the function is unsupported.
		tap(activity, R.id.tv_param2);
		assertEquals(activity.getString(R.string.msg_error_not_support_funtion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userWithoutInfoIsSentToFillIt() throws Exception {
		MainMenuActivity activity = open("13800000003");
		// Verify gives actionType 2 and stores flag "0"; the default 0 makes a missing extra fail.
		tap(activity, R.id.tv_auth);
		assertEquals(2, started(activity, FillUserInfoActivity.class).getIntExtra("actionType", 0));
		assertEquals("0", activity.mSettings.getString("authFlag", null));
		// The server answers the card list with 00A0 until the user info is filled.
		tap(activity, R.id.rl_04);
		// The drawing-account row also reaches the form, with actionType 1.
		assertEquals(1, started(activity, FillUserInfoActivity.class).getIntExtra("actionType", 0));
	}

	@Test
	public void serverErrorsAreShown() throws Exception {
		// An unregistered number gets a non-success reply, so its message is toasted.
		open("13900000000");
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// With the server down the connection fails, so the network-failure text is toasted and
		// the balance keeps its initial ￥0.00.
		server.stop(0);
		MainMenuActivity activity = open("13800000001");
		assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		assertEquals("￥0.00", text(activity, R.id.tv_balance));
		// A new server, so stopServer has a running one to stop.
		server = PaymentServerStub.start();
	}

	@Test
	public void transactionRecordsPageByTenAndOpenTheirDetail() throws Exception {
		MainMenuActivity account = open("13800000001");
		tap(account, R.id.rl_trans_recode);
		Intent intent = started(account, TransactionRecordActivity.class);
		// Built from the intent the account page started, so its extras reach the records screen.
		ActivityController<TransactionRecordActivity> controller = Robolectric
				.buildActivity(TransactionRecordActivity.class, intent).setup();
		TransactionRecordActivity records = controller.get();
		settle();
		ListView list = (ListView) records.findViewById(R.id.lv_passenger);
		// ListView counts footers: ten records plus the footer that loads the next page.
		assertEquals(10 + 1, list.getCount());
		assertEquals("交易记录", text(records, R.id.header_title));

		// The second page adds the eleventh record and, being the last, drops the footer.
		tap(records, R.id.next_page);
		assertEquals(11, list.getCount());
		assertEquals(0, list.getFooterViewsCount());

		// Position 10 is the eleventh record; its fields come as "code|text".
		list.performItemClick(null, 10, 10);
		String transaction = started(records, TransactionRecordDetail.class).getStringExtra("transaction");
		assertTrue(transaction, transaction.contains("\"localLogNo\":\"000011|000011\""));

		// Back from the detail, page one is shown again with the footer to reach the rest.
		controller.pause().stop().restart().resume();
		settle();
		assertEquals(10 + 1, list.getCount());
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void noTransactionShowsTheNoRecordToast() throws Exception {
		// Opened directly, without the account page's intent: a user with no records gets the
		// no-record toast and no footer.
		SignInStub.signIn(RuntimeEnvironment.getApplication(), "13800000002");
		TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		settle();
		assertEquals(records.getString(R.string.msg_error_no_transaction_record), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) records.findViewById(R.id.lv_passenger)).getFooterViewsCount());
	}
}
