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
 * 说明页（设置里的“说明”），显示一段固定的使用说明。
 */
public class ExplainFragment extends SherlockFragment {

	protected String title = "使用说明";
	protected String text = "1. 首页各标签可以左右滑动切换，列表可以下拉刷新。\n2. 在帐号详情页可以收藏、订阅、点赞、分享，或一键关注到微信（需安装微信）。\n3. 收藏的文章和帐号保存在本机。\n4. 在设置里可以开关推送、检查更新、反馈意见和清除缓存。";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getSherlockActivity().getSupportActionBar().setTitle(title);
		TextView textView = new TextView(getSherlockActivity());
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
