// Stands in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (Firebase Remote Config).
// Developer mode changes nothing here: the stand-in's fetch always reads its file.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
