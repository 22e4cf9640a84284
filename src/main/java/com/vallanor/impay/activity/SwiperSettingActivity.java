/*
 * Builds a grid of card-reader models and lets the user either pick one or leave detection
 * automatic, saving the choice in mSettings under swiper_name, swiper_pos and
 * SP_SWIPER_AUTO_DETECT. onCreate only measures the screen and has a background thread post
 * message 1. The Handler then does the setup on the main thread: it finds the seven row layouts,
 * loads up to five drawables per model prefix, builds the items, sets up the toggle and restores
 * the checked mark. The order of the items list equals the index each card stores, so
 * setSwiperChecked can address cards by that index.
 */
package com.vallanor.impay.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallanor.impay.base.BaseActivity;
import com.vallanor.impay.cswiper.DeviceTool;
import com.vallanor.impay.ui.suifutong.R;
import com.vallanor.impay.utils.LogUtil;
import com.vallanor.impay.view.SwiperItemView;
import com.vallanor.impay.xml.EpaymentXMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SwiperSettingActivity extends BaseActivity {
	int ScreenWidth, ScrreenHeight;
	GridView gridView1, gridView2;
	List<SwiperItemView> items = new ArrayList<SwiperItemView>();
	List<Integer> drawables_cz;
	List<Integer> drawables_ca;
	List<Integer> drawables_iz;
	List<Integer> drawables_ea;
	List<Integer> drawables_iy;
	List<Integer> drawables_mz;
	List<Integer> drawables_ia;
	/**
	 * Index of the marked card in items. It is refreshed from the stored swiper_pos whenever
	 * setSwiperChecked gets an index other than -1.
	 */
	int postion = 0;
	LinearLayout layout1, layout2,layout3,layout4,layout5,layout6,layout7;
	ToggleButton toggleSwiper;
	boolean autoDetect;
	View maskView;
	HashMap<Integer, String> deviceTypeMap = DeviceTool.deviceTypeMap;
	String[] types = DeviceTool.types;
	HashMap<String, Integer> hashDeviceTypes = DeviceTool.hashDeviceTypes;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, the main
	 * thread. So this setup runs there, after onCreate has returned.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				 // The layouts must be found before initItems runs, because addView attaches each
				 // card to one of them.
				 layout1 = (LinearLayout) findViewById(R.id.item1);
			     layout2 = (LinearLayout) findViewById(R.id.item2);
			     layout3 = (LinearLayout) findViewById(R.id.item3);
			     layout4 = (LinearLayout) findViewById(R.id.item4);
			     layout5 = (LinearLayout) findViewById(R.id.item5);
			     layout6 = (LinearLayout) findViewById(R.id.item6);
			     layout7 = (LinearLayout) findViewById(R.id.item7);

				drawables_cz = getDrawables("cz");
				drawables_ca = getDrawables("ca");
				drawables_iz = getDrawables("iz");
				drawables_ea = getDrawables("ea");
				drawables_iy = getDrawables("iy");
				drawables_mz = getDrawables("mz");
				drawables_ia = getDrawables("ia");
				
				initItems();
				initToggleButton();
				// Clears every mark first. In manual mode the loop below then marks the saved
				// card.
				setSwiperChecked(-1);

				if (!autoDetect) {
					int id = mSettings.getInt("swiper_name", 8193);

					// Position i follows the key iteration order of deviceTypeMap. On a match, i
					// is passed on, but setSwiperChecked marks the stored swiper_pos when one
					// exists and uses i only as its default.
					for (int i = 0; i < deviceTypeMap.size(); i++) {
						if (id == (Integer) (deviceTypeMap.keySet().toArray()[i])) {
							setSwiperChecked(i);
						}
					}

				}
			}
		}
	};

	@Override
	protected void handleResult(EpaymentXMLData result) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swpier_setting);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		ScreenWidth = metric.widthPixels;
		ScrreenHeight=metric.heightPixels;
		
		new Thread(){
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		}.start();
		
	}

	private void initItems() {
		// Running index across all groups, in the order CA, CZ, EA, IZ, IY, MZ, IA, so it equals
		// the card's position in items. For example, with two CA and three CZ images, CZ-1 gets
		// index 2.
		int cvalue = -1;
		for (int i = 0; i < drawables_ca.size(); i++) {
			cvalue++;
			addView(cvalue, "CA-" + (i + 1), "ca", drawables_ca.get(i));
		}

		for (int i = 0; i < drawables_cz.size(); i++) {
			cvalue++;
			addView(cvalue, "CZ-" + (i + 1), "cz", drawables_cz.get(i));
		}
		for (int i = 0; i < drawables_ea.size(); i++) {
			cvalue++;
			addView(cvalue, "EA-" + (i + 1), "ea", drawables_ea.get(i));
		}
		for (int i = 0; i < drawables_iz.size(); i++) {
			cvalue++;
			addView(cvalue, "IZ-" + (i + 1), "iz", drawables_iz.get(i));
		}

		for (int i = 0; i < drawables_iy.size(); i++) {
			cvalue++;
			addView(cvalue, "IY-" + (i + 1), "iy", drawables_iy.get(i));
		}
		for (int i = 0; i < drawables_mz.size(); i++) {
			cvalue++;
			addView(cvalue, "MZ-" + (i + 1), "mz", drawables_mz.get(i));
		}
		for (int i = 0; i < drawables_ia.size(); i++) {
			cvalue++;
			addView(cvalue, "IA-" + (i + 1), "ia", drawables_ia.get(i));
		}

	}

	/**
	 * Tries swiper_<prefix>_1 through _5 and keeps only the names that resolve, since
	 * getIdentifier returns 0 otherwise. The list therefore holds 0 to 5 ids in number order, with
	 * gaps skipped.
	 */
	private List<Integer> getDrawables(String prefix) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 1; i <= 5; i++) {
			

			String fName = "swiper_" + prefix + "_" + i;
			LogUtil.printInfo(SwiperSettingActivity.TAG, "name:" + fName);
			int id = getResources().getIdentifier(fName, "drawable",
					getPackageName());
			LogUtil.printInfo(SwiperSettingActivity.TAG, "id:" + id);
			if (id != 0) {
				list.add(id);
				
			
			}

		}
		return list;

	}

	private void setSwiperChecked(int index) {
		// There is nothing to mark until initItems has filled the list.
		if (items.size() == 0) {
			return;
		}
		for (SwiperItemView siv : items) {
			siv.getCheckedView().setVisibility(View.GONE);
		}
		// -1 means clear only. Any other value marks the card at the stored swiper_pos, with index
		// as the default, and a position out of range leaves every card unmarked.
		if (index != -1) {

			postion = mSettings.getInt("swiper_pos", index);
			try {
				if (items.size() > postion) {
					items.get(postion).getCheckedView()
							.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	private void addView(final int index, String name, final String type,
			int imgId) {

		SwiperItemView siv = new SwiperItemView();
		View itemView = LayoutInflater.from(this).inflate(
				R.layout.swiper_setting_item, null);
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				LogUtil.printInfo(TAG,"device type:"+hashDeviceTypes.get(type));
				
				// Saves the device type mapped from this card's group, then its position. The type
				// must be a key of hashDeviceTypes, because the value is unboxed to int. Marking
				// after the commit makes setSwiperChecked read back this same index.
				mSettings.edit()
						.putInt("swiper_name", hashDeviceTypes.get(type))
						.commit();
				mSettings.edit().putInt("swiper_pos", index).commit();
				setSwiperChecked(index);

			}
		});
		// Each card takes a third of the screen width, for example 360 px on a 1080 px display.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ScreenWidth/3, LinearLayout.LayoutParams.MATCH_PARENT);
		
		itemView.setLayoutParams(layoutParams);
		
		RelativeLayout rl_checked = (RelativeLayout) itemView
				.findViewById(R.id.rl_checked);
		ImageView img = (ImageView) itemView.findViewById(R.id.img);
		TextView txt = (TextView) itemView.findViewById(R.id.txt);
		img.setBackgroundResource(imgId);
		txt.setText(name);

		siv.setImageView(img);
		siv.setTextView(txt);
		siv.setCheckedView(rl_checked);
		siv.setRootView(itemView);
		items.add(siv);
// 寻找layoutID
		if (type.equals(types[0])) {
			layout1.addView(itemView);

		} else if (type.equals(types[1])) {
			layout2.addView(itemView);
		
		}else if (type.equals(types[2])) {
			layout3.addView(itemView);
		}else if (type.equals(types[3])) {
			layout4.addView(itemView);
		}else if (type.equals(types[4])) {
			layout5.addView(itemView);
		}else if (type.equals(types[5])) {
			layout6.addView(itemView);
		}else if (type.equals(types[6])) {
			layout7.addView(itemView);
		}
	}
	
	private void setItemsAlpha(float alpha){
		try {
			for (SwiperItemView item : items) {
				// Only an alpha of exactly 1 enables the cards. Any other value, such as 0.5 in
				// automatic mode, dims and disables them so no manual choice can be made.
				if(alpha==1){
					item.getRootView().setEnabled(true);
				}else{
					item.getRootView().setEnabled(false);
				}
				item.getRootView().setAlpha(alpha);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}

	private void initToggleButton() {
		toggleSwiper = (ToggleButton) findViewById(R.id.toggle_swiper);
		// Automatic detection is the default when nothing has been saved.
		autoDetect = mSettings.getBoolean("SP_SWIPER_AUTO_DETECT", true);
		toggleSwiper.setChecked(autoDetect);
		if (autoDetect) {
			setSwiperChecked(-1);
			setItemsAlpha(0.5f);
		}else{
			setItemsAlpha(1.0f);
		}
		
		// The listener is attached after setChecked, so restoring the initial state does not write
		// back to the settings.
		toggleSwiper
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mSettings.edit()
								.putBoolean("SP_SWIPER_AUTO_DETECT",
										isChecked).commit();
						if (isChecked) {
							setSwiperChecked(-1);
							setItemsAlpha(0.5f);
						} else {
							// Switching to manual re-marks the last stored position, because
							// setSwiperChecked reads swiper_pos and uses postion only as its
							// fallback.
							setSwiperChecked(postion);
							setItemsAlpha(1.0f);
							
						}
					}
				});

	}

}
