package com.cyronor.tv.network;

public abstract class TaskWorker
{
  /**
   * Returns true when the request has been cancelled.
   */
  public boolean canExecute(TaskRequest paramTaskRequest)
  {
    return !paramTaskRequest.isNotCancelled();
  }
  
  /**
   * Cancelled requests skip performTask and come back with op code 2, which dispatch routes to
   * onCancel.
   */
  protected final TaskResult execute(TaskRequest paramTaskRequest)
  {
    TaskResult localTaskResult = TaskResult.create();
    if (canExecute(paramTaskRequest)) {
      localTaskResult.setOpCode(2);
    } else {
      performTask(paramTaskRequest, localTaskResult);
    }
    return localTaskResult;
  }
  
  protected abstract void performTask(TaskRequest paramTaskRequest, TaskResult paramTaskResult);
}
