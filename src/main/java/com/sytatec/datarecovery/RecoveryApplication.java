/*
 * Holds the Application in a static field when the process starts, for code that has no activity
 * of its own.
 */
package com.sytatec.datarecovery;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no screen of its own, such as UiHelper.navigate.
 */
public class RecoveryApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
