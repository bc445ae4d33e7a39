/*
 * Full-screen launch screen. onCreate installs an ImmersiveModeListener on the window's decor view
 * and runs a second instance once with visibility 0, so its handling applies before any change
 * event arrives. It then posts OpenMainRunnable on a Handler of the creating thread, to run
 * SPLASH_MS (1500 ms) later.
 */
package com.example.echo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.connect.runnables.ImmersiveModeListener;
import app.connect.runnables.OpenMainRunnable;

/**
 * The launcher: a full-screen splash that opens the main screen after SPLASH_MS.
 */
public class SplashActivity extends Activity {

    public static final long SPLASH_MS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this));
        new ImmersiveModeListener(this).onSystemUiVisibilityChange(0);
        new Handler().postDelayed(new OpenMainRunnable(this), SPLASH_MS);
    }
}
