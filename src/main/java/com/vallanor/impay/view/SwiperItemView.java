/*
 * Plain holder for the views of one reader item, filled through setters; only the checked mark and
 * the root view can be read back, so callers reach the item through them.
 */
package com.vallanor.impay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one card reader item in the swiper setting. */
public class SwiperItemView {
	private ImageView imageView;
	private TextView textView;
	private View checkedView;
	private View rootView;

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public View getCheckedView() {
		return checkedView;
	}

	public void setCheckedView(View checkedView) {
		this.checkedView = checkedView;
	}

	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
}
