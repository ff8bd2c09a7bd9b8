package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;

/**
 * 许可协议页（关于页的协议链接），显示一段固定的协议文字。
 */
public class LicenseFragment extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getSherlockActivity().getSupportActionBar().setTitle("许可协议");
		TextView textView = new TextView(getSherlockActivity());
		textView.setPadding(24, 24, 24, 24);
		textView.setText("本软件免费提供，仅用于浏览公开的微信公众号及文章信息。\n软件中展示的内容版权归原作者所有。\n使用本软件即表示您同意本协议。");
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
