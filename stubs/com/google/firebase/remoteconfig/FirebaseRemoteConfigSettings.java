// Stand-in for the Firebase Remote Config settings (firebase-config, not served by any registry
// here): holds the developer-mode flag, built with its Builder.
package com.google.firebase.remoteconfig;

/**
 * Stores the Builder's developer-mode flag; unlike Firebase's class, this stub offers no getter to
 * read it.
 */
public class FirebaseRemoteConfigSettings {
    private final boolean developerMode;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.developerMode = builder.developerMode;
    }

    public static class Builder {
        private boolean developerMode;

        /**
         * Sets developer mode.
         */
        public Builder setDeveloperModeEnabled(boolean enabled) {
            this.developerMode = enabled;
            return this;
        }

        /**
         * Builds the settings.
         */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
