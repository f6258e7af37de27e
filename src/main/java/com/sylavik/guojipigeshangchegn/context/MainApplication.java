package com.sylavik.guojipigeshangchegn.context;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the running instance so that views, adapters and Constant reach the
 * context from anywhere.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    /** Set to true when the app has sat in the background too long; LoginActivity then exits. */
    public boolean isFinsh = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static MainApplication getAppInstance() {
        return instance;
    }
}
