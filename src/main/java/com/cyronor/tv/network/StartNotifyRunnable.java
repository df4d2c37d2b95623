/*
 * Posted to the front of the main-thread queue by TaskRunnable.notifyStarted. It calls the
 * callback's onStart there and logs the milliseconds elapsed since CrashApplication.startTime. It
 * does nothing when the request has no callback.
 */
package com.cyronor.tv.network;

import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.utils.LogHelper;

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
      LogHelper.logError("xxx", "notify : " + (System.currentTimeMillis() - CrashApplication.startTime));
      this.owner.request.getCallback().onStart(this.owner.request);
    }
  }
}
