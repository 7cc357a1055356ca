// Stand-in for the Google Mobile Ads request (play-services-ads, not served by any registry
// here): carries nothing, as there is no ad server here.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code passed to a listener's onAdFailedToLoad when a load fails for lack of network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * The library's Builder also has targeting and test-device setters; this one only builds.
     */
    public static class Builder {
        /**
         * Builds the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
