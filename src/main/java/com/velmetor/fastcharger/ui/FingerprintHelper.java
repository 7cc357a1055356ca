/*
 * Wraps the platform fingerprint API for API level 23 (M) and above, shared through one eagerly
 * created instance. isFingerprintAvailable checks whether a fingerprint check can run and also
 * caches the keyguard and fingerprint managers in fields. startListening depends on that cached
 * manager: it calls the check first, then starts an authentication session and forwards each
 * outcome to the caller's listener. stopListening cancels that session through the stored
 * CancellationSignal. Below M, startListening and stopListening do nothing and the check returns
 * false.
 */
package com.velmetor.fastcharger.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class FingerprintHelper {
    private static final String TAG = FingerprintHelper.class.getCanonicalName();

    /**
     * Every caller shares this instance and its fields. Each startListening call overwrites the
     * callback and cancellationSignal, so stopListening cancels only the most recent session.
     */
    private static FingerprintHelper instance = new FingerprintHelper();

    private KeyguardManager keyguardManager;
    private CancellationSignal cancellationSignal;
    private FingerprintManager fingerprintManager;

    private FingerprintManager.AuthenticationCallback authenticationCallback;

    /**
     * onFailed is reported both for a print that did not match and for a terminal authentication
     * error, so a listener cannot tell the two apart.
     */
    public interface FingerprintListener {
        void onSucceeded();

        void onFailed();
    }

    public static FingerprintHelper getInstance() {
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void startListening(Context context, final FingerprintListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This check has to run first because it assigns fingerprintManager, which
            // authenticate uses below.
            if (isFingerprintAvailable(context)) {
                Log.d(TAG, "startFingerprintListening");
                authenticationCallback = new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId,
                                                      CharSequence errString) {
                        listener.onFailed();
                        Log.e(TAG, "onAuthenticationError " + errMsgId + " " + errString);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        listener.onFailed();

                        Log.e(TAG, "onAuthenticationFailed");
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            FingerprintManager.AuthenticationResult result) {
                        listener.onSucceeded();
                        Log.e(TAG, "onAuthenticationSucceeded");
                    }

                };
                // Each session gets a new signal, kept in a field so that stopListening can cancel
                // it later.
                cancellationSignal = new CancellationSignal();
                try {
                    // The null crypto object requests a plain fingerprint match with no keystore
                    // operation bound to it, and the flags are 0.
                    fingerprintManager.authenticate(null, cancellationSignal, 0, authenticationCallback,
                            null);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Checks run in this order: secure lock screen, service present, USE_FINGERPRINT granted,
     * hardware, enrolled prints. As a side effect, both managers are cached
     * in fields.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isFingerprintAvailable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d(TAG, "Version below M");
            return false;
        }

        // Both managers are assigned before any check, so they stay cached even when the method
        // returns false.
        keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) context
                .getSystemService(Context.FINGERPRINT_SERVICE);

        if (!keyguardManager.isKeyguardSecure()) {
            Log.d(TAG, "system lockscreen disable");
            return false;
        }

        // getSystemService returns null when the device has no fingerprint service.
        if (fingerprintManager == null) {
            Log.d(TAG, "no finger print service");
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkFingerPrintPermission not pass");
            return false;
        }

        if (!fingerprintManager.isHardwareDetected()) {
            Log.d(TAG, "not isHardwareDetected");
            return false;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            Log.d(TAG, "not hasEnrolledFingerprints");
            return false;
        }

        Log.d(TAG, "checkFingerPrintPermission pass");

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void stopListening() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The field is cleared after cancelling, so a repeated call, or a call made before any
            // session started, does nothing.
            if (cancellationSignal != null) {
                Log.d(TAG, "cancelFingerPrintDetect");
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }
}
