/*
 * Base for screens that call the payment server. A subclass runs initNetwork after onCreate, which
 * builds payInfo around the stored bound phone number. It then sets payInfo's doAction, adds
 * fields with AddHashMap and calls startAction. The post runs on a new thread. Its reply comes
 * back on the main thread to onResult, which closes the progress dialog before handing good
 * replies to handleResult.
 */
package com.vallanor.impay.base;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.vallanor.impay.data.PayInfo;
import com.vallanor.impay.https.HttpsUtils;
import com.vallanor.impay.ui.suifutong.R;
import com.vallanor.impay.xml.EpaymentXMLData;

import java.util.HashMap;

public abstract class BaseActivity extends FragmentActivity {
	public static String TAG = "impay";
	public SharedPreferences mSettings;
	public PayInfo payInfo;
	public boolean isRunning = false;
	public HashMap<String, String> params = new HashMap<String, String>();
	public EpaymentXMLData mEXMLData = null;
	private ProgressDialog progressDialog;

	protected abstract void handleResult(EpaymentXMLData result);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sign-in leaves the bound phone number in these settings.
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
	}

	protected void initNetwork() {
		payInfo = new PayInfo();
		payInfo.setPhoneNum(mSettings.getString("BINDPHONENUM", ""));
	}

	protected void initTitle(String title) {
		((TextView) findViewById(R.id.header_title)).setText(title);
	}

	protected void initTitle(int titleId) {
		initTitle(getString(titleId));
	}

	public void AddHashMap(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Posts payInfo's doAction with the parameters added so far off the main thread. A "0000" or
	 * "00A0" (user info missing) reply goes to handleResult; any other shows the server's message,
	 * no reply the network error.
	 */
	public void startAction(String message, boolean cancelable) {
		// Cancelling the dialog only closes it; the thread still runs and onResult still fires.
		progressDialog = ProgressDialog.show(this, null, message, true, cancelable);
		// The request gets its own copy, so clearing params on the next line leaves the posted
		// fields intact.
		payInfo.setParam(new HashMap<String, String>(params));
		params.clear();
		new Thread() {
			@Override
			public void run() {
				EpaymentXMLData data = null;
				try {
					// HttpsPost rethrows on failure after storing its error text, so data stays
					// null and onResult shows that text.
					data = HttpsUtils.getInstance().HttpsPost(true, payInfo.getDoAction(), payInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final EpaymentXMLData result = data;
				// Toasts and handleResult touch views, so the reply is handled on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onResult(result);
					}
				});
			}
		}.start();
	}

	private void onResult(EpaymentXMLData result) {
		clear();
		if (result == null) {
			Toast.makeText(this, HttpsUtils.getInstance().getExceptionMsg(), Toast.LENGTH_SHORT).show();
		} else if ("0000".equals(result.getResultValue()) || "00A0".equalsIgnoreCase(result.getResultValue())) {
			mEXMLData = result;
			handleResult(result);
		} else {
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	protected void clear() {
		params.clear();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
