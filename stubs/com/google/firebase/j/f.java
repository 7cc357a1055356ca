// Stand-in for the Firebase Remote Config settings (firebase-config, not served by any registry
// here): holds the developer-mode flag, built with f.a_2.
package com.google.firebase.j;

public class f {
    private final boolean developerMode;

    private f(a_2 builder) {
        this.developerMode = builder.developerMode;
    }

    public static class a_2 {
        private boolean developerMode;

        /**
         * Sets developer mode.
         */
        public a_2 a(boolean enabled) {
            this.developerMode = enabled;
            return this;
        }

        /**
         * Builds the settings.
         */
        public f a() {
            return new f(this);
        }
    }
}
