/*
 * Delivers a finished task to the queued TaskListeners, and only one thread drains the queue at a
 * time. The running flag is read and written under lock, and it turns away any call that overlaps
 * a drain already in progress. Each listener runs outside the lock.
 */
package app.tasks;

import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue<TResult> {
  public final Object lock = new Object();
  @GuardedBy("mLock") public Queue<TaskListener<TResult>> listeners;
  @GuardedBy("mLock") public boolean running;

  public final void postComplete(Task task) {
    synchronized (lock) {
      if (listeners == null || running) {
        return;
      }
      running = true;
    }

    while (true) {
      TaskListener<TResult> listener;
      synchronized (lock) {
        listener = listeners.poll();
        if (listener == null) {
          running = false;
          return;
        }
      }

      listener.onComplete(task);
    }
  }

}
