/*
 * Feedback form screen built on BaseActivity's lifecycle hooks. initViews finds the views, sets
 * the title and registers the activity as click listener for the back, home and submit buttons.
 * handleClick finishes on back, opens SearchActivity on home, and on submit trims the text. If the
 * text is not empty, it shows the progress dialog and queues a FeedbackSubmitTask on TaskPool.
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyronor.tv.R;
import com.cyronor.tv.parser.ResultDataParser;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.vo.RequestVo;

import java.util.Map;

public class FeedbackActivity extends BaseActivity {

	private Button submitButton;

	private ImageView backButton;

	private ImageView homeButton;

	private TextView titleView;

	private EditText contentEdit;

	protected Handler handler = new FeedbackHandler(this);

	protected Map reply;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_feedback);

	}

	@Override
	protected void initViews() {
		backButton = (ImageView) this.findViewById(R.id.backbutton);
		homeButton = (ImageView) this.findViewById(R.id.homebutton);
		titleView = (TextView) this.findViewById(R.id.title);
		submitButton = (Button) this.findViewById(R.id.submit_button);
		contentEdit = (EditText) this.findViewById(R.id.content);
		titleView.setText("问题反馈");
		// Listeners are attached here, which is why initListeners stays empty; both hooks run
		// during onCreate.
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}

	private void submitFeedback(String content) {
		RequestVo requestVo=new RequestVo();
		// The feedback text, URL-encoded, forms the tail of the request URL, after hostUrl2 and suggestUrl.
		requestVo.requestUrl=this.getString(R.string.hostUrl2) + this.getString(R.string.suggestUrl) + Uri.encode(content);
		requestVo.context=this;
		requestVo.jsonParser=new ResultDataParser();
		// The request carries the activity as context and a ResultDataParser for the response, and
		// FeedbackSubmitTask runs through the shared TaskPool instance.
		TaskPool.getInstance().execute(new FeedbackSubmitTask(this,requestVo));
	}
	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.homebutton:
			// SearchActivity is started without finishing this activity, so back returns to the
			// feedback form.
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.submit_button:
			// Whitespace-only input such as "   " trims to an empty string; then nothing is sent
			// and no dialog is shown.
			String content = contentEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				showProgressDialog();
				submitFeedback(content);
			}
			break;
		default:
			break;
		}

	}

}
