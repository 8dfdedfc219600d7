/*
 * Publishes the application context and a main-thread Handler in static fields when the process
 * starts, so code without a Context can reach them. Both are null until onCreate runs; volatile
 * makes the writes visible to other threads.
 */
package com.fenvedex;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ApplicationDMPlayer extends Application {

    public static volatile Context applicationContext;
    public static volatile Handler applicationHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(Looper.getMainLooper());
    }
}
