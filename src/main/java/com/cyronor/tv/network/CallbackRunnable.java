/*
 * Posted to the main thread by TaskRunnable.deliverResult. It hands the result to the request's
 * callback dispatch, or logs the op code when no callback is set. The callback is read when this
 * runs, not when it is posted.
 */
package com.cyronor.tv.network;

import com.cyronor.tv.utils.LogHelper;

class CallbackRunnable
  implements Runnable
{
  final TaskRunnable owner;
  private final TaskResult result;
  
  CallbackRunnable(TaskRunnable owner, TaskResult result)
  {
    this.owner = owner;
    this.result = result;
  }
  
  public void run()
  {
    if (this.owner.request.getCallback() != null) {
      this.owner.request.getCallback().dispatch(this.owner.request, this.result);
    } else {
      LogHelper.logErrorForClass(getClass(), "TaskCallback == null : OPCODE = " + this.result.getOpCode());
    }
  }
}
