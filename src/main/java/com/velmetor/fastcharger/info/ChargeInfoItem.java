/*
 * Base row view for one battery fact, built from an icon, a title and a content text. Each
 * subclass sets the icon and title in onComplete and reads and shows its value in onCancel. Both
 * run once at construction. onResult formats a value and passes it to onMessage, which writes the
 * content text.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.ui.UiCallback;

public abstract class ChargeInfoItem extends RelativeLayout implements UiCallback {
	ImageView iconView;
	TextView titleView;
	TextView contentView;
	
	public ChargeInfoItem(Context context) {
		super(context);
		init(context);
	}
	
	public ChargeInfoItem(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.charge_info_item_layout, this);
		iconView = (ImageView) findViewById(R.id.charge_info_ico);
		titleView = (TextView) findViewById(R.id.charge_info_title);
		contentView = (TextView) findViewById(R.id.charge_info_content);
		// Both calls run inside the superclass constructor, after the views are found but before
		// any subclass field initializers, so a subclass field read here is still at its default.
		onComplete();
		onCancel();
	}
	
	public void setIcon(int resid) {
		// An id of 0 or below leaves the current icon unchanged, and setTitle treats its id the
		// same way.
		if (resid > 0) {
			iconView.setImageDrawable(getContext().getResources().getDrawable(resid));
		}
	}
	
	public void setTitle(int titleResid) {
		if (titleResid > 0) {
			titleView.setText(getContext().getString(titleResid));
		}
	}
	
	public void setContent(String contentStr) {
		// A null or empty string keeps the previous text, unlike onMessage, which writes any
		// string.
		if (!TextUtils.isEmpty(contentStr)) {
			contentView.setText(contentStr);
		}
	}
	
	public void setColorStyle(boolean warning) {
		if (warning) {
			contentView.setTextColor(getResources().getColor(R.color.warning_red));
		} else {
			contentView.setTextColor(getResources().getColor(R.color.main_green));
		}
	}
	
	@Override
	public final void onMessage(String msg) {
		contentView.setText(msg);
	}
}
