/*
 * Installs a process-wide handler for uncaught exceptions. The handler collects device details,
 * writes a crash log with them and starts a CrashUploadThread. It then waits three seconds, tells
 * the MobclickAgent analytics SDK the process is ending, and kills the process. init must run
 * first: it stores the Context the collectors use and keeps whatever default handler was already
 * installed. That earlier handler gets the crash only when handleException returns false, which
 * happens only for a null throwable.
 */
package com.cyronor.tv.activity;

import android.content.Context;
import android.util.Log;

import com.cyronor.tv.utils.CacheReader;
import com.umeng.analytics.MobclickAgent;

import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {

	//定义CrashHandler实例
    private static CrashHandler instance = new CrashHandler();
    
    /**
     * Set by init and passed to every CacheReader call; it stays null if a crash arrives before
     * init.
     */
    Context context;
    
    public final String tag = "CrashHandler";
    public final String uploadUrl="http://192.168.1.110:8080/UploadError/UploadServlet";
    
    //存储设备信息
	private Map deviceInfo = new HashMap();
	
	//用于格式化日期
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	//默认的UncaughtException处理类
	private UncaughtExceptionHandler uncaughtHandler;
	
	private CrashHandler(){
		//单例启动
	}
	
	public static CrashHandler getInstance(){
		return instance;
	}
	
	//传入Context，并注册为默认异常处理器
	public void init(Context context){
		this.context = context;
		// The old handler must be read before this object replaces it. Otherwise this field would
		// point back to itself and delegation would loop.
		uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable t) {
		// Trace: a non-null throwable is handled and goes to the else branch, which kills the
		// process. A null throwable goes to the saved handler when there is one, and to the else
		// branch when there is none.
		if(!handleException(t)&&uncaughtHandler!=null){
			uncaughtHandler.uncaughtException(thread, t);
		}else{
	         //如果想自定义内容则进入这里
             try {
                // The pause comes after the upload thread is started, so that thread gets about
                // three seconds before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
             
            try {
                // Errors raised while the SDK loads are caught and ignored, so the kill below
                // still runs.
                MobclickAgent.onKillProcess(context);
            //忽略统计SDK的加载错误
            } catch (UnsatisfiedLinkError error) {
 
            }catch (ExceptionInInitializerError error) {
 
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1); 
		}
	}
	
	private boolean handleException(Throwable t){
		if(t==null){
			return false;
		}
		// Device info must be collected before saveCrashLog, which writes the same map into the
		// log.
		CacheReader.collectDeviceInfo(context, deviceInfo);
		CacheReader.log(tag, "收集设备信息完成"+deviceInfo.size());
		t.printStackTrace();
		CacheReader.log(tag, "打印日志");
		CacheReader.saveCrashLog(context, t, deviceInfo);
		CacheReader.log(tag, "日志保存完成");
		// The upload thread starts once the crash log is saved.
		new CrashUploadThread(this).start();
		return true;
	}
}
