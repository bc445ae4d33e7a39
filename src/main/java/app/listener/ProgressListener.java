/*
 * Callback reporting a progress position together with a value and a tick.
 */
package app.listener;

public interface ProgressListener {
    public void onProgress(int progress, int value, int tick);
}
