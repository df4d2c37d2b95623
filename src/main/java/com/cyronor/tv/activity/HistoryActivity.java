/*
 * Listening-history screen. initViews finds the views, shows the clear button and sets the title.
 * initListeners routes back and clear clicks to BaseActivity.onClick, and initData attaches a
 * ProgramHistoryAdapter. Clear asks for confirmation in a CustomDialog whose two buttons are
 * handled by separate listeners.
 */
package com.cyronor.tv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyronor.tv.R;
import com.cyronor.tv.adapter.ProgramHistoryAdapter;
import com.cyronor.tv.utils.CustomDialog;

public class HistoryActivity extends BaseActivity {
	private ListView listView;
	ProgramHistoryAdapter adapter;
	private ImageView backButton;
	private TextView titleView;
	private TextView clearButton;

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			this.finish();
			break;
		case R.id.clear:
			CustomDialog dialog=new CustomDialog(context, "", "删除全部收听记录?");
			// Both listeners get the dialog as well as the activity, so each can act on the dialog
			// once it is tapped.
			dialog.setButtonListener(R.id.dialog_positive_btn,new HistoryClearClickListener(this,dialog));
			dialog.setButtonListener(R.id.dialog_negative_btn,new HistoryCancelClickListener(this,dialog));
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The list is looked up in initData, which runs after setupLayout has set the content
		// view, so findViewById finds it.
		listView = (ListView) this.findViewById(R.id.listview);
        adapter = new ProgramHistoryAdapter(HistoryActivity.this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) this.findViewById(R.id.backbutton);
		titleView = (TextView) this.findViewById(R.id.title);
		clearButton = (TextView) this.findViewById(R.id.clear);
		clearButton.setVisibility(View.VISIBLE);
		titleView.setText("收听记录");
	}

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_history);
	}

}
