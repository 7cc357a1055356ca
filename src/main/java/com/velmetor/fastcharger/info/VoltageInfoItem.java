/*
 * Shows the battery voltage in volts, e.g. a sysfs value of 4200000 shows as "4.2 V".
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.BatteryInfo;

public class VoltageInfoItem extends ChargeInfoItem {
	
	public VoltageInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onCancel() {
	    float voltage = BatteryInfo.getVoltage();
		// A zero reading, which getVoltage also returns for an empty read, is skipped, so the
		// content keeps its last text.
		if (voltage > 0f) {
			onResult(null, String.valueOf(voltage));
		}
	}

	@Override
	public void onResult(Object xResult, String resultStr) {
		onMessage(resultStr + " V");
	}

	@Override
	public void onComplete() {
		setIcon(R.drawable.ic_battery_v);
		setTitle(R.string.battery_info_title_voltage);
	}
	
}
