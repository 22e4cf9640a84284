package com.vallanor.impay.stubs;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.simple.JSONObject;

/**
 * Stand-in for sign-in, which is not part of this code: writes what sign-in leaves in the app's
 * settings for the account page. The real name comes from the payment server stand-in's data, so
 * that server is started first.
 */
public class SignInStub {
	public static void signIn(Context context, String mobileNo) {
		JSONObject account = PaymentServerStub.account(mobileNo);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isLogin", true)
				.putString("BINDPHONENUM", mobileNo)
				.putString("realName", account == null ? "" : (String) account.get("realName")).commit();
	}
}
