/*
 * Row for the plugged-in state that reads nothing itself, so its content is only what a caller
 * passes to onResult.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.velmetor.fastcharger.R;

public class PluggedInfoItem extends ChargeInfoItem {
	
	public PluggedInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onResult(Object xResult, String resultStr) {
		onMessage(resultStr);
	}

	@Override
	public void onComplete() {
		setTitle(R.string.battery_info_title_plugged);
		setIcon(R.drawable.ic_power);
	}
}
