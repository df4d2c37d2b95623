/*
 * Base class for receivers of task results; subclasses must implement onComplete and may override
 * the other hooks. TaskRunnable first calls dispatchSuccess on the worker thread and then posts
 * dispatch to the main thread, where the result is routed by its op code. Exceptions thrown by any
 * hook are passed to onError instead of propagating.
 */
package com.cyronor.tv.network;

import android.content.Context;

import com.cyronor.tv.utils.LogHelper;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class TaskCallback
{
  private Context context;
  
  public TaskCallback(Context context)
  {
    this.context = context;
  }
  
  /**
   * Runs on the main thread: routes the result by its op code, then always calls onFinish.
   */
  public void dispatch(TaskRequest request, TaskResult result)
  {
    // A cancelled request gets no callbacks at all from dispatch, not even onFinish.
    if (request.isNotCancelled())
    {
      try
      {
        LogHelper.logVerbose("TaskCallback", "handler(" + request + "," + result + "," + result.getOpCode() + "," + result.getException());
        // An error wins over the op code; setError also sets the code to -1, which no case below
        // matches.
        if (result.getError() != null) {
          onError(result.getError());
        } else {
          // Code 0 is TaskResult's default, 1 is set by TaskRunnable when the result carries an
          // exception, and 2 is set by TaskWorker for a cancelled request. Codes 3 and 5 are
          // routed to onProgress and onReset. Any other code calls nothing here but onFinish.
          switch (result.getOpCode())
          {
          case 0: 
            onComplete(request, result);
            break;
          case 1: 
            onFail(request, result);
            break;
          case 2: 
            onCancel(request);
            break;
          case 3: 
            onProgress(request, result);
            break;
          case 5: 
            onReset();
            break;
          default: 
            break;
          }
        }
      }
      catch (Exception e)
      {
        onError(e);
      }
      // onFinish sits in its own try block so that it still runs after a routing hook throws.
      try
      {
        onFinish(request, result);
      }
      catch (Exception e)
      {
        onError(e);
      }
    }
  }
  
  /**
   * Runs on the worker thread before the result is posted to the main thread.
   */
  public void dispatchSuccess(TaskRequest request, TaskResult result)
  {
    try
    {
      // Only code 0 reaches onSuccess. A result that carried an exception has already been moved
      // to code 1, so it never gets here as a success.
      switch (result.getOpCode())
      {
      case 0: 
        onSuccess(request, result);
        break;
      default: 
        break;
      }
    }
    catch (Exception e)
    {
      onError(e);
    }
  }
  
  public abstract void onComplete(TaskRequest request, TaskResult result);
  
  public void onCancel(TaskRequest request)
  {
    LogHelper.logError("TaskCallback", "onCancle");
  }
  
  public void onError(Throwable error)
  {
    if (error != null) {
      LogHelper.logErrorWithThrowable("TaskCallback", "onError", error);
    }
  }
  
  public void onFail(TaskRequest request, TaskResult result)
  {
    // TaskRunnable sets code 1 only when getException is non-null, so this dereference holds for
    // that path.
    result.getException().printStackTrace();
    LogHelper.logErrorWithThrowable("TaskCallback", "onFail " + result, result.getException());
    if (!(result.getException() instanceof ConnectTimeoutException)) {
      boolean isSocketTimeout = result.getException() instanceof SocketTimeoutException;
    }
  }
  
  public void onFinish(TaskRequest request, TaskResult result)
  {
    LogHelper.logError("TaskCallback", "onFinish");
  }
  
  public void onProgress(TaskRequest request, TaskResult result) {}
  
  public void onReset() {}
  
  public void onStart(TaskRequest request)
  {
    LogHelper.logError("TaskCallback", "onStart");
  }
  
  public void onSuccess(TaskRequest request, TaskResult result) {}
}
