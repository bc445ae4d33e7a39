package com.example.echo;

import android.app.Application;
import android.content.Context;

/**
 * The application: the contexts, link state, protocol codes and helpers that the screens share.
 */
public class MyApplication extends Application {

    public static Context context;
    public static Context appContext;
    public static Context localizedContext;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appContext = getApplicationContext();
        localizedContext = this;
    }
}
