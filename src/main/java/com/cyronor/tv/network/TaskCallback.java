package com.cyronor.tv.network;

import android.content.Context;

import com.cyronor.tv.utils.LogHelper;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class TaskCallback
{
  private Context context;
  
  public TaskCallback(Context paramContext)
  {
    this.context = paramContext;
  }
  
  /**
   * Runs on the main thread: routes the result by its op code, then always calls onFinish.
   */
  public void dispatch(TaskRequest paramTaskRequest, TaskResult paramTaskResult)
  {
    // Cancelled requests get no callback at all, not even onFinish.
    if (paramTaskRequest.isNotCancelled())
    {
      try
      {
        LogHelper.logVerbose("TaskCallback", "handler(" + paramTaskRequest + "," + paramTaskResult + "," + paramTaskResult.getOpCode() + "," + paramTaskResult.getException());
        // An error set through setError wins over the op code; setError also sets op code -1,
        // which no case handles.
        if (paramTaskResult.getError() != null) {
          onError(paramTaskResult.getError());
        } else {
          // Op code 4 and any other unlisted value call no handler, but onFinish below still runs.
          switch (paramTaskResult.getOpCode())
          {
          case 0: 
            onComplete(paramTaskRequest, paramTaskResult);
            break;
          case 1: 
            onFail(paramTaskRequest, paramTaskResult);
            break;
          case 2: 
            onCancel(paramTaskRequest);
            break;
          case 3: 
            onProgress(paramTaskRequest, paramTaskResult);
            break;
          case 5: 
            onReset();
            break;
          default: 
            break;
          }
        }
      }
      catch (Exception localException)
      {
        onError(localException);
      }
      // onFinish has its own try so it runs even when a handler above threw; its exceptions also
      // go to onError.
      try
      {
        onFinish(paramTaskRequest, paramTaskResult);
      }
      catch (Exception localException)
      {
        onError(localException);
      }
    }
  }
  
  /**
   * Runs on the worker thread before the result is posted to the main thread.
   */
  public void dispatchSuccess(TaskRequest paramTaskRequest, TaskResult paramTaskResult)
  {
    try
    {
      // Only op code 0 reaches onSuccess. Unlike onComplete, it runs on the worker thread, so it
      // must not touch views.
      switch (paramTaskResult.getOpCode())
      {
      case 0: 
        onSuccess(paramTaskRequest, paramTaskResult);
        break;
      default: 
        break;
      }
    }
    catch (Exception localException)
    {
      onError(localException);
    }
  }
  
  public abstract void onComplete(TaskRequest paramTaskRequest, TaskResult paramTaskResult);
  
  public void onCancel(TaskRequest paramTaskRequest)
  {
    LogHelper.logError("TaskCallback", "onCancle");
  }
  
  /**
   * A null throwable is ignored.
   */
  public void onError(Throwable paramThrowable)
  {
    if (paramThrowable != null) {
      LogHelper.logErrorWithThrowable("TaskCallback", "onError", paramThrowable);
    }
  }
  
  public void onFail(TaskRequest paramTaskRequest, TaskResult paramTaskResult)
  {
    // getException must be non-null here. TaskRunnable sets op code 1 only when it is. A worker
    // that sets 1 itself without an exception gets a NullPointerException, which dispatch passes
    // to onError.
    paramTaskResult.getException().printStackTrace();
    LogHelper.logErrorWithThrowable("TaskCallback", "onFail " + paramTaskResult, paramTaskResult.getException());
    if (!(paramTaskResult.getException() instanceof ConnectTimeoutException)) {
      boolean isSocketTimeout = paramTaskResult.getException() instanceof SocketTimeoutException;
    }
  }
  
  public void onFinish(TaskRequest paramTaskRequest, TaskResult paramTaskResult)
  {
    LogHelper.logError("TaskCallback", "onFinish");
  }
  
  public void onProgress(TaskRequest paramTaskRequest, TaskResult paramTaskResult) {}
  
  public void onReset() {}
  
  public void onStart(TaskRequest paramTaskRequest)
  {
    LogHelper.logError("TaskCallback", "onStart");
  }
  
  public void onSuccess(TaskRequest paramTaskRequest, TaskResult paramTaskResult) {}
}
