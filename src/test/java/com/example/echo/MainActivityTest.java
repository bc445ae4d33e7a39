/*
 * Runs the app's start on a 960 by 600 dp landscape screen under Robolectric and checks which main
 * panel and pages show. start() plays the splash until it launches the main screen, after
 * registering the BLE service's binder so the app's bind succeeds, and can first save a model as
 * an earlier session would. tap() and settle() feed touches, advance the main looper and draw a
 * frame, since drawers only move while frames are drawn. The tests cover the panel picked per
 * saved model, the top tabs, the Mic tab's page spacers for model 105, and the Mic tab's pages
 * after the activity is rebuilt from saved state.
 */
package com.example.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import app.connect.runnables.TouchConfigStore;
import app.ui.ControlSliderFragment;
import app.ui.EqFragment;
import app.ui.MicMidBotFragment;
import app.ui.MicMidTopFragment;

import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.echoTab.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.com.telremex.CustomView.TopTabMenu;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class MainActivityTest {

    /** Splash, then the main screen it starts; savedModel is what an earlier session saved (0: none). */
    static MainActivity start(int savedModel) {
        // A new process: the store is made again from this test's application.
        TouchConfigStore.instance = null;
        // A zero skips the save, so the app finds no model in its store and uses its default.
        if (savedModel != 0) TouchConfigStore.getInstance(RuntimeEnvironment.getApplication()).saveModel(savedModel);
        // The system's part: binding the BLE service hands over the service's binder.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // This mapping makes the app's bind of BluetoothLeService receive the binder of the
        // service set up just above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), service.onBind(null));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper clock by SPLASH_MS runs the splash's delayed step, which starts the
        // main screen and finishes the splash; the started intent is read back here, not launched
        // by the system.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_MS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // The main screen is built from that intent, so any extras the splash put in reach it; the
        // idle afterwards runs work the activity posted while setting up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Down and up share one timestamp and one point, so views see a tap with no movement; settle
     * then lets any animation the tap started finish.
     */
    static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        settle(view);
    }

    /** Half a second, then a frame: a drawer slides in on the frames the screen draws. */
    static void settle(View view) {
        // 500 ms of looper time covers the slide; drawing the whole window into a bitmap the size
        // of the test screen lets views run their per-frame steps, and the last idle runs whatever
        // that frame posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(960, 600, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartShowsTheMi30PanelAndTheDrawersHoldTheirPanels() {
        // Nothing saved: model 1797, a Mi30 model.
        MainActivity activity = start(0);
        // The Mi30 layout shows and the tablet layout is gone; the next test checks the reverse
        // for model 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Mi30_layoutMain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutMain).getVisibility());
        // Each drawer's content already has its view before any drawer is opened.
        assertNotNull(activity.advanceFragment.getView());
        assertNotNull(activity.findViewById(R.id.BluetoothTurnOnOffView));
        assertNotNull(activity.deviceSocket.getView());
        // The drawer is opened directly, and settle must run before the check, because
        // isDrawerOpen only turns true once the slide has ended.
        activity.drawerLayout.openDrawer(activity.contentLayout3);
        settle(activity.drawerLayout);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.contentLayout3));
    }

    @Test
    public void savedModelStartsOnTheTabletPanelWhoseTopTabsSwapPagesAndOpenTheConnectionDrawer() {
        // With model 1 saved, the tablet layout shows and the Mi30 one is gone.
        MainActivity activity = start(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutMain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Mi30_layoutMain).getVisibility());
        TopTabMenu menu = activity.tabMenu;
        // The tab rectangles are in the menu's own coordinates, the ones a touch dispatched
        // straight to the menu uses, so their centres hit the tabs.
        tap(menu, menu.mic1TabRect.centerX(), menu.mic1TabRect.centerY());
        assertTrue(activity.mainFragment instanceof MicMidTopFragment);
        // The left tab opens the drawer that holds drawerContent; tap's settle lets the slide end
        // before the check.
        tap(menu, menu.leftTabRect.centerX(), menu.leftTabRect.centerY());
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerContent));
    }

    @Test
    public void micTabOfModel105LeavesNoGapAfterItsSevenPages() {
        // Model 105 gives the Mic tab seven pages: the seventh page fragment exists, the spacer
        // after the sixth stays and the one after the seventh is gone, so no gap trails the last
        // page.
        MainActivity activity = start(105);
        TopTabMenu menu = activity.tabMenu;
        tap(menu, menu.mic1TabRect.centerX(), menu.mic1TabRect.centerY());
        MicMidBotFragment pages = (MicMidBotFragment) activity.bottomFragment;
        assertNotNull(pages.seventhFragment);
        assertEquals(View.VISIBLE, pages.spaceView6.getVisibility());
        assertEquals(View.GONE, pages.spaceView7.getVisibility());
    }

    /** The titles of the Mic tab's EQ and slider pages, in the order the screen holds them. */
    private static List<String> pageTitles(MainActivity activity) {
        // Both page types are collected in one pass over the fragment manager's list, so the
        // result keeps the manager's order, which the restore test compares as a whole.
        List<String> titles = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EqFragment) titles.add(((EqFragment) f).title);
            if (f instanceof ControlSliderFragment) titles.add(((ControlSliderFragment) f).title);
        }
        return titles;
    }

    @Test
    public void micTabPagesComeBackWhenTheSystemMakesTheScreenAgain() {
        MainActivity activity = start(105);
        TopTabMenu menu = activity.tabMenu;
        tap(menu, menu.mic1TabRect.centerX(), menu.mic1TabRect.centerY());
        List<String> titles = pageTitles(activity);
        // Seven titles for model 105, the same count the spacer test checks.
        assertEquals(7, titles.size());
        // as after a change of language or screen size, or a return to an app that the system ended
        Bundle saved = new Bundle();
        // The bundle is filled as the system fills it before ending the activity; the new activity
        // gets it with no intent, so the pages can only come back from the saved state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        // List equality checks both the titles and their order.
        assertEquals(titles, pageTitles(again));
    }
}
