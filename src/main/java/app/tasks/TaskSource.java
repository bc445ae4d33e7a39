/*
 * Completes its Task once, with either a result or an exception. The state is written under
 * task.lock, and the listeners are notified after the lock is released. A second setResult fails
 * the state check, while a second setException returns false.
 */
package app.tasks;

import util.Preconditions;

public class TaskSource<TResult> {

  public final Task<TResult> task = new Task<>();

  public void setResult(TResult result) {
    synchronized (task.lock) {
      Preconditions.checkState(!task.completed, "Task is already complete");
      task.completed = true;
      task.result = result;
    }
    task.listeners.postComplete(task);
  }

  public boolean setException(Exception exception) {
    Preconditions.checkNotNull(exception, "Exception must not be null");

    synchronized (task.lock) {
      if (task.completed) {
        return false;
      }
      task.completed = true;
      task.exception = exception;
    }
    task.listeners.postComplete(task);
    return true;
  }
}
