/*
 * Records operation and ad logs and uploads them on a timer. onCreate registers a LogReceiver tied
 * to this service's handler, so "com.cyronor.tv.action" broadcasts become handler messages. It
 * also schedules UploadTask and loads a Lua state, sending message 999 once it opens. The report
 * methods add entries to one shared params map and pass it to CacheReader.writeLog with the type
 * "ad" or "action". The delete methods remove a log file named by the "filepath" entry of an info
 * map, and only when the matching result map's "status" code is "0".
 */
package com.cyronor.tv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cyronor.tv.receiver.LogReceiver;
import com.cyronor.tv.utils.CacheReader;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.vo.ResponseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * 记录操作日志和广告日志
 * 
 */
public class LogService extends Service {

    public final String TAG = "LogService";
    private LogReceiver receiver;

    LuaState luaState;

    SharedPreferences prefs;

    /**
     * A single map reused by every report, so entries persist between calls. reportAction clears
     * "channel" and "adid" left by ad reports. An ad report whose message obj is null keeps
     * whatever adid the map already holds.
     */
    private Map params = new HashMap();

    HashMap actionMap;
    HashMap adMap;
    HashMap updateMap;

    /**
     * Each info map is expected to hold the log file path under "filepath".
     */
    protected Map actionInfo;
    protected Map updateInfo;
    protected Map adInfo;

    /**
     * Each result map is expected to hold a ResponseInfo under "status". A null map means no
     * deletion.
     */
    Map actionResult;
    Map adResult;
    Map updateResult;
    /**
     * Created once per service instance; a TimerTask can be scheduled only once.
     */
    private TimerTask timerTask = new UploadTask(this);

    Handler handler = new LogServiceHandler(this);
    Context context;

    public LogService() {
        actionMap = new HashMap();
        adMap = new HashMap();
        updateMap = new HashMap();
        // The service itself serves as the Context for CacheReader calls.
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启动任务
     */
    private Timer timer;

    @Override
    public void onCreate() {
        prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
        /**
         * 注册广播监听
         */
        receiver = new LogReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyronor.tv.action");
        // Maximum priority makes this receiver run first for ordered broadcasts of this action.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(receiver, filter);

        // 启动核心定时线程
        timer = new Timer();
        // First run after 30,000 ms, then every 1,800,000 ms (30 minutes), on the Timer's own
        // background thread.
        timer.schedule(timerTask, 30L * 1000L, 1800L * 1000L);

        /**
         * 加载解析工具
         */
        try {
            // Needs the native Lua library. If loading fails, luaState stays null and message 999
            // is never sent; only NoClassDefFoundError is printed.
            luaState = LuaStateFactory.newLuaState();
            luaState.openLibs();
            handler.sendEmptyMessage(999);
        } catch (UnsatisfiedLinkError e) {
        } catch (ExceptionInInitializerError e) {
        } catch (NoClassDefFoundError e) {
            System.out.println(e.getLocalizedMessage());
        }

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);

        if (timer != null) {
            // 停止核心定时线程
            timer.cancel();
        }
    }

    /**
     * 删除ad日志文件
     */
    protected void deleteAdFile() {
        // Deletes only after a successful upload, which is marked by the status code "0".
        if (adResult != null && "0".equals(((ResponseInfo) adResult.get("status")).getCode())) {
            String adPath = (String) adInfo.get("filepath");
            File file = new File(adPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 删除action日志文件
     */
    protected void deleteActionFile() {
        if (actionResult != null && "0".equals(((ResponseInfo) actionResult.get("status")).getCode())) {
            String actionInfoPath = (String) actionInfo.get("filepath");
            File file = new File(actionInfoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 删除更新日志文件
     */
    protected void deleteUpdateFile() {
        if (updateResult != null && "0".equals(((ResponseInfo) updateResult.get("status")).getCode())) {
            String path = (String) updateInfo.get("filepath");
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /** 广告点击日志 */
    final void reportAdClick(Message msg) {
        // Base parameters are filled once; a missing "uuid" marks the map as not yet filled.
        if (params.get("uuid") == null) {
            CacheReader.fillBaseParams(context, params);
        }
        String channel = CacheReader.getValue(context, "CHANNEL");
        params.put("funid", "click_ad");
        params.put("channel", channel);
        // The session id sent is the current value of Constants.cachedPath.
        params.put("sid", Constants.cachedPath);

        // The message obj is cast to String; when present it is the ad id.
        String adid = (String) msg.obj;
        if (adid != null) {
            params.put("adid", adid);
        }

        CacheReader.writeLog(LogService.this, params, "ad");
    }

    /** 下载广告日志 */
    final void reportAdDownload(Message msg) {
        if (params.get("uuid") == null) {
            CacheReader.fillBaseParams(context, params);
        }
        String channel = CacheReader.getValue(context, "CHANNEL");
        params.put("funid", "download_ad");
        params.put("channel", channel);
        params.put("sid", Constants.cachedPath);

        String adid = (String) msg.obj;
        if (adid != null) {
            params.put("adid", adid);
        }

        CacheReader.writeLog(LogService.this, params, "ad");
    }

    /** 操作日志 */
    protected void reportAction(Message msg) {
        if (params.get("uuid") == null) {
            CacheReader.fillBaseParams(context, params);
        }
        // The obj must be a String, the type LogReceiver puts there.
        String funId = (String) msg.obj;
        // Removes ad-only entries that earlier ad reports left in the shared map.
        params.remove("channel");
        params.remove("adid");
        params.put("funid", funId);
        params.put("sid", Constants.cachedPath);

        // Written as type "action", whereas the ad reports write type "ad".
        CacheReader.writeLog(LogService.this, params, "action");
    }

}
