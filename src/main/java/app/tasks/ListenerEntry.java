/*
 * Holds a CompletionListener and a lock object, and implements TaskListener for the same result
 * type.
 */
package app.tasks;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerEntry<TResult> implements TaskListener<TResult> {

  @GuardedBy("mLock") public CompletionListener<TResult> listener;
  public Object lock;

  @Override
  public void onComplete(Task task) {
  }
}
