/*
 * Shows the battery design capacity in mAh, as reported by BatteryInfo.getBatteryCapacity, so a
 * failed lookup shows 2000 mAh.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.BatteryInfo;

public class CapacityInfoItem extends ChargeInfoItem {
	
	public CapacityInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onCancel() {
	    int batteryCapacity = BatteryInfo.getBatteryCapacity(getContext());
		onResult(null, String.valueOf(batteryCapacity));
	}

	@Override
	public void onResult(Object xResult, String resultStr) {
		onMessage(resultStr + " mAh");
	}

	@Override
	public void onComplete() {
		setIcon(R.drawable.ic_charge_speed);
		setTitle(R.string.battery_info_title_capacity);
	}
	
}
