/*
 * Describes one task: the worker class that TaskRunnable instantiates, a free-form argument map
 * read by the worker, an optional callback, and a cancelled flag. That flag is checked before
 * running, inside TaskWorker.execute, and again in TaskCallback.dispatch.
 */
package com.cyronor.tv.network;

import android.content.Context;

import java.util.HashMap;

public class TaskRequest
{
  private TaskCallback callback;
  private boolean cancelled;
  /**
   * Keys are free-form strings, and getArg returns null for a missing key.
   */
  private HashMap<String, Object> args = new HashMap();
  private Context context;
  /**
   * This must name a TaskWorker subclass with a public no-argument constructor, because
   * TaskRunnable calls newInstance and casts the result.
   */
  private Class taskClass;
  
  public TaskRequest(Context context, Class taskClass)
  {
    this.context = context;
    this.taskClass = taskClass;
  }
  
  public Object getArg(String key)
  {
    return this.args.get(key);
  }
  
  public TaskCallback getCallback()
  {
    return this.callback;
  }
  
  public Class getTaskClass()
  {
    return this.taskClass;
  }
  
  public boolean isNotCancelled()
  {
    return !this.cancelled;
  }
  
  public void putArg(String key, Object value)
  {
    this.args.put(key, value);
  }
  
  public void setCallback(TaskCallback callback)
  {
    this.callback = callback;
  }
  
  public String toString()
  {
    return "[taskName:" + this.taskClass + " ,args:" + this.args.toString() + " ,cancle:" + this.cancelled + "] " + super.toString();
  }
}
