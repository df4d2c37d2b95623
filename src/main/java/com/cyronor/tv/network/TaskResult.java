/*
 * Holds a worker's output: a lazily created data map, an op code that defaults to 0, and two
 * failure fields. An error set through setError forces code -1 and is delivered to onError. A
 * non-null exception makes TaskRunnable switch the code to 1, which leads to onFail.
 */
package com.cyronor.tv.network;

import java.util.HashMap;

public class TaskResult
{
  private HashMap data;
  private String errorMsg;
  private Exception exception;
  private Exception error;
  private int opCode = 0;
  
  public static TaskResult create()
  {
    return new TaskResult();
  }
  
  public HashMap getData()
  {
    // Created on demand so that getValue and putValue work on a fresh result; a missing key yields
    // null.
    if (this.data == null) {
      this.data = new HashMap();
    }
    return this.data;
  }
  
  public Exception getError()
  {
    return this.error;
  }
  
  public Exception getException()
  {
    return this.exception;
  }
  
  public int getOpCode()
  {
    return this.opCode;
  }
  
  public void putValue(String key, Object value)
  {
    getData().put(key, value);
  }
  
  public Object getValue(String key)
  {
    return getData().get(key);
  }
  
  public void setError(Exception error)
  {
    // -1 matches no routing case in TaskCallback, so the error field alone decides the outcome.
    this.opCode = -1;
    this.error = error;
  }
  
  public void setOpCode(int opCode)
  {
    this.opCode = opCode;
  }
  
  public String toString()
  {
    return "opCode: " + this.opCode + " ,errorMsg: " + this.errorMsg + " ,result: " + this.data + " ,exception: " + this.exception;
  }
}
