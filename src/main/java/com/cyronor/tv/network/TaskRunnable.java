package com.cyronor.tv.network;

import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.utils.LogHelper;

public class TaskRunnable
  implements Runnable
{
  TaskRequest request;
  
  public TaskRunnable(TaskRequest paramTaskRequest)
  {
    this.request = paramTaskRequest;
  }
  
  /**
   * A worker exception triggers exactly one retry after 500 ms, reusing the same worker instance
   * and request.
   */
  private void runTask(TaskWorker paramTaskWorker)
  {
    notifyStarted();
    TaskResult localTaskResult;
    try
    {
      localTaskResult = paramTaskWorker.execute(this.request);
    }
    catch (Exception localException1)
    {
      // retry once after a short pause
      try
      {
        Thread.sleep(500L);
      }
      catch (Exception localException2) {}
      LogHelper.logErrorForClass(getClass(), "---reload");
      try
      {
        localTaskResult = paramTaskWorker.execute(this.request);
      }
      catch (Exception localException3)
      {
        // With no callback, a second failure is only logged and nothing is posted to the main
        // thread.
        if (this.request.getCallback() != null)
        {
          localException3.printStackTrace();
          TaskResult localErrorResult = TaskResult.create();
          localErrorResult.setError(localException3);
          deliverResult(localErrorResult);
          return;
        }
        LogHelper.logErrorForClass(getClass(), "An unknown exception : TaskCallback == null");
        return;
      }
    }
    // A result carrying an exception is forced to op code 1, replacing whatever code the worker
    // set.
    if (localTaskResult.getException() != null) {
      localTaskResult.setOpCode(1);
    }
    deliverResult(localTaskResult);
  }
  
  /**
   * dispatchSuccess runs first on this worker thread, then dispatch is posted. The post happens
   * even without a callback; CallbackRunnable then only logs.
   */
  private void deliverResult(TaskResult paramTaskResult)
  {
    if (this.request.getCallback() != null) {
      this.request.getCallback().dispatchSuccess(this.request, paramTaskResult);
    } else {
      LogHelper.logErrorForClass(getClass(), "TaskCallback == null : OPCODE = " + paramTaskResult.getOpCode());
    }
    TaskPool.mainHandler.post(new CallbackRunnable(this, paramTaskResult));
  }
  
  private void notifyStarted()
  {
    LogHelper.logError("xxx", "notify in : " + (System.currentTimeMillis() - CrashApplication.startTime));
    if (this.request.getCallback() != null) {
      // Posted at the front of the queue so onStart reaches the main thread ahead of result
      // callbacks already queued.
      TaskPool.mainHandler.postAtFrontOfQueue(new StartNotifyRunnable(this));
    }
  }
  
  public void run()
  {
    LogHelper.logError("xxx", "thread start : " + (System.currentTimeMillis() - CrashApplication.startTime));
    TaskWorker localTaskWorker;
    try
    {
      localTaskWorker = (TaskWorker)this.request.getTaskClass().newInstance();
    }
    catch (Exception localException)
    {
      // A reflection failure is rethrown unchecked and ends this run without any callback.
      throw new RuntimeException(localException);
    }
    // A cancelled request with a callback gets onCancel directly on this thread, not via the main
    // handler. Without a callback it still runs and execute returns op code 2.
    if ((!this.request.isNotCancelled()) && (this.request.getCallback() != null)) {
      this.request.getCallback().onCancel(this.request);
    } else {
      runTask(localTaskWorker);
    }
  }
}
