package com.cyronor.tv.download;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.utils.BroadcastHelper;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps downloads in memory, newest first, and mirrors changes into the database through
 * CrashApplication.dbUtils.
 */
public class DownloadManager
{
  private int threadPoolSize = 1;
  private Context context;
  private List<DownloadInfo> downloads;
  
  DownloadManager(Context paramContext)
  {
    // Registered before the findAll below so the state column is read back as HttpHandler.State.
    ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new DownloadStateConverter(this));
    this.context = paramContext;
    try
    {
      this.downloads = CrashApplication.dbUtils.findAll(Selector.from(DownloadInfo.class).where("state", "<>", "5").orderBy("downloadTime", true));
    }
    catch (DbException localDbException)
    {
      LogUtils.e(localDbException.getMessage(), localDbException);
    }
    // If the query fails or returns null, the manager starts with an empty list instead of
    // failing.
    if (this.downloads == null) {
      this.downloads = new ArrayList();
    }
  }
  
  public void addDownload(String paramString1, String paramString2, String paramString3, boolean paramBoolean1, boolean paramBoolean2, RequestCallBack paramRequestCallBack, Program paramProgram)
    throws DbException
  {
    DownloadInfo localDownloadInfo = new DownloadInfo();
    // Picks the separator for the sign parameter. "v.mp4" gets "?sign=" plus the device id;
    // "v.mp4?x=1" gets "&sign=" plus the device id.
    int queryIndex = paramString1.indexOf("?");
    BroadcastHelper.sendAction(this.context, "com.cyronor.tv.mydownload", null);
    String downloadUrl;
    if (queryIndex != -1) {
      downloadUrl = paramString1 + "&sign=" + CrashApplication.deviceId;
    } else {
      downloadUrl = paramString1 + "?sign=" + CrashApplication.deviceId;
    }
    // paramString1 and paramProgram must be non-null; both are dereferenced before anything is
    // saved.
    BroadcastHelper.sendFunId(this.context, "download_program_" + paramProgram.getId());
    // The stored URL already carries the sign parameter, so resumeDownload requests the same URL.
    localDownloadInfo.setDownloadUrl(downloadUrl);
    localDownloadInfo.setAutoRename(paramBoolean2);
    localDownloadInfo.setAutoResume(paramBoolean1);
    localDownloadInfo.setFileName(paramString2);
    localDownloadInfo.setFileSavePath(paramString3);
    localDownloadInfo.setType_1(paramProgram.getType_1());
    localDownloadInfo.setCover_url(paramProgram.getCover_url());
    localDownloadInfo.setUpload_time(paramProgram.getUpload_time());
    localDownloadInfo.setUploader(paramProgram.getUploader());
    localDownloadInfo.setDownloadTime(System.currentTimeMillis());
    localDownloadInfo.setPname(paramProgram.getPname());
    localDownloadInfo.setSname(paramProgram.getSname());
    localDownloadInfo.setPid(paramProgram.getPid());
    localDownloadInfo.setContent_url(paramProgram.getContent_url());
    localDownloadInfo.setDuration(paramProgram.getDuration());
    localDownloadInfo.setLiked_count(paramProgram.getLiked_count());
    localDownloadInfo.setPlay_times(paramProgram.getPlay_times());
    localDownloadInfo.setSid(paramProgram.getSid());
    localDownloadInfo.setSort(paramProgram.getSort());
    HttpUtils localHttpUtils = new HttpUtils();
    localHttpUtils.configRequestThreadPoolSize(this.threadPoolSize);
    // DownloadCallback tolerates a null handler, which matters if an event arrives before
    // setHandler below.
    HttpHandler localHttpHandler = localHttpUtils.download(downloadUrl, paramString3, paramBoolean1, paramBoolean2, new DownloadCallback(this, localDownloadInfo, paramRequestCallBack));
    localDownloadInfo.setHandler(localHttpHandler);
    localDownloadInfo.setState(localHttpHandler.getState());
    // Inserted at index 0 to keep the list newest first, matching the descending downloadTime
    // order of the initial load.
    this.downloads.add(0, localDownloadInfo);
    // saveBindingId puts the generated id on the info, so later saveOrUpdate calls update this row
    // rather than adding one.
    CrashApplication.dbUtils.saveBindingId(localDownloadInfo);
  }
  
  public void cancelAll()
    throws DbException
  {
    Iterator localIterator = this.downloads.iterator();
    while (localIterator.hasNext())
    {
      DownloadInfo localDownloadInfo = (DownloadInfo)localIterator.next();
      HttpHandler localHttpHandler = localDownloadInfo.getHandler();
      // Finished downloads are left as they are. Entries without a live handler are marked
      // cancelled directly. Live ones are cancelled through the handler, and
      // DownloadCallback.onCancelled records their state.
      if (localDownloadInfo.getState() != HttpHandler.State.SUCCESS) {
        if ((localHttpHandler == null) || (localHttpHandler.isCancelled())) {
          localDownloadInfo.setState(HttpHandler.State.CANCELLED);
        } else {
          localHttpHandler.cancel();
        }
      }
    }
    // Saves every entry, finished ones included, in one call.
    CrashApplication.dbUtils.saveOrUpdateAll(this.downloads);
  }
  
  public void cancelDownload(DownloadInfo paramDownloadInfo)
    throws DbException
  {
    HttpHandler localHttpHandler = paramDownloadInfo.getHandler();
    // Same rule as cancelAll for a single entry, but without the SUCCESS check.
    if ((localHttpHandler != null) && (!localHttpHandler.isCancelled())) {
      localHttpHandler.cancel();
    } else {
      paramDownloadInfo.setState(HttpHandler.State.CANCELLED);
    }
    CrashApplication.dbUtils.saveOrUpdate(paramDownloadInfo);
  }
  
  /**
   * Throws IndexOutOfBoundsException outside 0 to getCount() minus 1.
   */
  public DownloadInfo getDownload(int paramInt)
  {
    return (DownloadInfo)this.downloads.get(paramInt);
  }
  
  public int getCount()
  {
    return this.downloads.size();
  }
  
  public List<DownloadInfo> getDownloads()
  {
    // Returns the live list, not a copy; changes made through it are not written to the database.
    return this.downloads;
  }
  
  public void removeDownload(DownloadInfo paramDownloadInfo, boolean paramBoolean)
    throws DbException
  {
    // The entry always leaves the in-memory list. Only when paramBoolean is true is the transfer
    // stopped and the row deleted; with false the row stays in the database.
    this.downloads.remove(paramDownloadInfo);
    if (paramBoolean)
    {
      HttpHandler localHttpHandler = paramDownloadInfo.getHandler();
      if ((localHttpHandler != null) && (!localHttpHandler.isCancelled())) {
        localHttpHandler.cancel();
      }
      CrashApplication.dbUtils.delete(paramDownloadInfo);
    }
  }
  
  public void resumeDownload(DownloadInfo paramDownloadInfo, RequestCallBack paramRequestCallBack)
    throws DbException
  {
    // Starts a new transfer with the saved URL, path and flags; whether partial data is reused
    // follows isAutoResume.
    HttpUtils localHttpUtils = new HttpUtils();
    localHttpUtils.configRequestThreadPoolSize(this.threadPoolSize);
    HttpHandler localHttpHandler = localHttpUtils.download(paramDownloadInfo.getDownloadUrl(), paramDownloadInfo.getFileSavePath(), paramDownloadInfo.isAutoResume(), paramDownloadInfo.isAutoRename(), new DownloadCallback(this, paramDownloadInfo, paramRequestCallBack));
    paramDownloadInfo.setHandler(localHttpHandler);
    paramDownloadInfo.setState(localHttpHandler.getState());
    CrashApplication.dbUtils.saveOrUpdate(paramDownloadInfo);
  }
  
  /**
   * Copies each live handler's state into its entry and saves all entries. Entries without a
   * handler keep their stored state.
   */
  public void syncStates()
    throws DbException
  {
    Iterator localIterator = this.downloads.iterator();
    while (localIterator.hasNext())
    {
      DownloadInfo localDownloadInfo = (DownloadInfo)localIterator.next();
      HttpHandler localHttpHandler = localDownloadInfo.getHandler();
      if (localHttpHandler != null) {
        localDownloadInfo.setState(localHttpHandler.getState());
      }
    }
    CrashApplication.dbUtils.saveOrUpdateAll(this.downloads);
  }
}
