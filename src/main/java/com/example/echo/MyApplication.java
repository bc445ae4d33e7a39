package com.example.echo;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;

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

    /** The device's feature level: from 2 on the band tables keep their last code (AudioTables.buildBandList). */
    public static int scanMode;
    /** The drawing area of the EQ graph, set by the graph views and read by FilterDesigner.toScreenPoints. */
    public static Rect clipRect = new Rect();
}
