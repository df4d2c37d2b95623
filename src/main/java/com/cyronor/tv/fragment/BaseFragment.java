/*
 * Template for the app's fragments: onCreateView sets the shared context, inflater and private
 * "config" preferences, then runs the subclass hooks createView, initViews, setListeners and
 * loadData in that order, and onClick hands each click to handleClick.
 */
package com.cyronor.tv.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected Context context;
	protected View rootView;
	protected LayoutInflater inflater;
	protected SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		context = getActivity();
		this.inflater = inflater;
		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// rootView has to exist before initViews, which looks up child views inside it.
		rootView = createView();
		initViews();
		setListeners();
		loadData();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	protected abstract void setListeners();

	protected abstract View createView();

	protected abstract void initViews();

	protected abstract void loadData();

	protected abstract void handleClick(View v);

}
