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

    // The PEQ graph's drawing area; the graph views set it when sized, PEQGraphic maps curves into it.
    public static Rect clipRect = new Rect();
    // Feature level from the device-info reply: 0 or 1 for firmware below 1.4, 2 or 3 from 1.4 on.
    public static int scanMode;
    // The link-control value meaning "masters linked" (stateTwo equals it while linked).
    public static int stateOne = 1;
    // The graph-move option that lets a band point move on both axes (zeroState 0).
    public static final int MoveBoth = 0;
}
