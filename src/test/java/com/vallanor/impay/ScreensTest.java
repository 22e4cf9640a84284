/*
 * Robolectric checks of the reader setting, whose items arrive from a background thread, of the
 * reader help page, whose address follows the phone brand, and of TempActivity's title.
 */
package com.vallanor.impay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallanor.impay.activity.SwiperDetectHelpActivity;
import com.vallanor.impay.activity.SwiperSettingActivity;
import com.vallanor.impay.activity.TempActivity;
import com.vallanor.impay.ui.suifutong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Row containers in the order of the reader types, one item each.
	 */
	private static final int[] ROWS = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6,
			R.id.item7 };

	private static SwiperSettingActivity openSwiperSetting() throws InterruptedException {
		SwiperSettingActivity activity = Robolectric.buildActivity(SwiperSettingActivity.class).setup().get();
		// The items are added once a background thread has posted to the main thread.
		for (int i = 0; i < 100 && ((ViewGroup) activity.findViewById(R.id.item7)).getChildCount() == 0; i++) {
			// Up to 100 rounds of 20 ms; the last row filling is taken as the sign that the items
			// are in.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static View item(SwiperSettingActivity activity, int row) {
		// Each row's single child is its reader item.
		return ((ViewGroup) activity.findViewById(ROWS[row])).getChildAt(0);
	}

	@Test
	public void swiperSettingSavesAndTicksTheTappedReader() throws Exception {
		SwiperSettingActivity activity = openSwiperSetting();
		// Expected labels, row by row, in the reader type order.
		String[] names = { "CA-1", "CZ-1", "EA-1", "IZ-1", "IY-1", "MZ-1", "IA-1" };
		for (int row = 0; row < ROWS.length; row++) {
			assertEquals(1, ((ViewGroup) activity.findViewById(ROWS[row])).getChildCount());
			assertEquals(names[row], ((TextView) item(activity, row).findViewById(R.id.txt)).getText().toString());
		}
		// Auto-detect is on at first: the items are greyed and take no tap.
		assertFalse(item(activity, 2).isEnabled());
		assertEquals(0.5f, item(activity, 2).getAlpha(), 0f);

		((ToggleButton) activity.findViewById(R.id.toggle_swiper)).performClick();
		// Turning auto-detect off enables the items; checkedPerformClick fails on a disabled or
		// hidden view, and true means a click listener took the tap.
		assertTrue(shadowOf(item(activity, 2)).checkedPerformClick());
		SharedPreferences settings = activity.mSettings;
		// The stored id follows DeviceTool's numbering: row 2 is the third type, 8193 + 2 = 8195.
		assertEquals(8195, settings.getInt("swiper_name", 0));
		assertEquals(2, settings.getInt("swiper_pos", -1));
		// Only the tapped item shows its tick.
		assertEquals(View.VISIBLE, item(activity, 2).findViewById(R.id.rl_checked).getVisibility());
		assertEquals(View.GONE, item(activity, 0).findViewById(R.id.rl_checked).getVisibility());

		// A fresh screen reads the saved position back and ticks the same item.
		SwiperSettingActivity reopened = openSwiperSetting();
		assertEquals(View.VISIBLE, item(reopened, 2).findViewById(R.id.rl_checked).getVisibility());
		assertEquals(View.GONE, item(reopened, 0).findViewById(R.id.rl_checked).getVisibility());
	}

	@Test
	public void swiperHelpLoadsTheBundledPageThenTheBrandsHelp() throws Exception {
		// The brand is set before building, since the page picks its address during setup.
		ShadowBuild.setBrand("Xiaomi");
		SwiperDetectHelpActivity listed = Robolectric.buildActivity(SwiperDetectHelpActivity.class).setup().get();
		// Opening and closing the bundled page proves the asset ships with the app; open throws if
		// it is missing.
		listed.getAssets().open("web/www/30003/view/help.html").close();
		assertEquals("https://help.example/static/help/view/help.html#!/phone/xiaomi",
				shadowOf((WebView) listed.findViewById(R.id.webview)).getLastLoadedUrl());

		// A brand not listed falls back to the "other" page.
		ShadowBuild.setBrand("Nokia");
		SwiperDetectHelpActivity other = Robolectric.buildActivity(SwiperDetectHelpActivity.class).setup().get();
		WebView webView = (WebView) other.findViewById(R.id.webview);
		assertEquals("https://help.example/static/help/view/help.html#!/phone/other",
				shadowOf(webView).getLastLoadedUrl());
		// A link off the help site opens in the browser, not in the app's WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/"));
		assertEquals("https://help.example/static/help/view/help.html#!/phone/other",
				shadowOf(webView).getLastLoadedUrl());
		// The link leaves as the data of a newly started activity.
		assertEquals("http://other.example/", shadowOf(other).getNextStartedActivity().getDataString());
	}

	@Test
	public void tempPageShowsTheTitleHandedIn() {
		// TempActivity shows the "title" extra in its header.
		Intent intent = new Intent().putExtra("title", "关于我们");
		TempActivity activity = Robolectric.buildActivity(TempActivity.class, intent).setup().get();
		assertEquals("关于我们", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
	}
}
