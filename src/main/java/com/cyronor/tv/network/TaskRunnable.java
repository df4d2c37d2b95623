/*
 * Runs one TaskRequest on a worker thread. It creates the worker from the request's task class,
 * posts onStart to the front of the main queue, and executes the worker, retrying once after 500
 * ms if it throws. It then calls dispatchSuccess on this thread and posts a CallbackRunnable so
 * that dispatch runs on the main thread. The request field is package-private so that both posted
 * runnables can read it.
 */
package com.cyronor.tv.network;

import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.utils.LogHelper;

public class TaskRunnable
  implements Runnable
{
  TaskRequest request;
  
  public TaskRunnable(TaskRequest request)
  {
    this.request = request;
  }
  
  private void runTask(TaskWorker worker)
  {
    notifyStarted();
    TaskResult result;
    try
    {
      result = worker.execute(this.request);
    }
    catch (Exception e)
    {
      // retry once after a short pause
      try
      {
        Thread.sleep(500L);
      }
      catch (Exception ignored) {}
      LogHelper.logErrorForClass(getClass(), "---reload");
      try
      {
        result = worker.execute(this.request);
      }
      catch (Exception retryException)
      {
        // If the retry throws too, the exception goes through setError, giving code -1, so
        // dispatch ends in onError. Without a callback the failure is only logged and nothing is
        // posted.
        if (this.request.getCallback() != null)
        {
          retryException.printStackTrace();
          TaskResult errorResult = TaskResult.create();
          errorResult.setError(retryException);
          deliverResult(errorResult);
          return;
        }
        LogHelper.logErrorForClass(getClass(), "An unknown exception : TaskCallback == null");
        return;
      }
    }
    // This covers a worker that reports failure through the exception field instead of throwing;
    // code 1 routes it to onFail.
    if (result.getException() != null) {
      result.setOpCode(1);
    }
    deliverResult(result);
  }
  
  private void deliverResult(TaskResult result)
  {
    if (this.request.getCallback() != null) {
      this.request.getCallback().dispatchSuccess(this.request, result);
    } else {
      LogHelper.logErrorForClass(getClass(), "TaskCallback == null : OPCODE = " + result.getOpCode());
    }
    // The result is posted even without a callback; CallbackRunnable then logs the missing
    // callback a second time.
    TaskPool.mainHandler.post(new CallbackRunnable(this, result));
  }
  
  private void notifyStarted()
  {
    LogHelper.logError("xxx", "notify in : " + (System.currentTimeMillis() - CrashApplication.startTime));
    if (this.request.getCallback() != null) {
      // Front-of-queue posting puts onStart ahead of messages already waiting, and always ahead of
      // this task's result, which is posted later with a plain post.
      TaskPool.mainHandler.postAtFrontOfQueue(new StartNotifyRunnable(this));
    }
  }
  
  public void run()
  {
    LogHelper.logError("xxx", "thread start : " + (System.currentTimeMillis() - CrashApplication.startTime));
    TaskWorker worker;
    try
    {
      // If instantiation fails, a RuntimeException is thrown on the worker thread and no callback
      // is told.
      worker = (TaskWorker)this.request.getTaskClass().newInstance();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    // A cancelled request with a callback gets onCancel on this worker thread, not the main
    // thread. A cancelled request without a callback still runs, and TaskWorker.execute then
    // returns code 2.
    if ((!this.request.isNotCancelled()) && (this.request.getCallback() != null)) {
      this.request.getCallback().onCancel(this.request);
    } else {
      runTask(worker);
    }
  }
}
