/*
 * Wraps an xUtils file-download callback so that each lifecycle event first copies the handler's
 * current state into the shared DownloadInfo, then saves that record through
 * CrashApplication.dbUtils, and only then forwards the event to an optional delegate.
 * DownloadManager creates one of these for each started or resumed download and passes the
 * DownloadInfo whose handler it stores after http.download returns. Database errors are logged and
 * swallowed, so the delegate still receives every event even when the save fails.
 */
package com.cyronor.tv.download;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.vo.DownloadInfo;

import java.io.File;

/**
 * Persists the download state on every event and forwards the event to the wrapped callback.
 */
public class DownloadCallback
  extends RequestCallBack<File>
{
  final DownloadManager manager;
  private RequestCallBack<File> delegate;
  private DownloadInfo info;
  
  DownloadCallback(DownloadManager manager, DownloadInfo info, RequestCallBack<File> delegate)
  {
    this.manager = manager;
    this.delegate = delegate;
    this.info = info;
  }
  
  public RequestCallBack<File> getDelegate()
  {
    return this.delegate;
  }
  
  /**
   * The user tag lives on the delegate, so with no delegate this returns null and setUserTag drops
   * the tag.
   */
  public Object getUserTag()
  {
    return this.delegate == null ? null : this.delegate.getUserTag();
  }
  
  public void onCancelled()
  {
    // The handler is null until DownloadManager stores it after http.download returns, so an event
    // arriving before then leaves the recorded state unchanged.
    HttpHandler handler = this.info.getHandler();
    if (handler != null) {
      this.info.setState(handler.getState());
    }
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException e)
    {
      // A failed save is only logged; the delegate below is still called, so the stored row can
      // lag behind what the UI was told.
      LogUtils.e(e.getMessage(), e);
    }
    if (this.delegate != null) {
      this.delegate.onCancelled();
    }
  }
  
  public void onFailure(HttpException error, String msg)
  {
    HttpHandler handler = this.info.getHandler();
    if (handler != null) {
      this.info.setState(handler.getState());
    }
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException e)
    {
      LogUtils.e(e.getMessage(), e);
    }
    if (this.delegate != null) {
      this.delegate.onFailure(error, msg);
    }
  }
  
  public void onLoading(long total, long current, boolean isUploading)
  {
    HttpHandler handler = this.info.getHandler();
    if (handler != null) {
      this.info.setState(handler.getState());
    }
    // Only progress events record sizes, and they save on every tick. For example, total 1000 and
    // current 250 are written as fileLength 1000 and progress 250 before the delegate sees the
    // same numbers.
    this.info.setFileLength(total);
    this.info.setProgress(current);
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException e)
    {
      LogUtils.e(e.getMessage(), e);
    }
    if (this.delegate != null) {
      this.delegate.onLoading(total, current, isUploading);
    }
  }
  
  public void onStart()
  {
    HttpHandler handler = this.info.getHandler();
    if (handler != null) {
      this.info.setState(handler.getState());
    }
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException e)
    {
      LogUtils.e(e.getMessage(), e);
    }
    if (this.delegate != null) {
      this.delegate.onStart();
    }
  }
  
  public void onSuccess(ResponseInfo<File> responseInfo)
  {
    HttpHandler handler = this.info.getHandler();
    if (handler != null) {
      this.info.setState(handler.getState());
    }
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException e)
    {
      LogUtils.e(e.getMessage(), e);
    }
    if (this.delegate != null) {
      this.delegate.onSuccess(responseInfo);
    }
  }
  
  /**
   * Swapping the delegate does not affect the transfer; events after the swap go to the new
   * delegate, and a null delegate silences forwarding while saving continues.
   */
  public void setDelegate(RequestCallBack<File> delegate)
  {
    this.delegate = delegate;
  }
  
  public void setUserTag(Object userTag)
  {
    if (this.delegate != null) {
      this.delegate.setUserTag(userTag);
    }
  }
}
