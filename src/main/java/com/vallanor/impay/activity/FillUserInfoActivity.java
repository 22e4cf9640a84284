/*
 * TempActivity screen titled with the fill-user-info string, set after super.onCreate so this
 * title wins.
 */
package com.vallanor.impay.activity;

import android.os.Bundle;

import com.vallanor.impay.ui.suifutong.R;

public class FillUserInfoActivity extends TempActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle(R.string.title_fill_user_info);
	}

}
