/*
 * Holds a task's completion flag, result and exception under its lock, plus the queue of listeners
 * notified on completion.
 */
package app.tasks;

import javax.annotation.concurrent.GuardedBy;

public final class Task<TResult> {


  public final Object lock = new Object();
  public final ListenerQueue<TResult> listeners = new ListenerQueue<>();
  @GuardedBy("mLock") public boolean completed;
  @GuardedBy("mLock") public TResult result;
  @GuardedBy("mLock") public Exception exception;
}
