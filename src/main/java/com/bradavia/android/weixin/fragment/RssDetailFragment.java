/*
 * Detail page for one account. Its header comes from the fragment arguments, and a button
 * subscribes or unsubscribes by adding or deleting the account's row in the local database. The
 * lower WebView shows that account's articles. onViewCreated creates dbHelper before initViews,
 * because initViews calls updateSubscribeButton, which queries the database through isSubscribed.
 * toggleSubscribe changes the stored row, posts an analytics event and moves the displayed article
 * count by one, and the label is refreshed with updateSubscribeButton.
 */
package com.bradavia.android.weixin.fragment;

import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.CircleImageView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class RssDetailFragment extends BaseWebFragment{
	private FinalDb dbHelper;
	private TextView subscribeButton;
	private TextView categoryView;
	/** 订阅账号id*/
	private int accountId;
	/** 推荐文章总数*/
	private int rssNum;
	/** 账号guid*/
	private String guid;
	
	//接口Listener
	private View.OnClickListener subscribeClickListener = new RssDetailClickListener(this);
	
	/**
	 * 初始化
	 * @param contentView
	 */
	private void initViews(View contentView) {
		CircleImageView avaterView = (CircleImageView)contentView.findViewById(R.id.imv_account_avater);
		categoryView = (TextView)contentView.findViewById(R.id.txv_rss_account_category);
		TextView nickNameView = (TextView)contentView.findViewById(R.id.txv_rss_account_nick_name);
		subscribeButton = (TextView)contentView.findViewById(R.id.btn_rss);
		subscribeButton.setOnClickListener(subscribeClickListener);
		Bundle bundle = getArguments();
		// Without arguments, accountId stays 0, guid stays null and the header keeps its layout
		// defaults.
		if(CheckUtils.isNotNull(bundle)){
			String nickName = bundle.getString("KEY_ACCOUNT_NICK_NAME");
			nickNameView.setText(nickName);
			if(CheckUtils.isNotNull(getSherlockActivity())){
				//加载 订阅头像
				FinalBitmap.create(getSherlockActivity()).display(avaterView, bundle.getString("KEY_ACCOUNT_AVATER"));
				getSherlockActivity().getSupportActionBar().setTitle(nickName);
			}
			rssNum = bundle.getInt("KEY_ACCOUNT_RSS_NUM");
			// Category and count are formatted into one label string from resources.
			String category = getString(R.string.rss_num, bundle.getString("KEY_ACCOUNT_CATEGORY"), rssNum);
			categoryView.setText(category);
			guid = bundle.getString("KEY_ACCOUNT_GUID");
			accountId = bundle.getInt("KEY_ACCOUNT_ID");
		}
		
		updateSubscribeButton();
	}
	

	/**
	 * 刷新订阅按钮
	 */
	final void updateSubscribeButton(){
		// The button state reads from the database each time, so it reflects the current stored
		// row.
		if(isSubscribed()){
			subscribeButton.setText(R.string.label_cancel_rss);
			subscribeButton.setSelected(true);
		}else{
			subscribeButton.setText(R.string.label_take_rss);
			subscribeButton.setSelected(false);
		}
	}
	
	/**
	 * 订阅或取消订阅
	 */
	final void toggleSubscribe() {
		try{
			// The database state decides the direction, not the button's selected flag.
			if(isSubscribed()){
				dbHelper.deleteByWhere(MyRssCacheEntity.class, String.format("accountID = %d", accountId));
				/* 埋点传出id */
				WeixinHelper.postAsyncEvent("resub", "guid", guid);
				/** 推荐数--*/
				rssNum=rssNum-1>=0?rssNum-1:0;
				categoryView.setText(getString(R.string.rss_num, getArguments().getString("KEY_ACCOUNT_CATEGORY"), rssNum));
			}else{
				dbHelper.save(new MyRssCacheEntity(accountId));
				/* 埋点传出id */
				WeixinHelper.postAsyncEvent("addsub", "guid", guid);
				/** 推荐数++*/
				categoryView.setText(getString(R.string.rss_num, getArguments().getString("KEY_ACCOUNT_CATEGORY"), ++rssNum));
			}
		}catch(SQLiteDiskIOException e){
			e.printStackTrace();
			Log.d(RssDetailFragment.class.getSimpleName(), "error code 10：disk I/O erro");
		}
	}
	
	/**
	 * 查询是否订阅
	 * @return
	 */
	private boolean isSubscribed(){
		// Treats a detached fragment as not subscribed.
		if(CheckUtils.isNull(getSherlockActivity())){
			return false;
		}else{
			return dbHelper.findAllByWhere(MyRssCacheEntity.class, String.format("accountID = %d", accountId)).size()>0;
		}
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_rss_detail, container, false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if(CheckUtils.isNotNull(getSherlockActivity())){
				getSherlockActivity().finish();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Both menu entries are hidden on this page.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(!CheckUtils.isNull(getSherlockActivity())){
			// Must come before initViews, which queries through dbHelper.
			dbHelper = FinalDb.create(getSherlockActivity());
			initViews(view);
			// Pull-to-refresh is turned off for this page.
			getRefreshView().setPullToRefreshEnabled(false);
			StringBuffer buffer = new StringBuffer();
			buffer.append("http://news.example");
			buffer.append("/reclist.aspx");
			buffer.append("?");
			buffer.append("uid=");
			// Appends the account id read in initViews, or 0 if no arguments were passed.
			buffer.append(accountId);
			getWebView().loadUrl(buffer.toString());
		}
	}
}
