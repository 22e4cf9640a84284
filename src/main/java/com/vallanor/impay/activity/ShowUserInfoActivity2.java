/*
 * TempActivity screen titled with the auth string rather than its own name, set after
 * super.onCreate.
 */
package com.vallanor.impay.activity;

import android.os.Bundle;

import com.vallanor.impay.ui.suifutong.R;

public class ShowUserInfoActivity2 extends TempActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle(R.string.title_auth);
	}

}
