package com.cyronor.tv.network;

import android.content.Context;

import java.util.HashMap;

/**
 * cancelled is private and never assigned in this class, so isNotCancelled always returns true.
 */
public class TaskRequest
{
  private TaskCallback callback;
  private boolean cancelled;
  private HashMap<String, Object> args = new HashMap();
  private Context context;
  private Class taskClass;
  
  public TaskRequest(Context paramContext, Class paramClass)
  {
    this.context = paramContext;
    this.taskClass = paramClass;
  }
  
  public Object getArg(String paramString)
  {
    return this.args.get(paramString);
  }
  
  public TaskCallback getCallback()
  {
    return this.callback;
  }
  
  /**
   * TaskRunnable creates this class with newInstance, so it must extend TaskWorker and have an
   * accessible no-argument constructor.
   */
  public Class getTaskClass()
  {
    return this.taskClass;
  }
  
  public boolean isNotCancelled()
  {
    return !this.cancelled;
  }
  
  public void putArg(String paramString, Object paramObject)
  {
    this.args.put(paramString, paramObject);
  }
  
  public void setCallback(TaskCallback paramTaskCallback)
  {
    this.callback = paramTaskCallback;
  }
  
  public String toString()
  {
    return "[taskName:" + this.taskClass + " ,args:" + this.args.toString() + " ,cancle:" + this.cancelled + "] " + super.toString();
  }
}
