/*
 * Process-wide singleton that runs TaskRunnable jobs. The executor has zero core threads, no
 * practical maximum and a SynchronousQueue, so each task is handed to an idle thread or to a new
 * one, and idle threads exit after 60 seconds. The static mainHandler, bound to the main looper,
 * is what TaskRunnable uses to post callbacks.
 */
package com.cyronor.tv.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPool
{
  static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static TaskPool instance;
  private ThreadPoolExecutor executor = null;
  private SynchronousQueue queue = null;
  
  private TaskPool()
  {
    this.queue = new SynchronousQueue();
    this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, this.queue);
  }
  
  /**
   * The method is synchronized so that concurrent first calls create only one pool.
   */
  public static synchronized TaskPool getInstance()
  {
    if (instance == null) {
      instance = new TaskPool();
    }
    return instance;
  }
  
  public void execute(TaskRequest request)
  {
    execute(request, false);
  }
  
  /**
   * Runs the request on the shared pool, or on a dedicated new thread when newThread is true.
   */
  public void execute(TaskRequest request, boolean newThread)
  {
    if (newThread) {
      new Thread(new TaskRunnable(request)).start();
    } else {
      this.executor.execute(new TaskRunnable(request));
    }
  }
  
  public void execute(Runnable task)
  {
    this.executor.execute(task);
  }
}
