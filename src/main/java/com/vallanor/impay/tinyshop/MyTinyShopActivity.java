/*
 * TempActivity screen titled with the tiny-shop string, set after super.onCreate so it replaces
 * earlier titles.
 */
package com.vallanor.impay.tinyshop;

import android.os.Bundle;

import com.vallanor.impay.activity.TempActivity;
import com.vallanor.impay.ui.suifutong.R;

public class MyTinyShopActivity extends TempActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle(R.string.title_my_tiny_shop);
	}

}
