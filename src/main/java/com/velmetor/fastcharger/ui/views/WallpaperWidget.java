/*
 * Image view that fills itself once inflated: in the light screen-saver style it shows the device
 * wallpaper cropped to cover the view, otherwise a dark background colour.
 */
package com.velmetor.fastcharger.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.preference.PreferenceKeys;
import com.velmetor.fastcharger.util.DeviceUtils;

public class WallpaperWidget extends ImageView {
    public WallpaperWidget(Context context) {
        super(context);
    }

    public WallpaperWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WallpaperWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The preference is read once here, after inflation; a later change to it does not update this
     * view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Centre crop scales the image to cover the whole view and cuts the overflow, keeping its
        // aspect ratio.
        setScaleType(ScaleType.CENTER_CROP);
        if(PreferenceKeys.Settings.SwitchPrefs.isScreenSaverLightStyle()){
            Bitmap wallpaper= DeviceUtils.getWallpaperBitmap(getContext(),false);
            // With no wallpaper bitmap the view keeps whatever image or background it had from
            // inflation.
            if(wallpaper!=null){
                setImageBitmap(wallpaper);
            }
        }else{
            setBackgroundColor(getResources().getColor(R.color.charging_bg_dark));
        }
    }
}
