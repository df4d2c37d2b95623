/*
 * Base activity that wires shared services and routes clicks for its subclasses. onCreate hides
 * the title bar, opens the "config" preferences, binds to the MuerFMPlayer service and registers a
 * receiver for ACTION_CLOSE_SYSTEM_DIALOGS. It then calls the subclass hooks in a fixed order:
 * setupLayout, initViews, initListeners, initData. Each click goes first to handleSpecialClick
 * and, only if that returns false, to the subclass's handleClick. onResume consumes a one-shot
 * "homekeydown" flag from preferences, and onDestroy undoes the receiver and service binding made
 * in onCreate.
 */
package com.cyronor.tv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cyronor.tv.R;
import com.cyronor.tv.receiver.HomeKeyEventBroadCastReceiver;
import com.cyronor.tv.service.IServicePlayer;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 的基类，在 onCreate() 中统一完成初始化
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected long lastClickTime = 0;
    protected Context context;
    protected ProgressDialog progressDialog;
    protected ContentObserver contentObserver;
    private boolean pendingFlag = false;

    public boolean isActive = false;
    protected IServicePlayer musicService;

    /**
     * The same connection object is passed to bindService in onCreate and to unbindService in
     * onDestroy; unbinding needs that exact instance.
     */
    protected ServiceConnection playerConnection = new ActivityServiceConnection(this);
    SharedPreferences preferences;
    private Intent serviceIntent;
    private HomeKeyEventBroadCastReceiver homeKeyReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {//onCreate是活动第一次被创建的时候调用

        super.onCreate(savedInstanceState);//调用父类

        //不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//此句应该写在setContentView之前

        context = this;
        // This is the same "config" file that CrashApplication writes the DeviceId into; onResume
        // reads and resets the "homekeydown" flag here.
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);

        serviceIntent = new Intent(this, MuerFMPlayer.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callback
        // arrives later, not during this call.
        bindService(serviceIntent, playerConnection, Context.BIND_AUTO_CREATE);
        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();

        //注册监听home键短按
        registerReceiver(homeKeyReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // Runs last, so the subclass hooks already have context, preferences and the bind request
        // in place.
        initComponents();

    }

    /**
     * Layout must come before views because findViewById needs the content view; listeners follow
     * so the views they attach to exist.
     */
    private void initComponents() {

        setupLayout();
        initViews();
        initListeners();
        initData();
    }

    protected abstract void setupLayout();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    /**
     * Does nothing while the activity is finishing; the dialog is built once and reused, so
     * repeated calls show the same instance again.
     */
    protected void showProgressDialog() {
        if (!(this.isFinishing())) {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(BaseActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(this.getString(R.string.loading));
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A true result means the click was consumed here, and the subclass never sees it.
        boolean handled = handleSpecialClick(v);
        if (!handled)
            handleClick(v);
    }

    /**
     * 处理特殊的点击
     *
     * @param v
     * @return 如果not执行任何操作 false
     */
    private boolean handleSpecialClick(View v) {
        boolean handled = true;
        Intent intent = new Intent();
        // Only a view whose id is 1 counts as handled; any other id, such as R.id.backbutton,
        // reaches default and goes on to handleClick.
        switch (v.getId()) {
            case 1:
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    // 处理个性化的点击
    protected abstract void handleClick(View v);



    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        // Link and static-initializer errors from the analytics library are swallowed, so a
        // failing native library does not break onResume.
        try {
            MobclickAgent.onResume(this);
        } catch (UnsatisfiedLinkError e) {
        } catch (ExceptionInInitializerError e2) {
        }

        // When the flag is true, NetUtils.onHomeReturn runs once and the flag is committed back to
        // false, so later resumes do not repeat the call.
        if (preferences.getBoolean("homekeydown", false)) {
            NetUtils.onHomeReturn(BaseActivity.this);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("homekeydown", false);
            editor.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
        } catch (UnsatisfiedLinkError e) {
        } catch (ExceptionInInitializerError e2) {
        }

        
    }
    

   

    @Override

    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the receiver and service are released, so it does not
        // outlive the activity.
        dismissProgressDialog();

        //注销接收器
        if(homeKeyReceiver!=null)
        {
            unregisterReceiver(homeKeyReceiver);
        }
        //断开service连接
        if(playerConnection!=null)
        {
            unbindService(playerConnection);
        }
    }
}
