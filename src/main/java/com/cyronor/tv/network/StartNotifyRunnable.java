package com.cyronor.tv.network;

import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.utils.LogUtils2;

/**
 * Calls onStart on the main thread and rechecks the callback, since it may have been cleared after
 * posting.
 */
class StartNotifyRunnable
  implements Runnable
{
  final TaskRunnable owner;
  
  StartNotifyRunnable(TaskRunnable owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    if (this.owner.request.getCallback() != null)
    {
      LogUtils2.logError("xxx", "notify : " + (System.currentTimeMillis() - CrashApplication.startTime));
      this.owner.request.getCallback().onStart(this.owner.request);
    }
  }
}
