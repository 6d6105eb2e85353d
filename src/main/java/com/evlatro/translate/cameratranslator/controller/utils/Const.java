/*
 * Holds the two service URLs that FragmentDetect needs and the folder for saved text. Both URLs
 * stay empty until applyFetchedConfig copies them from remote config.
 */
package com.evlatro.translate.cameratranslator.controller.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.evlatro.translate.cameratranslator.MyApplication;

public class Const {
    // Set from remote config before the first translation.
    public static String TRANSLATE_GOOGLE = "";
    // Text-recognition service URL.
    public static String getDataParam = "";
    // Folder for saved text.
    public static final String PATH = Environment.getExternalStorageDirectory() + "/TextTranslator";

    /**
     * True only when both URLs are non-empty; TextUtils.isEmpty also treats null as empty.
     */
    public static boolean checkFirebaseSuccessful() {
        return !TextUtils.isEmpty(TRANSLATE_GOOGLE) && !TextUtils.isEmpty(getDataParam);
    }

    // Activates the fetched remote config and takes both URLs from it.
    public static void applyFetchedConfig() {
        // Activation makes the last fetched values the ones that getString returns, so it has to
        // run before the two reads below.
        MyApplication.mFirebaseRemoteConfig.activateFetched();
        TRANSLATE_GOOGLE = MyApplication.mFirebaseRemoteConfig.getString("TRANSLATE_GOOGLE");
        getDataParam = MyApplication.mFirebaseRemoteConfig.getString("getDataParam");
    }
}
