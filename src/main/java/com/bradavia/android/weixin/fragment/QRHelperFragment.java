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
 * 二维码帮助页（申请收录表单的“如何获取二维码”），显示获取公众号二维码图片的步骤。
 */
public class QRHelperFragment extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getSherlockActivity().getSupportActionBar().setTitle("如何获取二维码");
		TextView textView = new TextView(getSherlockActivity());
		textView.setPadding(24, 24, 24, 24);
		textView.setText("1. 在电脑上登录微信公众平台。\n2. 进入“设置 - 公众号设置”，下载公众号的二维码图片。\n3. 把图片保存到手机相册，在申请表中点击二维码按钮选择这张图片。");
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
