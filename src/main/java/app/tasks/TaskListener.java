/*
 * Callback that ListenerQueue.postComplete invokes with the finished task.
 */
package app.tasks;

public interface TaskListener<TResult> {

  void onComplete(Task task);
}
