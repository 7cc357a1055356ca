/*
 * Shows the battery temperature with a Celsius sign, and colours it when a caller supplies an
 * Integer reading.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.BatteryInfo;

public class TemperatureInfoItem extends ChargeInfoItem {
	
	public TemperatureInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onCancel() {
	    float temperature = BatteryInfo.getTemperature();
		// A reading of 0 or below, which getTemperature also returns for an empty read, is not
		// shown, so the previous content stays.
		if (temperature > 0) {
			onResult(null, String.valueOf(temperature));
		}
	}

	@Override
	public void onResult(Object xResult, String resultStr) {
		if (xResult != null && xResult instanceof Integer) {
			Integer temperatureParams = (Integer) xResult;
			// The Integer is compared as given: 450 or more turns red, and 449 stays green.
			if (temperatureParams >= 450) {
				setColorStyle(true);
			} else {
				setColorStyle(false);
			}
		}
		onMessage(resultStr + " ℃");
	}

	@Override
	public void onComplete() {
		setIcon(R.drawable.ic_battery_temp);
		setTitle(R.string.battery_info_title_temperature);
	}
	
}
