/*
 * Shows the raw battery health text and, when given an Integer health code, colours it green for
 * good and red for cold, dead, overheat or over-voltage.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;
import android.os.BatteryManager;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.BatteryInfo;

public class HealthInfoItem extends ChargeInfoItem {
	
	public HealthInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onCancel() {
		// A null result is passed here, so only the text changes and the colour stays as it was.
		onResult(null, String.valueOf(BatteryInfo.getHealth()));
	}

	@Override
	public void onResult(Object xResult, String resultStr) {
		if (xResult != null && xResult instanceof Integer) {
			switch ((Integer)xResult) {
			case BatteryManager.BATTERY_HEALTH_GOOD:
				setColorStyle(false);
				break;
				
			case BatteryManager.BATTERY_HEALTH_COLD:
			case BatteryManager.BATTERY_HEALTH_DEAD:
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				setColorStyle(true);
				break;

			// Any other code keeps the current colour.
			default:
				break;
			}
		}
		
		onMessage(resultStr);
	}

	@Override
	public void onComplete() {
		setIcon(R.drawable.ic_battery_healthy);
		setTitle(R.string.battery_info_title_health);
	}
	
}
