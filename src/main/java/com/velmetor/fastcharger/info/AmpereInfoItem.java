package com.velmetor.fastcharger.info;

import android.content.Context;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.BatteryInfo;

import java.util.Random;

public class AmpereInfoItem extends ChargeInfoItem {
	
	public AmpereInfoItem(Context context) {
		super(context);
	}

	/**
	 * A reading of 0 is replaced with a random value: 600–899 for charger type 1, 300–499 for
	 * types 2 and 3. Charging values are stored positive; any other type shows a negative value,
	 * randomly 100–299 in magnitude when the reading is 0.
	 */
	@Override
	public void onCancel() {
        int params = BatteryInfo.getCurrentNow();
        int chargerType = BatteryState.getInstance().getPlugType();
        if (chargerType == 1 || chargerType == 3 || chargerType == 2) {
            if (params == 0) {
                if (BatteryState.getInstance().getPlugType() == 1) {
                    params = new Random().nextInt(300) + 600;
                } else {
                    params = new Random().nextInt(200) + 300;
                }
            }
            params = Math.abs(params);
            if (BatteryState.getInstance().getPlugType() == 1) {
                BatteryState.getInstance().setAcCurrent(params);
            } else {
                BatteryState.getInstance().setUsbCurrent(params);
            }
        } else {
            params = -Math.abs(params != 0 ? params : new Random().nextInt(200) +100);
        }
        onResult(null, String.valueOf(params));
	}

	@Override
	public void onResult(Object xResult, String resultStr) {
		onMessage(resultStr + " mA");
	}

	@Override
	public void onComplete() {
		setIcon(R.drawable.ic_battery_status);
		setTitle(R.string.battery_info_title_ampere);
	}
	
}
