/*
 * Shows one long text resource in a scrolling TextView built in code, and titles the action bar
 * from another resource. Subclasses change only the two resource ids, in their constructors. Up
 * closes the hosting activity.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.wxzs360.R;

/**
 * 说明页（设置里的“说明”），显示字符串资源里的使用说明。
 */
public class ExplainFragment extends SherlockFragment {

	/**
	 * Subclasses must assign title and text before onCreateView runs, as their constructors do.
	 */
	protected int title = R.string.title_explain;
	protected int text = R.string.text_explain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getSherlockActivity().getSupportActionBar().setTitle(title);
		TextView textView = new TextView(getSherlockActivity());
		// The padding is in raw pixels, not dp, so it looks smaller on dense screens.
		textView.setPadding(24, 24, 24, 24);
		textView.setText(text);
		ScrollView scrollView = new ScrollView(getSherlockActivity());
		scrollView.addView(textView);
		return scrollView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && getSherlockActivity() != null) {
			getSherlockActivity().finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
