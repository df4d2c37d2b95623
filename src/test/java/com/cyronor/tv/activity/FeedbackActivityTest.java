package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	/**
	 * Settings → 意见反馈: a blank text sends nothing; no answer says so; a typed one (spaces and '&' too) is sent,
	 * thanked for, and the screen closes.
	 */
	@Test
	public void typedFeedbackIsSentAndTheScreenCloses() {
		Host.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
		// The feedback row exists only after the settings page loads, hence the wait.
		Host.idleUntil(() -> main.findViewById(R.id.feedback_layout) != null);
		main.findViewById(R.id.feedback_layout).performClick();
		FeedbackActivity feedback = Host.next(FeedbackActivity.class);
		EditText content = (EditText) feedback.findViewById(R.id.content);
		int sent = StandInServer.received("feedback").size();
		int dialogs = ShadowDialog.getShownDialogs().size();

		content.setText("  \n ");
		feedback.findViewById(R.id.submit_button).performClick();
		// The dialog count is unchanged, so the whitespace-only text was rejected before any
		// request was made.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertFalse(feedback.isFinishing());

		content.setText("希望增加夜间模式 & 定时关闭，谢谢");
		StandInServer.setAnswering(false);
		try {
			feedback.findViewById(R.id.submit_button).performClick();
			// "网络错误" is the toast expected when the server does not answer.
			Host.idleUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StandInServer.setAnswering(true);
		}
		assertFalse(feedback.isFinishing());
		// The count is unchanged, so an unanswered request leaves no record at the server.
		assertEquals(sent, StandInServer.received("feedback").size());


		// The same text is submitted again, now with the server answering.
		feedback.findViewById(R.id.submit_button).performClick();
		Host.idleUntil(() -> feedback.isFinishing());
		Host.idleUntil(() -> "您的建议我们已经收到,谢谢.".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> received = StandInServer.received("feedback");
		assertEquals(sent + 1, received.size());
		// Spaces, '&' and full-width punctuation arrive unchanged in the content field.
		assertEquals("希望增加夜间模式 & 定时关闭，谢谢", received.get(sent).get("content"));

		// a first tap that lands while the screen closes shows no dialog and still sends
		FeedbackActivity closing = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) closing.findViewById(R.id.content)).setText("谢谢");
		// finish() comes before the tap, yet the request still reaches the server: one more than
		// before.
		closing.finish();
		closing.findViewById(R.id.submit_button).performClick();
		Host.idleUntil(() -> StandInServer.received("feedback").size() == sent + 2);
	}
}
