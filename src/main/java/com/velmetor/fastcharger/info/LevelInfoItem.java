/*
 * Shows the battery charge level read from sysfs with a percent sign, e.g. "85" shows as "85%".
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.BatteryInfo;

public class LevelInfoItem extends ChargeInfoItem {
	
	public LevelInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onCancel() {
		// The text is used as read, with no parsing or range check.
		onResult(null, String.valueOf(BatteryInfo.getCapacityText()));
	}

	@Override
	public void onResult(Object xResult, String resultStr) {
		onMessage(resultStr + "%");
	}

	@Override
	public void onComplete() {
		setIcon(R.drawable.ic_battery_level);
		setTitle(R.string.battery_info_title_level);
	}
	
}
