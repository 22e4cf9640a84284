/*
 * Shows the signed-in user's account screen as a fragment hosted by MainMenuActivity, whose
 * SharedPreferences, PayInfo, request parameter map and request starters it borrows. The lifecycle
 * callbacks keep a needFlush flag in preferences set to true. onStart combines that flag with
 * isLogin to issue a balance enquiry through updateAccount. Click handlers load PayInfo and the
 * host's parameter map with a doAction and start a request. getData takes the parsed
 * EpaymentXMLData and uses the doAction, the application name and the id and index fields left by
 * the click to update the balances or open the next screen. Balances appear through a short
 * counting animation driven by MybalanceHandler.
 */
package com.vallanor.impay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallanor.impay.base.Constants;
import com.vallanor.impay.data.PayInfo;
import com.vallanor.impay.encoder.MoneyEncoder;
import com.vallanor.impay.https.HttpsUtils;
import com.vallanor.impay.protocol.BankQueryResponseMessage;
import com.vallanor.impay.protocol.MySwiperResponse;
import com.vallanor.impay.protocol.QueryUserInfoResponse;
import com.vallanor.impay.tinyshop.MyTinyShopActivity;
import com.vallanor.impay.ui.suifutong.R;
import com.vallanor.impay.utils.LogUtil;
import com.vallanor.impay.xml.EpaymentXMLData;

import org.json.simple.parser.ParseException;

public class AccountManageActivity extends Fragment{
	private final  String[] accountArr={"企业账户","个人账户"};
	private  SharedPreferences mSettings;
	private MyOnViewClickListener view_listener = null;
	private TextView tv_account,tv_balance,tv_btc_balance,tv_name,tv_cash,tv_trans,tv_auth;
	private String phoneNumber = "";
	private String balance = "";
	private String btc_balance = "";
	private PayInfo payInfo;
	/**
	 * View id of the last user-info button pressed (tv_fill_userInfo or tv_auth); getData reads it
	 * to pick ShowUserInfoActivity2 for tv_auth and ShowUserInfoActivity otherwise.
	 */
	private int id = 0;
	/**
	 * Fragment-level flag, separate from the host's isRunning field; actionThread1 posts its
	 * result, and case 263 of myMessageHandler shows errors, only while it is true.
	 */
	boolean isRunning = false;
	private HttpsUtils mHttpsUtil = null;
	public EpaymentXMLData mEXMLData2 = null;
	/**
	 * Holds the HttpsUtils exception message from the last failed actionThread1 post; a non-empty
	 * value is what case 263 of myMessageHandler shows.
	 */
	String strException = "";
	private String realName;
	/**
	 * Set from the balance enquiry or the QueryUserCash reply, then forwarded as intent extras to
	 * the screens opened from the GetBankCardList2 reply.
	 */
	private String cashAmt;
	private String cashAvailableAmt;
	private String remark = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtil.printError(this.getClass().getSimpleName(), "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		getActivity().findViewById(R.id.header_title).setVisibility(View.GONE);
		// The fragment assumes its host is MainMenuActivity; these casts throw ClassCastException
		// for any other host.
		mSettings = ((MainMenuActivity)getActivity()).mSettings;
		// Forces the next onStart to query the balance; only a successful JFPalAcctEnquiry reply
		// in getData clears this flag.
		mSettings.edit().putBoolean("needFlush", true).commit();
		payInfo = ((MainMenuActivity)getActivity()).payInfo;
		((MainMenuActivity)getActivity()).setIsCheckStatus(false);
		view_listener = new MyOnViewClickListener();
		tv_account = (TextView)getActivity().findViewById(R.id.tv_account);
		tv_balance = (TextView)getActivity().findViewById(R.id.tv_balance);
		tv_btc_balance = (TextView)getActivity().findViewById(R.id.tv_btc_balance);
		tv_name = (TextView)getActivity().findViewById(R.id.account_name);
		tv_cash = (TextView)getActivity().findViewById(R.id.tv_cash);
		tv_trans = (TextView)getActivity().findViewById(R.id.tv_trans);
		// All these rows and labels share one listener, which branches on the clicked view's id.
		getActivity().findViewById(R.id.rl_cash).setOnClickListener(view_listener);
		getActivity().findViewById(R.id.rl_trans_recode).setOnClickListener(view_listener);
		getActivity().findViewById(R.id.rl_my_tiny_shop).setOnClickListener(view_listener);
		getActivity().findViewById(R.id.rl_04).setOnClickListener(view_listener);
		getActivity().findViewById(R.id.tv_fill_userInfo).setOnClickListener(view_listener);
		getActivity().findViewById(R.id.tv_auth).setOnClickListener(view_listener);
		getActivity().findViewById(R.id.tv_param2).setOnClickListener(view_listener);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtil.printError(this.getClass().getSimpleName(), "onCreateView");

		return inflater.inflate(R.layout.account_manage, container, false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LogUtil.printError(this.getClass().getSimpleName(), "onCreate");
	}

	@Override
	public void onPause() {
		super.onPause();

		LogUtil.printError(this.getClass().getSimpleName(), "onPause");

		// Setting needFlush here means that coming back to this fragment after any pause queries
		// the balance again.
		mSettings.edit().putBoolean("needFlush", true).commit();

	}
	@Override
	public void onStart() {
		super.onStart();

		// Both conditions must hold, so a logged-out user or an already refreshed balance skips
		// the request.
		if (mSettings.getBoolean("isLogin", false)&&mSettings.getBoolean("needFlush", true)) {


			updateAccount();

		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		LogUtil.printError(this.getClass().getSimpleName(), "onDestroy");
		mSettings.edit().putBoolean("needFlush", true).commit();
	}

	@Override
	public void onAttach(Activity activity) {

		LogUtil.printError(this.getClass().getSimpleName(),"onAttach");


		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		LogUtil.printError(this.getClass().getSimpleName(),"onResume");
		super.onResume();

	}

	/**
	 * Rechecks needFlush and also requires MainMenuActivity.currTab to be 1. Cached preference
	 * values, with ￥0.00 as the balance fallback, are shown first so the screen is filled before
	 * any reply. The request is then built in the host's parameter map with account type 00 and
	 * started with a wait message.
	 */
	void updateAccount() {
		if (MainMenuActivity.currTab == 1&&mSettings != null
				&& mSettings.getBoolean("needFlush", false)){
			phoneNumber = mSettings.getString("BINDPHONENUM", "");

			tv_account.setText(mSettings.getString("BINDPHONENUM", ""));
			tv_name.setText(mSettings.getString("realName", ""));

			tv_balance.setText(mSettings.getString("ACCOUNT_BALANCE", "￥0.00"));
			tv_btc_balance.setText(mSettings.getString(
					"ACCOUNT_BALANCE_BTC", "￥0.00"));

			payInfo.setDoAction("JFPalAcctEnquiry");
			((MainMenuActivity) getActivity()).isRunning = true;
			((MainMenuActivity) getActivity()).AddHashMap(
					"mobileNo", mSettings.getString(
							"BINDPHONENUM", ""));
			((MainMenuActivity) getActivity()).AddHashMap(
					"acctType", "00");


			payInfo.setParam(((MainMenuActivity) getActivity()).params);
			((MainMenuActivity) getActivity())
					.startAction(getResources().getString(
							R.string.msg_wait_to_query_balance),
							false);
		}
	}

	@Override
	public void onDestroyView() {
		view_listener = null;
		System.gc();
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		System.gc();
		super.onDetach();
	}

	/**
	 * Handles messages posted by actionThread1. What 0 stores the reply JSON under
	 * Constants.bankHeadListString when the result is 0000 and the JSON is non-empty; if
	 * mEXMLData2 is null, the resulting exception is only printed by the catch.
	 */
	Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				try {
					if (mEXMLData2.getResultValue()
							.equals("0000")) {
						if (!"".equals(mEXMLData2.getJSONData())) {
							((MainMenuActivity) getActivity()).isRunning = false;

							mSettings
									.edit()
									.putString(
											Constants.bankHeadListString,
											mEXMLData2.getJSONData())
									.commit();
						}
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

				break;
			// For 263, nothing is shown and super.handleMessage is skipped when isRunning is
			// false. Otherwise strException is toasted if it is set or there is no reply object,
			// and the no-response message is toasted when the reply carries no result code.
			case 263:
				Thread.currentThread().interrupt();
				if (isRunning) {
					if (mEXMLData2 == null || !strException.equals(""))
						Toast.makeText(getActivity(), strException,
								Toast.LENGTH_SHORT).show();
					else if (mEXMLData2.getResultValue() == null)

						Toast.makeText(
								getActivity(),getResources()
										.getString(
												R.string.msg_error_net_no_response),
								Toast.LENGTH_SHORT).show();

				} else
					return;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Routes clicks by view id. Most branches fill payInfo and the host's parameters, then start a
	 * request whose reply getData interprets through the doAction, id or index set here.
	 */
	class MyOnViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.tv_param2){
				Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_not_support_funtion), Toast.LENGTH_SHORT).show();
			}else if(v.getId() == R.id.rl_cash){
				// Withdrawal is allowed only when authFlag is exactly 3; a missing flag defaults
				// to 0 and shows the fill-in-and-authenticate message.
				String flag = mSettings.getString("authFlag", "0");
				if(!"3".equals(flag)){
					Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_fill_userinfo_and_auth_first), Toast.LENGTH_SHORT).show();
				}else{
					payInfo.setDoAction("GetBankCardList2");
					// index 1 makes getData's GetBankCardList2 branch check the bank count instead
					// of opening RecvBankListActivity.
					index =1;
					payInfo.setCardType("01");
					payInfo.setCardIdx("00");
					// Card type 01, index 00 and count 20 are sent both in payInfo and in the
					// host's parameter map.
					payInfo.setCardNum("20");
					((MainMenuActivity) getActivity()).AddHashMap("mobileNo", payInfo.getPhoneNum());
					((MainMenuActivity) getActivity()).AddHashMap("bindType", "01");
					((MainMenuActivity) getActivity()).AddHashMap("cardIdx", "00");
					((MainMenuActivity) getActivity()).AddHashMap("cardNum", "20");
					((MainMenuActivity) getActivity()).isRunning = false;
					((MainMenuActivity) getActivity()).startAction(getResources().getString(
							R.string.msg_wait_to_query), true);
				}

			}else if(v.getId() == R.id.rl_trans_recode){
				Intent it = new Intent(getActivity(),TransactionRecordActivity.class);
				startActivity(it);
			}else if(v.getId() == R.id.rl_my_tiny_shop){
				final String authFlag = mSettings.getString("authFlag", "0");
				// The shop opens for authFlag 2 or 3; any other value asks the user to fill in
				// their information first.
				if(!"2".equals(authFlag) && !"3".equals(authFlag)){
					Dialog alertDialog = new AlertDialog.Builder(getActivity()).
							setMessage(R.string.text_fill_user_info_first).
							setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent it = new Intent(getActivity(), FillUserInfoActivity.class);
									// Flag 0 opens the form editable and 1 or 4 opens it
									// read-only; any other flag adds no readOnlyFlag extra.
									if("0".equals(authFlag)){
										it.putExtra("readOnlyFlag", false);

									}else if("1".equals(authFlag) || "4".equals(authFlag)){
										it.putExtra("readOnlyFlag", true);
									}
									startActivity(it);
								}
							}).
							setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							})
							.create();					
					alertDialog.show();
				}else{
					Intent it = new Intent(getActivity(),MyTinyShopActivity.class);
					startActivity(it);
				}
			}else if(v.getId() == R.id.TextView05){
			}else if(v.getId() == R.id.tv_fill_userInfo){
				// Both user-info buttons send the same UserInfoQuery; id is what lets getData tell
				// them apart when the reply is handled.
				id = R.id.tv_fill_userInfo;
				payInfo.setDoAction("UserInfoQuery");
				((MainMenuActivity) getActivity()).AddHashMap(
						"mobileNo", mSettings.getString(
								"BINDPHONENUM", ""));
				((MainMenuActivity) getActivity())
				.startActionForJson(
						getResources().getString(
								R.string.msg_wait_to_query),
								false);
			}else if(v.getId() == R.id.tv_auth){
				id = R.id.tv_auth;
				payInfo.setDoAction("UserInfoQuery");
				((MainMenuActivity) getActivity()).AddHashMap(
						"mobileNo", mSettings.getString(
								"BINDPHONENUM", ""));
				((MainMenuActivity) getActivity())
				.startActionForJson(
						getResources().getString(
								R.string.msg_wait_to_query),
								false);

			}else if(v.getId() == R.id.rl_04){
				// index 4 makes the GetBankCardList2 reply open RecvBankListActivity.
				index = 4;
				doDrawingAccount();
			}
		}
	}

	/**
	 * Records which flow started the current GetBankCardList2 request: 4 for rl_04 and 1 for
	 * rl_cash. The QueryUserCash chain in getData leaves it unchanged.
	 */
	int index = 0;
	/**
	 * Dispatches on payInfo's doAction first and on the application name second, so a doAction
	 * match wins. Result code "00A0" opens the user info form; other codes do nothing.
	 */
	public void getData(EpaymentXMLData xmlData) {
	    // The application name is matched with contains, so UserInfoQuery and
	    // QueryBindTerminalAndCard may appear anywhere in it.
	    String app = xmlData.getApplication();
		LogUtil.printError(this.getClass().getSimpleName(), "xmlData:" + xmlData.getApplication() + " doAction:" + payInfo.getDoAction());
		// Only result 0000 runs the branches below; 00A0 is compared after upper-casing, so 00a0
		// matches too.
		if (xmlData.getResultValue().equals("0000")) {

			if (payInfo.getDoAction().equals("JFPalAcctEnquiry")) {
				// Type 2 animates tv_btc_balance with getBalanceValue, and type 1 animates
				// tv_balance with getBalanceB.
				setBalanceAnim(2, xmlData.getBalanceValue());
				setBalanceAnim(1, xmlData.getBalanceB());

				cashAmt = xmlData.getBalanceValue();
				cashAvailableAmt = xmlData.getBalanceB();

				// Clearing needFlush stops onStart from repeating the enquiry until a lifecycle
				// callback sets the flag again.
				mSettings.edit().putBoolean("needFlush", false)
				.commit();
			}else if(payInfo.getDoAction().equals("QueryUserCash")){
				realName = xmlData.getRealName();
				cashAmt = xmlData.getCashAmt();
				mSettings.edit().putString("realName", realName).commit();
				// A successful QueryUserCash reply at once chains a GetBankCardList2 request with
				// the same card parameters the withdrawal click uses.
				payInfo.setDoAction("GetBankCardList2");
				payInfo.setCardType("01");
				payInfo.setCardIdx("00");
				payInfo.setCardNum("20");
				((MainMenuActivity) getActivity()).AddHashMap("mobileNo", payInfo.getPhoneNum());
				((MainMenuActivity) getActivity()).AddHashMap("bindType", "01");
				((MainMenuActivity) getActivity()).AddHashMap("cardIdx", "00");
				((MainMenuActivity) getActivity()).AddHashMap("cardNum", "20");
				((MainMenuActivity) getActivity()).isRunning = false;
				((MainMenuActivity) getActivity()).startAction(getResources().getString(
						R.string.msg_wait_to_query), true);
			}else if(app.contains("UserInfoQuery")){
				// The JSON is read from the host's mEXMLData rather than from the xmlData
				// argument.
				String jsonString = ((MainMenuActivity)getActivity()).mEXMLData.getJSONData();
				LogUtil.printInfo(jsonString);
				QueryUserInfoResponse queryUserResponse = new QueryUserInfoResponse();
				try {
					// On a ParseException the stored authFlag is left as it was, and the routing
					// below uses that older value.
					queryUserResponse.parseResponse(jsonString);
					remark = queryUserResponse.getUserInfo().getRemark();
					mSettings.edit().putString("authFlag", queryUserResponse.getUserInfo().getAuthFlag())
					.putString("reMark",queryUserResponse.getUserInfo().getRemark())
					.commit();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(id == R.id.tv_auth){//认证
					String flag = mSettings.getString("authFlag", "0");
					if("0".equals(flag)){//未填写用户信息
						Intent it = new Intent(getActivity(),FillUserInfoActivity.class);
						it.putExtra("actionType", 2);
						startActivity(it);
					}else{//其他状态：跳转到用户信息展示页面
						Intent it = new Intent(getActivity(),ShowUserInfoActivity2.class);
						startActivity(it);
					}

				}else{
					String flag = mSettings.getString("authFlag", "0");
					if("0".equals(flag)){//未填写用户信息
						Intent it = new Intent(getActivity(),FillUserInfoActivity.class);
						it.putExtra("actionType", 2);
						startActivity(it);
					}else{//其他状态：跳转到用户信息展示页面
						Intent it = new Intent(getActivity(),ShowUserInfoActivity.class);
						startActivity(it);
					}
				}	
			}else if(app.contains("QueryBindTerminalAndCard")){
				String jsonString = ((MainMenuActivity)getActivity()).mEXMLData.getJSONData();
				LogUtil.printInfo(jsonString);
				MySwiperResponse swiperResponse = new MySwiperResponse();
				try {
					// A parse failure is only printed; the list screen still opens with whatever
					// getMySwiperList returns.
					swiperResponse.parseResponse(jsonString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Intent it = new Intent(getActivity(),MyswiperListActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("mswiperlist", swiperResponse.getMySwiperList());
				it.putExtras(mBundle);
				startActivity(it);
			}else if(payInfo.getDoAction().equals("GetBankCardList2")){
				if (index == 4) {
					Intent it = new Intent(getActivity(), RecvBankListActivity.class);
					it.putExtra("realName", mSettings.getString("realName", ""));
					it.putExtra("cashAmt", cashAmt);
					it.putExtra("bankInfo", xmlData.getJSONData());

					it.putExtra("bindType", "01");
					it.putExtra("itemFailure", true);

					startActivity(it);
				} else {
					BankQueryResponseMessage bankResponse = new BankQueryResponseMessage();
					try {
						bankResponse.parseResponse(xmlData.getJSONData());
					} catch (ParseException e) {
						e.printStackTrace();
						// A malformed bank list ends handling without opening any screen.
						return;
					}

					// With no bound card, BankDetailActivity receives the amounts without bank
					// data; otherwise BusinessToCashActivity also receives the raw bank list JSON.
					if (bankResponse.getBankCount()==0) {

						Intent it = new Intent(getActivity(), BankDetailActivity.class);
						it.putExtra("bindType", payInfo.getCardType());
						it.putExtra("realName", mSettings.getString("realName", ""));
						it.putExtra("cashAmt", cashAmt);
						it.putExtra("cashAvailableAmt", cashAvailableAmt);

						startActivity(it);
					}else{

						Intent it = new Intent(getActivity(),BusinessToCashActivity.class);
						it.putExtra("realName", mSettings.getString("realName", ""));
						it.putExtra("cashAmt", cashAmt);
						it.putExtra("cashAvailableAmt", cashAvailableAmt);
						it.putExtra("bankInfo", xmlData.getJSONData());
						it.putExtra("bindType", payInfo.getCardType());
						startActivity(it);
					}

				}
			}
		}else if(xmlData.getResultValue().toUpperCase().equals("00A0")){
			final Intent it = new Intent(getActivity(),FillUserInfoActivity.class);
			it.putExtra("actionType", 1);
			startActivity(it);
				
			
		}
	}

	/**
	 * A null value leaves the text view untouched. The value must parse as a long, because
	 * Long.parseLong throws NumberFormatException, which is not caught here. Each call builds a
	 * new 30-step MybalanceHandler bound to the calling thread's Looper, so the two balances keep
	 * separate running totals.
	 */
	private void setBalanceAnim(int textViewType, String balanceValue) {
		if(balanceValue!=null){
			LogUtil.printError(balanceValue);


			long balance = Long.parseLong(balanceValue);
			Handler mBalanceHandler = new MybalanceHandler(30, balanceValue);
			Message msg = new Message();
			msg.obj = balance;
			msg.arg1 = 30;

			if (textViewType == 1) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			mBalanceHandler.sendMessage(msg);
		}

	}

	/**
	 * Counts a text view up to a balance over TIMES frames sent 50 ms apart. Example with TIMES 30
	 * and balance 3000: the frames show 0, 100, 200 up to 2700, then the message with arg1 2
	 * writes 2800 and at once overwrites it with the formatted balanceValue. A balance under 30
	 * gives a step of 0 and stays at 0 until that last frame.
	 */
	class MybalanceHandler extends Handler {
		long showBalance1 = 0;
		long showBalance2 = 0;
		int TIMES = 30;
		String balanceValue;

		@SuppressLint("HandlerLeak")
		public MybalanceHandler(int times,String balanceValue) {
			super();
			TIMES = times;
			this.balanceValue =balanceValue;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			long balance = ((Long) msg.obj).longValue();

			if (msg.what  == 1) {
				int count = msg.arg1;

				// arg1 equal to TIMES marks the first frame and resets the running total to 0;
				// later frames add balance / TIMES using integer division.
				if (count == TIMES)
					showBalance1 = 0;
				else
					showBalance1 = showBalance1 + balance / TIMES;

				tv_balance.setText(MoneyEncoder.decodeFormat(""
						+ showBalance1));

				msg = new Message();

				msg.obj = balance;
				msg.what = 1;
				count--;
				msg.arg1 = count;
				// Frames stop after arg1 2, so 29 messages and 28 delays of 50 ms, about 1.4 s,
				// pass before the exact string is shown.
				if (count > 1) {
					sendMessageDelayed(msg, 50);
				} else
					tv_balance.setText(MoneyEncoder.decodeFormat(""
							+ balanceValue));

			} else if (msg.what == 2) {
				int count = msg.arg1;

				if (count == TIMES)
					showBalance2 = 0;
				else
					showBalance2 = showBalance2 + balance / TIMES;

				LogUtil.printInfo("showBalance:"+showBalance2);
				LogUtil.printInfo("balance:"+balance);
				LogUtil.printInfo("balanceValue:"+balanceValue);


				tv_btc_balance.setText(MoneyEncoder
						.decodeFormat("" + showBalance2));

				msg = new Message();
				msg.obj = balance;
				msg.what = 2;
				count--;
				msg.arg1 = count;
				if (count > 1) {
					sendMessageDelayed(msg, 50);
				} else
					tv_btc_balance.setText(MoneyEncoder
							.decodeFormat("" + balanceValue));
			}

		}
	}

	/**
	 * Posts payInfo through the HttpsUtils singleton and, while the fragment's isRunning is set,
	 * reports back through myMessageHandler.
	 */
	class actionThread1 implements Runnable {
		PayInfo payInfo;

		public actionThread1(PayInfo payInfo) {
			this.payInfo = payInfo;
		}

		public void run() {
			try {
				mHttpsUtil = HttpsUtils.getInstance();
				mHttpsUtil.HttpsPost(true,payInfo.getDoAction(), payInfo);
			} catch (Exception e) {
				// On failure the exception message is saved for case 263 of myMessageHandler to
				// display.
				strException = mHttpsUtil.getExceptionMsg();
				e.printStackTrace();
			}
			if (isRunning) {
				Message m = new Message();
				// Message.what defaults to 0, so any doAction other than GetUserMugshot is handled
				// as case 0.
				if (payInfo.getDoAction().equals("GetBankList"))
					m.what = 0;
				else if (payInfo.getDoAction().equals("GetUserMugshot"))
					m.what = 1;

				myMessageHandler.sendMessage(m);
			}

		}
	}
	/**
	 * Starts the GetBankCardList2 request for the rl_04 flow with the same card parameters as the
	 * withdrawal click. It clears the fragment's own isRunning, while the rl_cash branch clears
	 * the host's flag instead.
	 */
	private void doDrawingAccount() {

		payInfo.setDoAction("GetBankCardList2");
		payInfo.setCardType("01");
		payInfo.setCardIdx("00");
		payInfo.setCardNum("20");
		((MainMenuActivity) getActivity()).AddHashMap("mobileNo", payInfo.getPhoneNum());
		((MainMenuActivity) getActivity()).AddHashMap("bindType", "01");
		((MainMenuActivity) getActivity()).AddHashMap("cardIdx", "00");
		((MainMenuActivity) getActivity()).AddHashMap("cardNum", "20");
		isRunning = false;
		((MainMenuActivity) getActivity()).startAction(getResources().getString(
				R.string.msg_wait_to_query), true);

	}
}
