package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import app.connect.runnables.TouchConfigStore;

import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.example.echo.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mixer.ProfileServer;
import mixer.StandInMixer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: the host's part of running the app as a user does (see README "Start").
 * Surefire runs it only when -Dtest=StartApp names it; it reads the steps from -Dsteps ("tap X Y;
 * wait MS; shot FILE.png", ';' or new lines between steps) or from the file named by -Dsteps.file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String steps = System.getProperty("steps", "");
        if (System.getProperty("steps.file") != null) {
            steps = new String(Files.readAllBytes(Paths.get(System.getProperty("steps.file"))));
        }
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: binding the BLE service hands over the service's binder.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        // The other end: the stand-in box in range, and the model-profile server (stubs/host).
        StandInMixer mixer = StandInMixer.start(app);
        MyApplication.downloadBase = ProfileServer.start(new File("stubs/host/profiles"));

        // -Dsaved.model=N: the model an earlier session identified and saved (none: a first start).
        if (Integer.getInteger("saved.model") != null) TouchConfigStore.getInstance(app).saveModel(Integer.getInteger("saved.model"));
        // -Dlocation=off: the phone's location (its GPS provider) is off before the app starts.
        if ("off".equals(System.getProperty("location"))) {
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(SplashActivity.SPLASH_MS + 100);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("started: " + next.getComponent().getClassName());
        splash.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(500);
        shown(app);

        for (String step : steps.split("[;\n]")) {
            String[] w = step.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            System.out.println("step: " + step.trim());
            switch (w[0]) {
                case "tap": touch(f(w[1]), f(w[2]), f(w[1]), f(w[2]), 100); break;
                case "longpress": touch(f(w[1]), f(w[2]), f(w[1]), f(w[2]), LONG_PRESS_MS); break;
                case "drag": touch(f(w[1]), f(w[2]), f(w[3]), f(w[4]), 300); break;
                case "back": key(KeyEvent.KEYCODE_BACK); break;
                case "volume": volume(app, w[1].equals("up") ? 1 : -1); break;
                case "text": type(step.trim().substring(4).trim()); break;
                case "box": box(mixer, main.get(), w); break;
                case "wait": idle(Long.parseLong(w[1])); break;
                case "shot": shot(w[1]); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            shown(app);
            // the system's part once the app finishes its activity (Exit): pause, stop, destroy
            if (main.get().isFinishing() && !main.get().isDestroyed()) main.pause().stop().destroy();
        }
        System.out.println("mixer: " + mixer.report());
    }

    /**
     * The longest hold that the code waits for: the PEQ graph opens its band editor after a 1 s
     * hold (GraphicPEQ's hold timer), longer than the system's long-press time; plus frame time.
     */
    static final long LONG_PRESS_MS = Math.max(ViewConfiguration.getLongPressTimeout(), 1000) + 200;

    static float f(String s) {
        return Float.parseFloat(s);
    }

    /** Time passes as on a screen: a frame every 16 ms (scrolls and drawer slides move on frames). */
    static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
            frame(false);
            Thread.sleep(Math.min(16, ms - t)); // the app's Timers and the box's thread run in real time
        }
    }

    /** The windows on screen, bottom first (activity windows, dialogs, popups); a finished activity's are gone, as on the phone. */
    @SuppressWarnings("unchecked")
    static List<View> roots() throws Exception {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        for (View v : (List<View>) views.get(WindowManagerGlobal.getInstance())) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (v.isShown() && !(c instanceof Activity && ((Activity) c).isFinishing())) shown.add(v);
        }
        return shown;
    }

    /**
     * Where the window manager puts a window: its gravity and x, y on the screen, then moved back
     * inside the screen where it would cross an edge (unless it asks for no limits), as a
     * full-screen app's windows are.
     */
    static Rect place(View root) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        Rect whole = new Rect(0, 0, screen.widthPixels, screen.heightPixels);
        Rect at = new Rect();
        Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), whole, lp.x, lp.y, at);
        if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) Gravity.applyDisplay(lp.gravity, whole, at);
        return at;
    }

    /** Touches go to the top window, in its own coordinates. */
    static void send(View root, int action, long down, float x, float y) {
        Rect at = place(root);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - at.left, y - at.top, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    static void touch(float x1, float y1, float x2, float y2, long ms) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) return; // no window of the app on screen
        View root = roots.get(roots.size() - 1);
        long down = SystemClock.uptimeMillis();
        send(root, MotionEvent.ACTION_DOWN, down, x1, y1);
        for (int i = 1; i <= 10; i++) {
            idle(ms / 10);
            send(root, MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        send(root, MotionEvent.ACTION_UP, down, x2, y2);
        idle(100);
    }

    static void key(int code) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) return;
        View root = roots.get(roots.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(100);
    }

    /** The phone's volume key, the system's part: the music volume moves one step and is broadcast. */
    static void volume(Application app, int step) throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int prev = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, prev + step, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", audio.getStreamVolume(AudioManager.STREAM_MUSIC))
                .putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", prev));
        idle(100);
    }

    /** Typing on the keyboard: the text goes into the focused field at its cursor; no text clears the field. */
    static void type(String text) throws Exception {
        List<View> roots = roots();
        View focus = roots.isEmpty() ? null : roots.get(roots.size() - 1).findFocus();
        if (!(focus instanceof EditText)) throw new IllegalStateException("no field has the focus");
        Editable field = ((EditText) focus).getText();
        if (text.isEmpty()) field.clear();
        else field.replace(Math.max(0, Selection.getSelectionStart(field)), Math.max(0, Selection.getSelectionEnd(field)), text);
        idle(100);
    }

    /** The box's side: "box CODE VALUE" turns a parameter on the box itself, "box silent" / "box answer" puts it out of reach and back. */
    static void box(StandInMixer mixer, MainActivity activity, String[] w) throws Exception {
        // back in reach: what the app wrote on the classic link meanwhile is lost
        if (w[1].equals("answer") && activity.transport != null && activity.transport.connectedThread != null) {
            InputStream lost = shadowOf(activity.transport.connectedThread.socket).getOutputStreamSink();
            lost.skip(lost.available());
        }
        if (w[1].equals("silent") || w[1].equals("answer")) mixer.silent = w[1].equals("silent");
        else mixer.change(Integer.decode(w[1]), Integer.decode(w[2]));
        idle(100);
    }

    static int toasts;

    /** Each activity that the app has started for the user, and the last toast it has shown, since the last call. */
    static void shown(Application app) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + (i.getAction() != null ? i.getAction() : i.getComponent().getClassName()));
        }
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    static Bitmap screen;

    /** Draws every window on screen, bottom first, into one picture; unless forced, only when one changed. */
    static void frame(boolean force) throws Exception {
        List<View> roots = roots();
        boolean dirty = force;
        for (View root : roots) dirty |= root.isDirty();
        if (!dirty) return;
        DisplayMetrics size = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        if (screen == null) screen = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
        screen.eraseColor(0xff000000);
        Canvas canvas = new Canvas(screen);
        for (View root : roots) {
            Rect at = place(root);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
    }

    static void shot(String file) throws Exception {
        frame(true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
