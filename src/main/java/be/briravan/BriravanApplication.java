/*
 * Hands the application context to PrefsUtils in onCreate, so preference reads and writes work
 * before any screen opens.
 */
package be.briravan;

import android.app.Application;

import be.briravan.util.PrefsUtils;

/**
 * Stores the application context for PrefsUtils before any activity starts.
 */
public class BriravanApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefsUtils.initialize(this);
    }
}
