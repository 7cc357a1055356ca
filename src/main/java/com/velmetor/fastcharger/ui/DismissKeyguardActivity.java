/*
 * Removes the lock screen on request. launch starts the activity only when the keyguard is locked,
 * and its transparent full-screen window carries FLAG_DISMISS_KEYGUARD, which takes effect while
 * the window is shown. A runnable posted in onCreate finishes it 300 ms later and is removed in
 * onDestroy. The started and paused flags recreate the activity when it comes back after leaving
 * the foreground, so a fresh instance applies the flag again and reposts its finish. The static
 * instance points at the live object between onCreate and onDestroy.
 */
package com.velmetor.fastcharger.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.quaroza.baselib.util.IntentUtils;
import com.velmetor.fastcharger.R;

/*
 * Transparent activity that dismisses the keyguard and finishes itself shortly after.
 */
public class DismissKeyguardActivity extends Activity {

    static final String TAG = DismissKeyguardActivity.class.getSimpleName();
    private boolean paused = false;
    private boolean started = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added because the caller's context need not be an activity.
     */
    public static final void launch(Context context) {
        Log.d(TAG, "startActivity");
        if (isKeyguardLocked(context)) {
            Intent intent = new Intent(context, DismissKeyguardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivitySafely(context, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        //全屏
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        instance = this;
        applyUnlockFlags();
        finishRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "finish; kill self!!");
                finish();
            }
        };
        // Posted on the decor view so it runs on the UI thread; onDestroy removes it so it cannot
        // fire after destruction.
        getWindow().getDecorView().postDelayed(finishRunnable, FINISH_DELAY_MS);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A second onStart with no pause in between posts a recreate; posting lets the current
        // lifecycle callback return before recreate runs.
        if(started && !paused) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            });
        }
        started = true;
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume; mPaused " + paused + " mStarted " + started);
        // Any resume that follows a pause posts a recreate, and the new instance starts with both
        // flags false.
        if(started && paused) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            });
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause; mPaused " + paused);
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        instance = null;
        if (finishRunnable != null)
            getWindow().getDecorView().removeCallbacks(finishRunnable);
        finishRunnable = null;
        super.onDestroy();
    }

    private void applyUnlockFlags() {
        Log.d(TAG, "setUnlocked");

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        window.setAttributes(params);
    }

    /**
     * True while input is restricted; otherwise API 16+ asks isKeyguardLocked directly, API 14–15
     * calls the same-named method by reflection (a failure is logged and gives false), and older
     * versions give false.
     */
    private static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyManager.inKeyguardRestrictedInputMode()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return keyManager.isKeyguardLocked();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                return (Boolean)KeyguardManager.class.getDeclaredMethod("isKeyguardLocked").invoke(keyManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Set in onCreate and cleared in onDestroy, so null means no live instance.
     */
    static DismissKeyguardActivity instance = null;
    private static final int FINISH_DELAY_MS = 300;
    private Runnable finishRunnable = null;

}
