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
  
  /**
   * info is the entry whose state and progress this callback keeps writing to the database.
   */
  DownloadCallback(DownloadManager paramDownloadManager, DownloadInfo paramDownloadInfo, RequestCallBack<File> paramRequestCallBack)
  {
    this.manager = paramDownloadManager;
    this.delegate = paramRequestCallBack;
    this.info = paramDownloadInfo;
  }
  
  public RequestCallBack<File> getDelegate()
  {
    return this.delegate;
  }
  
  /**
   * Tags live on the delegate; with no delegate, setUserTag drops the tag and getUserTag returns
   * null.
   */
  public Object getUserTag()
  {
    return this.delegate == null ? null : this.delegate.getUserTag();
  }
  
  public void onCancelled()
  {
    // The state comes from the handler, not the event. A null handler leaves the previous state,
    // but the entry is still saved.
    HttpHandler localHttpHandler = this.info.getHandler();
    if (localHttpHandler != null) {
      this.info.setState(localHttpHandler.getState());
    }
    try
    {
      // Save errors are only logged, so the delegate is still notified.
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException localDbException)
    {
      LogUtils.e(localDbException.getMessage(), localDbException);
    }
    if (this.delegate != null) {
      this.delegate.onCancelled();
    }
  }
  
  public void onFailure(HttpException paramHttpException, String paramString)
  {
    HttpHandler localHttpHandler = this.info.getHandler();
    if (localHttpHandler != null) {
      this.info.setState(localHttpHandler.getState());
    }
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException localDbException)
    {
      LogUtils.e(localDbException.getMessage(), localDbException);
    }
    if (this.delegate != null) {
      this.delegate.onFailure(paramHttpException, paramString);
    }
  }
  
  public void onLoading(long paramLong1, long paramLong2, boolean paramBoolean)
  {
    HttpHandler localHttpHandler = this.info.getHandler();
    if (localHttpHandler != null) {
      this.info.setState(localHttpHandler.getState());
    }
    // Length and progress are saved on every onLoading call, so database writes follow the
    // library's loading callback rate.
    this.info.setFileLength(paramLong1);
    this.info.setProgress(paramLong2);
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException localDbException)
    {
      LogUtils.e(localDbException.getMessage(), localDbException);
    }
    if (this.delegate != null) {
      this.delegate.onLoading(paramLong1, paramLong2, paramBoolean);
    }
  }
  
  public void onStart()
  {
    HttpHandler localHttpHandler = this.info.getHandler();
    if (localHttpHandler != null) {
      this.info.setState(localHttpHandler.getState());
    }
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException localDbException)
    {
      LogUtils.e(localDbException.getMessage(), localDbException);
    }
    if (this.delegate != null) {
      this.delegate.onStart();
    }
  }
  
  public void onSuccess(ResponseInfo<File> paramResponseInfo)
  {
    HttpHandler localHttpHandler = this.info.getHandler();
    if (localHttpHandler != null) {
      this.info.setState(localHttpHandler.getState());
    }
    try
    {
      CrashApplication.dbUtils.saveOrUpdate(this.info);
    }
    catch (DbException localDbException)
    {
      LogUtils.e(localDbException.getMessage(), localDbException);
    }
    if (this.delegate != null) {
      this.delegate.onSuccess(paramResponseInfo);
    }
  }
  
  /**
   * Swapping the delegate redirects later events only; state saving continues either way.
   */
  public void setDelegate(RequestCallBack<File> paramRequestCallBack)
  {
    this.delegate = paramRequestCallBack;
  }
  
  public void setUserTag(Object paramObject)
  {
    if (this.delegate != null) {
      this.delegate.setUserTag(paramObject);
    }
  }
}
