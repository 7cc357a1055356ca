/*
 * Shows the device model followed by its brand in parentheses, taken from the ro.product.model and
 * ro.product.brand properties.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.DeviceUtils;

public class ModelInfoItem extends ChargeInfoItem {
	
	public ModelInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onCancel() {
	    // A missing property becomes empty, so model "M" with brand "B" gives "M(B)", and both
	    // missing give "()".
	    String model = DeviceUtils.getDeviceProperty("ro.product.model", "")
                + "(" + DeviceUtils.getDeviceProperty("ro.product.brand", "") + ")";
		onResult(null, model);
	}

	@Override
	public void onResult(Object xResult, String resultStr) {
		onMessage(resultStr);
	}

	@Override
	public void onComplete() {
		setIcon(R.drawable.ic_phone_model);
		setTitle(R.string.battery_info_title_model);
	}
	
}
