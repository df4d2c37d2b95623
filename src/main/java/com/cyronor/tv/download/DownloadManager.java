/*
 * Keeps the in-memory list of download records, newest first, and mirrors it into a database table
 * through CrashApplication.dbUtils. The constructor registers a State column converter and then
 * loads the existing rows. addDownload and resumeDownload each start an HttpUtils download wrapped
 * in a DownloadCallback, attach the returned handler and its state to the record, and save it. The
 * cancel, remove and sync methods read or change handler state and write the result back, so the
 * list and the table are updated together by every mutating method.
 */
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

public class DownloadManager
{
  /**
   * This size is applied to every HttpUtils instance this class creates.
   */
  private int threadPoolSize = 1;
  private Context context;
  private List<DownloadInfo> downloads;
  
  DownloadManager(Context context)
  {
    // Must run before the findAll query so that State columns in loaded rows are converted as
    // integers by DownloadStateConverter.
    ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new DownloadStateConverter(this));
    this.context = context;
    try
    {
      // Loads rows whose state column is not 5, ordered by downloadTime with the descending flag
      // set, so the newest entries come first.
      this.downloads = CrashApplication.dbUtils.findAll(Selector.from(DownloadInfo.class).where("state", "<>", "5").orderBy("downloadTime", true));
    }
    catch (DbException e)
    {
      LogUtils.e(e.getMessage(), e);
    }
    // A failed or empty query still leaves a non-null list, so the other methods never have to
    // check for null.
    if (this.downloads == null) {
      this.downloads = new ArrayList();
    }
  }
  
  public void addDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename, RequestCallBack callback, Program program)
    throws DbException
  {
    DownloadInfo info = new DownloadInfo();
    // Appends the sign parameter with "&" when the URL already has a query and with "?" otherwise.
    // For example, "a.mp4?x=1" becomes "a.mp4?x=1&sign=" followed by the device id.
    int queryIndex = url.indexOf("?");
    BroadcastHelper.sendAction(this.context, "com.cyronor.tv.mydownload", null);
    String downloadUrl;
    if (queryIndex != -1) {
      downloadUrl = url + "&sign=" + CrashApplication.deviceId;
    } else {
      downloadUrl = url + "?sign=" + CrashApplication.deviceId;
    }
    // url and program must be non-null; both are dereferenced before anything is
    // saved.
    BroadcastHelper.sendFunId(this.context, "download_program_" + program.getId());
    info.setDownloadUrl(downloadUrl);
    info.setAutoRename(autoRename);
    info.setAutoResume(autoResume);
    info.setFileName(fileName);
    info.setFileSavePath(target);
    info.setType_1(program.getType_1());
    info.setCover_url(program.getCover_url());
    info.setUpload_time(program.getUpload_time());
    info.setUploader(program.getUploader());
    info.setDownloadTime(System.currentTimeMillis());
    info.setPname(program.getPname());
    info.setSname(program.getSname());
    info.setPid(program.getPid());
    info.setContent_url(program.getContent_url());
    info.setDuration(program.getDuration());
    info.setLiked_count(program.getLiked_count());
    info.setPlay_times(program.getPlay_times());
    info.setSid(program.getSid());
    info.setSort(program.getSort());
    HttpUtils http = new HttpUtils();
    http.configRequestThreadPoolSize(this.threadPoolSize);
    // Events fired before the next line runs see a DownloadInfo with no handler yet, so
    // DownloadCallback keeps the state it already holds.
    HttpHandler handler = http.download(downloadUrl, target, autoResume, autoRename, new DownloadCallback(this, info, callback));
    info.setHandler(handler);
    info.setState(handler.getState());
    // Inserting at index 0 keeps the list in the same newest-first order as the loaded rows.
    this.downloads.add(0, info);
    // saveBindingId writes the generated row id back into info, so later saveOrUpdate calls update
    // this row instead of inserting a new one.
    CrashApplication.dbUtils.saveBindingId(info);
  }
  
  public void cancelAll()
    throws DbException
  {
    Iterator iterator = this.downloads.iterator();
    while (iterator.hasNext())
    {
      DownloadInfo info = (DownloadInfo)iterator.next();
      HttpHandler handler = info.getHandler();
      // Entries already in SUCCESS are left alone. An entry with no live handler is marked
      // CANCELLED directly. For a live handler only cancel is called, and its stored state is not
      // changed in this loop.
      if (info.getState() != HttpHandler.State.SUCCESS) {
        if ((handler == null) || (handler.isCancelled())) {
          info.setState(HttpHandler.State.CANCELLED);
        } else {
          handler.cancel();
        }
      }
    }
    // The whole list is saved in one call after the loop, including entries that did not change.
    CrashApplication.dbUtils.saveOrUpdateAll(this.downloads);
  }
  
  public void cancelDownload(DownloadInfo info)
    throws DbException
  {
    // Unlike cancelAll, this does not skip entries in SUCCESS.
    HttpHandler handler = info.getHandler();
    if ((handler != null) && (!handler.isCancelled())) {
      handler.cancel();
    } else {
      info.setState(HttpHandler.State.CANCELLED);
    }
    CrashApplication.dbUtils.saveOrUpdate(info);
  }
  
  /**
   * The index follows list order, newest first; an out-of-range index throws
   * IndexOutOfBoundsException.
   */
  public DownloadInfo getDownload(int index)
  {
    return this.downloads.get(index);
  }
  
  public int getCount()
  {
    return this.downloads.size();
  }
  
  public List<DownloadInfo> getDownloads()
  {
    // This returns the live list rather than a copy, so any change a caller makes alters the
    // manager's state.
    return this.downloads;
  }
  
  public void removeDownload(DownloadInfo info, boolean deleteRow)
    throws DbException
  {
    // The entry always leaves the in-memory list. Only when deleteRow is true is the transfer
    // stopped and the row deleted; with false the row stays in the database.
    this.downloads.remove(info);
    if (deleteRow)
    {
      HttpHandler handler = info.getHandler();
      if ((handler != null) && (!handler.isCancelled())) {
        handler.cancel();
      }
      CrashApplication.dbUtils.delete(info);
    }
  }
  
  /**
   * Reuses the stored URL, which already carries the sign parameter, so nothing is appended again.
   * The new handler replaces any previous one on info.
   */
  public void resumeDownload(DownloadInfo info, RequestCallBack callback)
    throws DbException
  {
    HttpUtils http = new HttpUtils();
    http.configRequestThreadPoolSize(this.threadPoolSize);
    HttpHandler handler = http.download(info.getDownloadUrl(), info.getFileSavePath(), info.isAutoResume(), info.isAutoRename(), new DownloadCallback(this, info, callback));
    info.setHandler(handler);
    info.setState(handler.getState());
    CrashApplication.dbUtils.saveOrUpdate(info);
  }
  
  public void syncStates()
    throws DbException
  {
    // Entries without a handler, such as rows loaded from the database and not resumed, keep their
    // stored state.
    Iterator iterator = this.downloads.iterator();
    while (iterator.hasNext())
    {
      DownloadInfo info = (DownloadInfo)iterator.next();
      HttpHandler handler = info.getHandler();
      if (handler != null) {
        info.setState(handler.getState());
      }
    }
    CrashApplication.dbUtils.saveOrUpdateAll(this.downloads);
  }
}
