/*
 * Dialog on a custom style and layout that exposes its title, icon, message, buttons and
 * containers as public fields for direct tweaking. Every setter writes into a view looked up in
 * the constructor, and buttons are addressed by their own view ids.
 */
package com.cyronor.tv.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyronor.tv.R;

public class CustomDialog extends Dialog {
	
	public Context context;
	public LayoutInflater inflater;
	public ImageView iconView;
	public TextView titleView;
	public LinearLayout messageContainer;
	public ScrollView scrollView;
	public TextView messageView;
	public Button positiveButton;
	public Button negativeButton;
	public View contentView;
	public LinearLayout extraLayout;
	public LinearLayout bottomLayer;
	public LinearLayout buttonBar;
	private ImageView closeIcon;

	public CustomDialog(Context context) {
		// setContentView runs before the findViewById calls so they can find views inside the
		// dialog layout; with the order reversed the fields would be null.
		super(context,R.style.CustomDialog);
		setContentView(R.layout.dialog);
		this.context = context;
		inflater= getLayoutInflater();
		titleView=(TextView) findViewById(R.id.dialog_title);
		iconView=(ImageView) findViewById(R.id.dialog_title_icon);
		messageView=(TextView) findViewById(R.id.dialog_message);
		messageContainer=(LinearLayout) findViewById(R.id.dialog_message_container);
		positiveButton=(Button) findViewById(R.id.dialog_positive_btn); 
		negativeButton=(Button) findViewById(R.id.dialog_negative_btn);
		closeIcon=(ImageView) findViewById(R.id.title_close_icon);
		// Inflated without a parent, so this view stays detached until some code adds it to a
		// container such as extraLayout.
		contentView=inflater.inflate(R.layout.dialog_extra_content, null);
		bottomLayer =(LinearLayout) findViewById(R.id.dialog_bottom_layer);
		buttonBar=(LinearLayout) findViewById(R.id.dialog_button_bar);
		extraLayout=(LinearLayout)findViewById(R.id.dialog_extra_content);
		scrollView=(ScrollView) findViewById(R.id.dialog_scroll);
		// Touches outside the window do not cancel the dialog.
		setCanceledOnTouchOutside(false);
	}

	public CustomDialog(Context context, CharSequence title, CharSequence message) {
		// Delegates first so that every view exists before the title and message are set.
		this(context);
			setTitle(title);
			setMessage(message);
		
	}
	
	public void setButtonBarVisible(boolean visible){
		if(visible){
			buttonBar.setVisibility(View.VISIBLE);
		}else{
			buttonBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The negative id also binds the close icon, so tapping it acts like the negative button; ids
	 * other than the two button ids are ignored.
	 */
	public void setButtonListener(int which, View.OnClickListener clickListener) {
		if (which == R.id.dialog_positive_btn) {
			positiveButton.setOnClickListener(clickListener);
		} else if (which ==R.id.dialog_negative_btn)
		{
			negativeButton.setOnClickListener(clickListener);
			closeIcon.setOnClickListener(clickListener);
		}
		
	}

	public void setButtonText(int buttonId, CharSequence text) {
		if(buttonId==R.id.dialog_positive_btn){
			positiveButton.setText(text);
		}else if(buttonId==R.id.dialog_negative_btn){
			negativeButton.setText(text);
		}
	}

	public void setMessage(CharSequence text) {
		messageView.setText(text);
		
	}

	@Override
	public void setTitle(int id) {
		titleView.setText(id);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}


	@Override
	public void show() {
		// Any exception from showing is logged and dropped, so show() never throws to callers.
		try{
		super.show();
		}catch (Exception e) {
			Log.e("DialogFactory", "",e);
		}
	}
}
