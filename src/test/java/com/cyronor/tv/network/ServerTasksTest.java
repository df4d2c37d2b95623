package com.cyronor.tv.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.parser.StatusParser;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.service.connector.ConnectorFactory;
import com.cyronor.tv.service.connector.ConnectorType;
import com.cyronor.tv.service.connector.Request;
import com.cyronor.tv.utils.AppUtils;
import com.cyronor.tv.vo.Comment;
import com.cyronor.tv.vo.HomePage;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Recommend;
import com.cyronor.tv.vo.ResponseInfo;
import com.cyronor.tv.vo.Special;
import com.cyronor.tv.vo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The app's loaders, run by TaskPool as its screens run them, against the server stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {
	private Context context;

	static class Got extends TaskCallback {
		TaskResult result;
		boolean completedOnMain;

		Got(Context context) {
			super(context);
		}

		@Override
		public void onComplete(TaskRequest request, TaskResult result) {
			completedOnMain = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onFinish(TaskRequest request, TaskResult result) {
			this.result = result;
		}
	}

	@Before
	public void setUp() {
		Host.start();
		context = RuntimeEnvironment.getApplication();
	}

	/** Runs the request on TaskPool and waits on the main looper until its callback has been called there. */
	private TaskResult run(TaskRequest request) {
		final Got got = new Got(context);
		request.setCallback(got);
		TaskPool.getInstance().execute(request);
		Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return got.result != null;
			}
		});
		assertTrue("onComplete on the main looper", got.completedOnMain);
		return got.result;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> list(TaskResult result, String key) {
		return (List<T>) result.getValue(key);
	}

	@Test
	public void homePageTasksDeliverTheGalleryAndThePlayCountsComputedFromTheData() throws Exception {
		List<Recommend> gallery = list(run(new TaskRequest(context, TaskServices.GALLERY_TASK)), "gallery");
		assertEquals(5, gallery.size());
		assertEquals("周末爆笑专题", gallery.get(0).getSname());
		assertEquals(2, gallery.get(1).getType());
		assertEquals(1001, gallery.get(1).getSid());
		assertEquals("糗事大全精选 第01期", gallery.get(1).getPname());
		assertEquals(3, gallery.get(3).getType());
		assertEquals("http://client.videoapp.example/web/news_1.html", gallery.get(3).getContent_url());

		long all = 0, funny = 0;
		for (Object o : JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8")).getJSONArray("specials")) {
			JSONObject special = (JSONObject) o;
			for (Object p : special.getJSONArray("programs")) {
				all += ((JSONObject) p).getLongValue("play_times");
				funny += "37".equals(special.getString("type_2")) ? ((JSONObject) p).getLongValue("play_times") : 0;
			}
		}
		Map<Long, String> plays = new HashMap<Long, String>();
		for (HomePage page : this.<HomePage>list(run(new TaskRequest(context, TaskServices.HOME_PAGE_TASK)), "homedata")) {
			plays.put(page.getSid(), page.getPlay_times());
		}
		assertEquals(String.valueOf(all), plays.get(587L));
		assertEquals(String.valueOf(funny), plays.get(37L));
		assertEquals(10, plays.size());
	}

	@Test
	public void specialListTaskPagesTheWholeListAndOneCategory() {
		TaskRequest all = new TaskRequest(context, TaskServices.SPECIAL_LIST_TASK);
		all.putArg("page_start_position", 12);
		all.putArg("page_get_witch", 0);
		all.putArg("page_get_type", null);
		TaskResult result = run(all);
		List<Special> specials = list(result, "specials");
		assertEquals(47, result.getValue("maxsize"));
		assertEquals(12, specials.size());
		assertEquals(1013, specials.get(0).getSid());

		TaskRequest byType = new TaskRequest(context, TaskServices.SPECIAL_LIST_TASK);
		byType.putArg("page_start_position", 12);
		byType.putArg("page_get_witch", 1);
		byType.putArg("page_get_type", new String[] { "3", "37", "搞笑幽默" });
		result = run(byType);
		specials = list(result, "specials");
		assertEquals(26, result.getValue("maxsize"));
		assertEquals(12, specials.size());
		assertEquals(1013, specials.get(0).getSid());
		assertEquals("搞笑幽默", specials.get(11).getTname());
	}

	@Test
	public void playScreenTasksDeliverAPageOfProgrammesAndTheComments() {
		TaskRequest programs = new TaskRequest(context, TaskServices.PROGRAM_TASK);
		programs.putArg("special_id", 1001L + "");
		programs.putArg("page_start_position", 2 * 10);
		TaskResult result = run(programs);
		List<Program> page = list(result, "programs");
		assertEquals(23, result.getValue("maxsize"));
		assertEquals(100123, result.getValue("max_pid"));
		assertEquals(3, result.getValue("max_type_1"));
		assertEquals(3, page.size());
		assertEquals(100121, page.get(0).getPid());
		assertEquals("http://client.radio.example/audio/1001/100121.wav", page.get(0).getContent_url());

		TaskRequest comments = new TaskRequest(context, TaskServices.COMMENT_TASK);
		comments.putArg("special_id", 1028L + "");
		comments.putArg("page_start_position", 0);
		List<Comment> list = list(run(comments), "comments");
		assertEquals("主播的声音太有代入感了", list.get(list.size() - 1).getContent());
		assertEquals("夜读人", list.get(list.size() - 1).getNickname());
	}

	@Test
	public void userTaskGivesANewUnameANewUidAndTheSameUnameItsUid() {
		String first = register("qq_E1", "小李");
		assertTrue(Integer.parseInt(first) >= 10001);
		assertEquals(first, register("qq_E1", "小李"));
		assertNotEquals(first, register("qq_E2", "老张"));
		List<Map<String, String>> received = StandInServer.received("register");
		assertEquals("老张", received.get(received.size() - 1).get("nickname"));
	}

	private String register(String uname, String nickname) {
		TaskRequest request = new TaskRequest(context, TaskServices.USER_TASK);
		User user = new User();
		user.setIcon("http://client.radio.example/headimg/" + uname + ".png");
		user.setUname(uname);
		user.setNickname(nickname);
		user.setPassword(AppUtils.md5("DEFAULT_PASSWORD_PLACEHOLDER"));
		request.putArg("user", user);
		return (String) run(request).getValue("uid");
	}

	@Test
	public void httpConnectorPostsItsFormFields() throws Exception {
		Request req = Request.newRequest(false);
		req.url = context.getString(R.string.upload);
		req.params = new HashMap();
		req.params.put("log", "{\"fun\":\"播放\"}");
		Map status = (Map) new StatusParser().parse(ConnectorFactory.createConnector(ConnectorType.SERVER).execute(req));
		assertEquals("0", ((ResponseInfo) status.get("status")).getCode());
		List<Map<String, String>> received = StandInServer.received("actionlog");
		assertEquals("{\"fun\":\"播放\"}", received.get(received.size() - 1).get("log"));
	}
}
