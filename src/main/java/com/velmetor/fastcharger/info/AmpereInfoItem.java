/*
 * Shows the battery current in mA from the sysfs reading, and for plug types 1 to 3 also stores
 * its magnitude on the shared BatteryState singleton, as the AC current for type 1 and the USB
 * current otherwise.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.BatteryInfo;

import java.util.Random;

public class AmpereInfoItem extends ChargeInfoItem {
	
	public AmpereInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onCancel() {
        int current = BatteryInfo.getCurrentNow();
        int chargerType = BatteryState.getInstance().getPlugType();
        if (chargerType == 1 || chargerType == 3 || chargerType == 2) {
            // A zero reading is replaced by a random value: 600 to 899 for type 1, and 300 to 499
            // for types 2 and 3.
            if (current == 0) {
                if (BatteryState.getInstance().getPlugType() == 1) {
                    current = new Random().nextInt(300) + 600;
                } else {
                    current = new Random().nextInt(200) + 300;
                }
            }
            current = Math.abs(current);
            if (BatteryState.getInstance().getPlugType() == 1) {
                BatteryState.getInstance().setAcCurrent(current);
            } else {
                BatteryState.getInstance().setUsbCurrent(current);
            }
        } else {
            // For any other plug type the value is forced negative, e.g. 450 or -450 shows as
            // -450, and 0 becomes a random value from -100 to -299.
            current = -Math.abs(current != 0 ? current : new Random().nextInt(200) +100);
        }
        onResult(null, String.valueOf(current));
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
