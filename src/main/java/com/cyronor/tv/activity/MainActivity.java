/*
 * The app's main screen. A ViewPager of four fragments is kept in step with a RadioGroup tab bar:
 * checking a tab selects the page with the same index, and selecting a page checks that tab.
 * onCreate also binds the MuerFMPlayer service, registers a receiver for player status and
 * sina_login broadcasts, starts LogService and requests update info on TaskPool. The
 * package-visible fields are shared with the receiver, handler and listener classes that are given
 * this activity; the receiver in particular writes coverAnimation and ssoHandler and changes the
 * icons and cover image. The views must be found before the receiver is registered, because its
 * callbacks use them.
 */
package com.cyronor.tv.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyronor.tv.R;
import com.cyronor.tv.fragment.HomePageFragment;
import com.cyronor.tv.fragment.LocalMusicFragment;
import com.cyronor.tv.fragment.PersonCenterFragment;
import com.cyronor.tv.fragment.SettingFragment;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.parser.UpdateInfoParser;
import com.cyronor.tv.service.IServicePlayer;
import com.cyronor.tv.service.LogService;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.utils.CacheReader;
import com.cyronor.tv.utils.CustomDialog;
import com.cyronor.tv.utils.MusicLoader;
import com.cyronor.tv.vo.DownLoadUtil;
import com.cyronor.tv.vo.GetRequestParam;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.UpdateInfo;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主界面：四个页面、迷你播放器、播放服务绑定、日志服务和更新检查
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	/**
	 * Static, so the player binder is shared with other classes and outlives any one instance. The
	 * shown readers check it for null first.
	 */
	public static IServicePlayer servicePlayer;
	MainHandler handler = new MainHandler(this);
	Map responseMap;
	/**
	 * Read without a null check in onUpdateInfoLoaded, so it must be set before that runs.
	 */
	UpdateInfo updateInfo;
	/**
	 * Created only when a newer version is found; otherwise it stays null.
	 */
	CustomDialog upgradeDialog;
	MainPagerAdapter pagerAdapter;
	ImageView playingIcon;
	ImageView pausedIcon;
	ImageView coverImage;
	/**
	 * Created lazily by MainPlaybackStatusReceiver on the first playing broadcast. The receiver
	 * treats null as "never spun" and then skips the pause visuals.
	 */
	Animation coverAnimation;
	// 本机音乐：播放本地音乐时封面显示本地图标
	List localSongs;
	/**
	 * Replaced by the receiver on every sina_login broadcast.
	 */
	SsoHandler ssoHandler;
	AuthInfo authInfo;

	private ViewPager viewPager;
	private RadioGroup tabGroup;
	private ProgressDialog progressDialog;
	/**
	 * Both objects are created once, so the same instance reaches bind/unbind and
	 * register/unregister; Android matches these pairs by identity.
	 */
	private ServiceConnection serviceConnection = new MusicServiceConnection(this);
	private BroadcastReceiver statusReceiver = new MainPlaybackStatusReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.main_pager);
		tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
		coverImage = (ImageView) findViewById(R.id.main_cover);
		playingIcon = (ImageView) findViewById(R.id.main_playing);
		pausedIcon = (ImageView) findViewById(R.id.main_paused);

		// Page order is tab order. Pager position i matches child i of tabGroup, and
		// onCheckedChanged and onPageSelected rely on that.
		List pages = new ArrayList();
		pages.add(new HomePageFragment());
		pages.add(new PersonCenterFragment());
		pages.add(new SettingFragment());
		pages.add(new LocalMusicFragment());
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// The listeners are set before the first tab is checked below, so that check goes through
		// onCheckedChanged and selects page 0.
		tabGroup.setOnCheckedChangeListener(this);
		((RadioButton) tabGroup.getChildAt(0)).setChecked(true);

		// Loaded once at start. The receiver only checks whether this list is non-empty when
		// choosing the local cover.
		localSongs = MusicLoader.getInstance(getContentResolver()).getMusicList();
		// Built here but used only when a sina_login broadcast makes the receiver create an
		// SsoHandler with it.
		authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
		// BIND_AUTO_CREATE creates the service if needed. The connection object is notified later,
		// so broadcasts can arrive before the service is connected.
		bindService(new Intent(this, MuerFMPlayer.class), serviceConnection, BIND_AUTO_CREATE);
		IntentFilter filter = new IntentFilter("com.cyronor.tv.status.prepared");
		filter.addAction("com.cyronor.tv.status.play");
		filter.addAction("com.cyronor.tv.status.pause");
		filter.addAction("com.cyronor.tv.status.stop");
		filter.addAction("sina_login");
		// Registered only after the views the receiver touches have been found above.
		registerReceiver(statusReceiver, filter);
		// The log service is started rather than bound, so it runs on its own until stopped, apart
		// from this activity's lifetime.
		startService(new Intent(this, LogService.class));
		checkUpdate();
	}

	private void checkUpdate() {
		// The dialog is dismissed only in onUpdateInfoLoaded.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();
		RequestVo vo = new RequestVo();
		// The URL is the check_update_url string with the lowercased CHANNEL value appended; for
		// example, channel "Store" gives base + "store". A null CHANNEL value throws
		// NullPointerException on toLowerCase.
		vo.requestUrl = getString(R.string.check_update_url) + CacheReader.getValue(this, "CHANNEL").toLowerCase();
		vo.context = this;
		vo.jsonParser = new UpdateInfoParser();
		// The request runs on the shared TaskPool; UpdateInfoLoader receives this activity so it
		// can report back to it.
		TaskPool.getInstance().execute(new UpdateInfoLoader(this, vo, CacheReader.buildParams(new GetRequestParam(), this)));
	}

	/**
	 * 更新信息到来（MainHandler 101）：关闭进度框，版本较新时弹出升级对话框
	 */
	void onUpdateInfoLoaded() {
		progressDialog.dismiss();
		// The value stays -1 when the server's version does not parse, which is below any
		// non-negative installed version, so no dialog opens. For example, installed 12 with
		// server "13" shows the dialog, while server "abc" does not.
		int appVersion = -1;
		try {
			appVersion = Integer.parseInt(updateInfo.getAppversion());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// isFinishing stops a dialog from being shown over an activity that is closing, which the
		// window manager would reject.
		if (DownLoadUtil.getVersion(this) < appVersion && !isFinishing()) {
			upgradeDialog = new CustomDialog(this, "升级提醒", updateInfo.getDescription());
			upgradeDialog.setButtonText(R.id.dialog_positive_btn, "升级");
			upgradeDialog.setButtonText(R.id.dialog_negative_btn, "下次");
			upgradeDialog.setButtonBarVisible(true);
			upgradeDialog.setButtonListener(R.id.dialog_positive_btn, new UpgradeDownloadClickListener(this));
			upgradeDialog.setButtonListener(R.id.dialog_negative_btn, new DialogDismissListener(this));
			upgradeDialog.show();
		}
	}

	/**
	 * 在后台线程调用（暂停、停止广播之后）：未在播放时迷你播放器显示暂停状态
	 */
	void refreshPlayState() {
		// isPlaying is a binder call, which is why this method runs off the UI thread and posts
		// only the view changes. A null player or a RemoteException counts as not playing, so the
		// paused look is still applied.
		try {
			if (servicePlayer != null && servicePlayer.isPlaying()) {
				return;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				coverImage.clearAnimation();
				playingIcon.setVisibility(View.GONE);
				pausedIcon.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is mapped to its child index, which equals the page index. The tab-page
		// cycle stops because checking an already checked button and selecting the current page
		// produce no new callback.
		viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDestroy() {
		// These calls must pair with those in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(statusReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}
}
