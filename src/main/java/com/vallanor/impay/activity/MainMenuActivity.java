package com.vallanor.impay.activity;

import android.os.Bundle;

import com.vallanor.impay.base.BaseActivity;
import com.vallanor.impay.ui.suifutong.R;
import com.vallanor.impay.xml.EpaymentXMLData;

/** The start screen: shows the account page as tab 1 and hands it the server's replies. */
public class MainMenuActivity extends BaseActivity {
	/** The tab shown; 1 is the account page. */
	public static int currTab = 1;
	private boolean isCheckStatus = true;
	private AccountManageActivity accountFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		initTitle(R.string.title_account);
		initNetwork();
		currTab = 1;
		accountFragment = new AccountManageActivity();
		getSupportFragmentManager().beginTransaction().add(R.id.content, accountFragment).commit();
	}

	public void setIsCheckStatus(boolean isCheckStatus) {
		this.isCheckStatus = isCheckStatus;
	}

	public void startActionForJson(String message, boolean cancelable) {
		startAction(message, cancelable);
	}

	@Override
	protected void handleResult(EpaymentXMLData result) {
		accountFragment.getData(result);
	}
}
