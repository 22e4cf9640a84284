/*
 * Shows the activity_temp layout with a title taken from the launching intent's "title" extra,
 * which is null when the extra is absent.
 */
package com.vallanor.impay.activity;

import android.os.Bundle;

import com.vallanor.impay.base.BaseActivity;
import com.vallanor.impay.ui.suifutong.R;
import com.vallanor.impay.xml.EpaymentXMLData;

public class TempActivity extends BaseActivity {

	String title;

	@Override
	protected void handleResult(EpaymentXMLData result) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp);
		title = getIntent().getStringExtra("title");
		initTitle(title);
	}

}
