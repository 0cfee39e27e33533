package com.cp.turtle.base;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the static helpers (Utils, PreferencesUtil, and the paths
 * that com.tortetec.util.Util builds when its class loads).
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; helpers that read it earlier get null.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
