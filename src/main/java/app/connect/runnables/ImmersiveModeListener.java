/*
 * Applies the splash screen's system UI flags again on every visibility change, whatever the new
 * value, so bars the user brings back are hidden again.
 */
package app.connect.runnables;

import android.view.View;

import com.example.echo.SplashActivity;

public class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

    public final SplashActivity activity;

    public ImmersiveModeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        View decorView = activity.getWindow().getDecorView();
        // Hide navigation and status bars, immersive sticky
        int flags = 5894;
        decorView.setSystemUiVisibility(flags);
    }
}
