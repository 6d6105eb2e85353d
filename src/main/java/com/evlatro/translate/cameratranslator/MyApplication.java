/*
 * Creates the Firebase Remote Config instance when the app process starts, applies settings with
 * developer mode turned off, and keeps it in a static field so other classes can reach it.
 */
package com.evlatro.translate.cameratranslator;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class MyApplication extends Application {
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * This class never assigns the flag, so it stays false until other code sets it.
     */
    public static boolean fireBaseComplete;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
    }
}
