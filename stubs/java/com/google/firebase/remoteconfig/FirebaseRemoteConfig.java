// Stands in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config): values come from
// the class-path file /remote_config.properties; a System property of the same key overrides a value.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Reads synchronously and ignores the expiration, so the task is already complete, unlike
     * Firebase, which fetches over the network.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
            if (in == null)
                throw new FileNotFoundException("remote_config.properties");
            Properties values = new Properties();
            values.load(in);
            fetched = values;
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public boolean activateFetched() {
        if (fetched == null)
            return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.getProperty(key);
        return value == null ? "" : System.getProperty(key, value);
    }
}
