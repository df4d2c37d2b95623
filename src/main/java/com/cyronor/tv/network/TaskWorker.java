/*
 * Base for task classes. The final execute method creates a fresh result and marks it code 2
 * without calling performTask when the request is cancelled; otherwise the subclass fills it in.
 */
package com.cyronor.tv.network;

public abstract class TaskWorker
{
  /**
   * Returns true when the request has been cancelled.
   */
  public boolean isCancelled(TaskRequest request)
  {
    return !request.isNotCancelled();
  }
  
  protected final TaskResult execute(TaskRequest request)
  {
    TaskResult result = TaskResult.create();
    if (isCancelled(request)) {
      result.setOpCode(2);
    } else {
      performTask(request, result);
    }
    return result;
  }
  
  /**
   * Anything this throws makes TaskRunnable retry once and then report the second exception as an
   * error.
   */
  protected abstract void performTask(TaskRequest request, TaskResult result);
}
