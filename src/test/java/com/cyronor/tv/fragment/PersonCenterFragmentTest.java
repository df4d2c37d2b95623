/*
 * Checks the person centre tab of MainActivity. The logged-out view shows the two login buttons,
 * and signing in through Weibo or QQ shows the user. The login results come from the account
 * Properties that LocalAccount.load returns. The tests check the screen, the register request
 * StandInServer recorded, and the uid and user JSON stored in the config preferences. The Weibo
 * test then walks the five links and checks that each opens its screen.
 */
package com.cyronor.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.DownloadActivity;
import com.cyronor.tv.activity.HistoryActivity;
import com.cyronor.tv.activity.LocalMusicActivity;
import com.cyronor.tv.activity.MainActivity;
import com.cyronor.tv.activity.MyCollectActivity;
import com.cyronor.tv.activity.UploadedActivity;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.vo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import stubs.LocalAccount;

/** The person centre: logged out, signed in through Weibo or QQ, and its links. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {
	/**
	 * The same config preferences where the app keeps uid and the serialized user; both are read
	 * back in assertSignedIn.
	 */
	private final SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
	/**
	 * Holds the expected nickname, avatar, weibo.uid and qq.openid that the login is checked
	 * against.
	 */
	private final Properties account = LocalAccount.load();

	/** Opens the main screen and its "我的" tab, as a user does, and checks it is logged out. */
	private MainActivity openPersonCentre() {
		Host.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		Host.idleUntil(() -> main.findViewById(R.id.login_layout) != null);
		assertEquals(View.GONE, main.findViewById(R.id.user_layout).getVisibility());
		assertEquals(Arrays.asList("微博登录", "QQ登录"), Host.texts(main.findViewById(R.id.login_layout)));
		return main;
	}

	/** The user shows with nickname and avatar, is registered at the server and stored with its uid. */
	private void assertSignedIn(MainActivity main, String uname) {
		// The user entry appears only once sign-in has finished, so every check below runs after
		// it.
		Host.idleUntil(() -> config.contains("user"));
		assertEquals(View.GONE, main.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_layout).getVisibility());
		assertEquals(account.getProperty("nickname"), ((TextView) main.findViewById(R.id.nickname_textview)).getText().toString());
		ImageView avatar = (ImageView) main.findViewById(R.id.user_icon);
		// The avatar counts as loaded only once its ImageView holds a BitmapDrawable.
		Host.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);

		List<Map<String, String>> registered = StandInServer.received("register");
		// The last register request is the one from this sign-in; the uid it carried must equal
		// the uid stored in config.
		Map<String, String> registration = registered.get(registered.size() - 1);
		assertEquals(uname, registration.get("uname"));
		assertEquals(account.getProperty("nickname"), registration.get("nickname"));
		assertEquals(account.getProperty("avatar"), registration.get("headimg"));
		assertEquals(registration.get("uid"), config.getString("uid", null));
		// The stored user JSON must carry the same uname, nickname and avatar icon that were sent
		// to the server.
		User user = JSON.parseObject(config.getString("user", null), User.class);
		assertEquals(uname, user.getUname());
		assertEquals(account.getProperty("nickname"), user.getNickname());
		assertEquals(account.getProperty("avatar"), user.getIcon());
	}

	@Test
	public void weiboLoginShowsTheUserAndTheFiveLinksOpenTheirScreens() {
		MainActivity main = openPersonCentre();
		main.findViewById(R.id.sina_login_button).performClick();
		// For Weibo the uname sent and stored is the account's weibo.uid; for QQ it is qq.openid.
		assertSignedIn(main, account.getProperty("weibo.uid"));

		// The links and screens are paired by index, so both lists must keep the same order and
		// length.
		int[] links = { R.id.local_music_layout, R.id.download_list_layout, R.id.collect_layout, R.id.history_layout, R.id.uploaded_layout };
		List<Class<? extends Activity>> screens = Arrays.asList(LocalMusicActivity.class, DownloadActivity.class, MyCollectActivity.class,
				HistoryActivity.class, UploadedActivity.class);
		for (int i = 0; i < links.length; i++) {
			main.findViewById(links[i]).performClick();
			assertNotNull(Host.next(screens.get(i)));
		}
	}

	@Test
	public void qqLoginShowsTheUser() {
		MainActivity main = openPersonCentre();
		main.findViewById(R.id.qq_login_button).performClick();
		assertSignedIn(main, account.getProperty("qq.openid"));
	}
}
