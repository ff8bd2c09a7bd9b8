/*
 * Shows the help pages in a swipeable ViewPager filled by HelpPagerAdapter and built in code, and
 * keeps a FinishHelpListener bound to this activity as its close listener.
 */
package com.bradavia.android.weixin.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.bradavia.android.wxzs360.R;

/**
 * ClassName: HelpActivity
 * FileName: HelpActivity.java
 * Description: 帮助界面
 */
public class HelpActivity extends SherlockActivity
{
	/**
	 * 关闭单击事件监听器
	 */
	View.OnClickListener closeClickListener = new FinishHelpListener(this);

	/**
	 * 当该Act创建时
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 1、超类调用
		super.onCreate(savedInstanceState);
		
		// 2、初始化ViewPager
		ViewPager container = new ViewPager(this);
		// The id lets the framework save and restore the pager's state, such as the current page,
		// across recreation.
		container.setId(R.id.vip_help);
    	container.setAdapter(new HelpPagerAdapter(this, this.getLayoutInflater()));
    	setContentView(container);
	}
}
