/*
 * Web tab that shows recommended articles filtered by the subscribed account ids stored in the
 * local database. On attach it adds accounts from the remote config that are not yet stored. When
 * the activity is created it loads the list with the full id set. On resume it reloads only when
 * the stored subscriptions differ in count from cachedEntities, or when all of them are gone.
 * cachedEntities holds the snapshot taken at the last rebuild.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.storage.RssCacheSaveTask;
import com.bradavia.android.wxzs360.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tandy.android.fw2.utils.PreferenceHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 我的订阅
 * 
 */
public class RecListFragment extends BaseWebFragment {
	/**
	 * Created on first use and then reused.
	 */
	private FinalDb dbHelper;
	private List<MyRssCacheEntity> cachedEntities;
	/** 菜单title*/
	private String cachedTitle;
	
	/**
	 * 获取Account id
	 * @param force 是否强制刷新
	 * @return
	 */
	private String getAccountIds(boolean force){
		String accountIds = "";
		if (!CheckUtils.isNull(getSherlockActivity())){
			if(CheckUtils.isNull(dbHelper)){
				dbHelper = FinalDb.create(getSherlockActivity());
			}
			List<MyRssCacheEntity> storedEntities = dbHelper.findAll(MyRssCacheEntity.class);
			// Rebuilds when forced, when there is no snapshot, or when the count changed. With 3
			// cached and 3 stored and force false it returns ""; with 4 stored it returns
			// "1,2,3,4" and takes the new snapshot.
			if(force || !(CheckUtils.isNotEmpty(cachedEntities)) || !(cachedEntities.size() == storedEntities.size())){
				if(CheckUtils.isEmpty(cachedEntities)){
					cachedEntities = storedEntities;
				}
				StringBuffer accountIdsBuffer = new StringBuffer();
				for(int i = 0; i < storedEntities.size(); i++){
					accountIdsBuffer.append(storedEntities.get(i).getAccountID());
					if(i != storedEntities.size() - 1){
						accountIdsBuffer.append(",");
					}
				}
				accountIds = accountIdsBuffer.toString();
				cachedEntities = storedEntities;
			}
		}
		// An empty result means either nothing to rebuild or nothing stored, and callers cannot
		// tell which.
		return accountIds;
	}
	
	private boolean isSubscribed(MyRssCacheEntity entity){
		// Checks for any stored row with the same account id.
		return FinalDb.create(getSherlockActivity()).findAllByWhere(MyRssCacheEntity.class, String.format("accountID = %d", entity.getAccountID())).size()>0;
	}
	
	/**
	 * 订阅默认号
	 */
	private void subscribeDefaultAccounts(){
		/* 订阅默认号并新增缓存 */
		String appliedDefaults = PreferenceHelper.getInstance().getString("DEFAUT_MY_RSS", "");
		String defaultAccounts = MobclickAgent.getConfigParams(getSherlockActivity(), "defaultAccounts");
		// Runs only when the config value differs from the last one applied. Ids already stored
		// are skipped, so a change from "5,6" to "5,6,8" saves only 8 unless 5 or 6 were removed.
		if(!defaultAccounts.contains("*") && !appliedDefaults.equals(defaultAccounts)){
			String[] accounts = defaultAccounts.split(",");
			for (int i = 0; i < accounts.length; i++) {
				try {
					int accountId = Integer.valueOf(accounts[i]);
					MyRssCacheEntity cachedEntity = new MyRssCacheEntity(accountId);
					if(!isSubscribed(cachedEntity)){
						new RssCacheSaveTask(getSherlockActivity(), cachedEntity).start();
						/* 埋点传出id */
						WeixinHelper.postAsyncEvent("addsub", "id", accounts[i]);
					}
				} catch (NumberFormatException e) {
					Log.e(RecListFragment.class.getSimpleName(), "配置的账号无法转换为数字！！！");
				}
			}
			// Recorded even if some entries failed to parse, so the same config value is not
			// applied again.
			PreferenceHelper.getInstance().putString("DEFAUT_MY_RSS", defaultAccounts);
		}
	}
	
	@Override
	public int getIconResId() {
		return R.drawable.btn_tab_ic_news;
	}

	@Override
	public String getTitle() {
		// Loaded lazily from the application's resources, then served from the field.
		if(CheckUtils.isEmpty(cachedTitle)){
			cachedTitle = MainApplication.getInstance().getString(R.string.title_top_news);
		}
		return cachedTitle;
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_my_rss);
	}

	@Override
	protected void bindTouchListeners(PullToRefreshWebView refreshView, WebView webView, View view) {
		// Adds nothing to the superclass behaviour.
		super.bindTouchListeners(refreshView, webView, view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(CheckUtils.isNotNull(getWebView())){
			// Forcing makes the ids non-empty whenever the database holds any subscription, so the
			// first load is filtered.
			if(CheckUtils.isNotEmpty(getAccountIds(true))){
				StringBuffer buffer = new StringBuffer();
				buffer.append("http://news.example");
				buffer.append("/reclist.aspx");
				buffer.append("?");
				buffer.append("uids=");
				buffer.append(getAccountIds(true));
				getWebView().loadUrl(buffer.toString());
			}else{
				StringBuffer buffer = new StringBuffer();
				buffer.append("http://news.example");
				buffer.append("/reclist.aspx");
				getWebView().loadUrl(buffer.toString());
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs before the views exist, so the defaults are in the database by the time
		// onActivityCreated builds the ids.
		subscribeDefaultAccounts();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(CheckUtils.isNotNull(getWebView())){
			// Captured before getAccountIds replaces the snapshot, because that call can clear it.
			boolean hadSubscriptions = CheckUtils.isNotEmpty(cachedEntities);
			String accountIds = getAccountIds(false);
			// A non-empty result means the subscriptions changed, so the filtered page is
			// reloaded.
			if(CheckUtils.isNotEmpty(accountIds)){
				StringBuffer buffer = new StringBuffer();
				buffer.append("http://news.example");
				buffer.append("/reclist.aspx");
				buffer.append("?");
				buffer.append("uids=");
				buffer.append(accountIds);
				getWebView().loadUrl(buffer.toString());
			}else if(CheckUtils.isEmpty(getAccountIds(true)) && hadSubscriptions){
				StringBuffer buffer = new StringBuffer();
				buffer.append("http://news.example");
				buffer.append("/reclist.aspx");
				getWebView().loadUrl(buffer.toString());
			}
		}
	}
}
