/*
 * Shows the user's subscribed accounts as a list, fetched from the server by the account ids held
 * in the local subscription cache. onViewCreated calls initViews, which adds two "add more" views
 * and then calls requestData. requestData joins the cached ids into one string, posts the request
 * and shows a loading dialog. onResponse closes the dialog and hands the JSON to showAccounts,
 * which sorts the parsed accounts into the adapter. Every failure path ends in showEmptyView.
 * cachedEntities is refreshed on each request, and onResume compares its size with a fresh load to
 * decide whether to fetch again.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.adapter.MyRssAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.AccountListEntity;
import com.bradavia.android.weixin.entity.GetCollectedAccountListEntity;
import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.bradavia.android.weixin.entity.MyRssEntity;
import com.bradavia.android.weixin.helper.EntityListParser;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.storage.RssCacheSaveTask;
import com.bradavia.android.weixin.widget.ObtainHeightListView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.NetworkUtils;
import com.tandy.android.fw2.utils.PreferenceHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

/**
 * 我的订阅
 * 
 */
public class MyRssFragment extends BaseFragment{
	private final static String TAG = MyRssFragment.class.getSimpleName();
	
	/**
	 * Created on the first request and reused through show() on later ones; onResponse dismisses
	 * it only if it is showing.
	 */
	private Dialog loadingDialog;
	/**
	 * A second inflated add-more view, separate from addMoreLayout because a view can have only
	 * one parent.
	 */
	View addMoreFooter;
	private List<MyRssCacheEntity> cachedEntities;
	
	ObtainHeightListView listView;
	
	View addMoreLayout;
	
	{
		// Starts as an empty list so the size() check in onResume works even when no request has
		// filled it yet, for example when the network was down at start.
		cachedEntities = new ArrayList<MyRssCacheEntity>();
	}
	//接口Listener
	private View.OnClickListener addMoreClickListener = new RssSquareNavClickListener(this);
	
	/**
	 * 初始化
	 * @param contentView
	 */
	private void initViews(View contentView) {
		listView = (ObtainHeightListView)contentView.findViewById(R.id.lsv_my_rss);
		FrameLayout framelayout = (FrameLayout) contentView.findViewById(R.id.frl_my_rss);
		// This copy is pinned to the bottom of the FrameLayout; its params are set here because it
		// is inflated without a parent.
		addMoreLayout = createAddMoreView();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		addMoreLayout.setLayoutParams(layoutParams);
		framelayout.addView(addMoreLayout);
		
		addMoreFooter = createAddMoreView();
		
		listView.addFooterView(addMoreFooter);
		
		// Called on every global layout pass of the list; the fragment reference lets the listener
		// reach the fields above.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightLayoutListener(this));
		
		// The first load runs as soon as the views exist.
		requestData();
	}
	
	/**
	 * Three fallbacks lead to the empty view: an empty response, an entity that fails to
	 * deserialize, and an empty parsed list.
	 */
	private void showAccounts(JSONObject response) {
		if(CheckUtils.isEmpty(response)){
			showEmptyView();
		}else{
			AccountListEntity responseEntity = JsonSerializer.fromJson(response, AccountListEntity.class);
			if(CheckUtils.isNull(responseEntity)){
				showEmptyView();
			}else{
				List<MyRssEntity> myRssEntities = EntityListParser.parseMyRss(responseEntity.getAccountList());
				if(CheckUtils.isEmpty(myRssEntities)){
					showEmptyView();
				}else{
					// Sorted in place before it is handed to the adapter, so the adapter receives
					// the final order.
					Collections.sort(myRssEntities, new LatestTimeComparator(this));
					listView.setAdapter(new MyRssAdapter(getSherlockActivity(), myRssEntities));
				}
			}
		}
	}


	private void requestData() {
		// When offline, showEmptyView also sees no network and shows the network hint instead of
		// the empty-subscription text.
		if(!NetworkUtils.isNetworkAvailable(getSherlockActivity())){
			showEmptyView();
		}else{
			if(CheckUtils.isNull(loadingDialog)){
				loadingDialog = WeixinHelper.showLoadingDialog(getSherlockActivity(), R.string.label_loading);
			}else{
				loadingDialog.show();
			}
			// getAccountIdsString also replaces cachedEntities as a side effect, and onResume's
			// later comparison depends on that.
			GetCollectedAccountListEntity getCollectedAccountListEntity = new GetCollectedAccountListEntity(1014, getAccountIdsString());
			postRequestWithId(1011, toJsonObject(getCollectedAccountListEntity, GetCollectedAccountListEntity.class));
		}
	}
	
	/**
	 * 获取组装的Account string
	 * 组装加入到订阅列表中过得Account
	 * @return
	 */
	private String getAccountIdsString(){
		// Stays empty when the activity is gone or nothing is cached, so the request is sent with
		// no ids.
		String accountIds = "";
		if (!CheckUtils.isNull(getSherlockActivity())){
			cachedEntities = loadLocalRss();
			if (!CheckUtils.isEmpty(cachedEntities)){
				StringBuffer accountIdsBuffer = new StringBuffer();
				// A comma follows every entry except the last; for cached ids 3, 7 and 9 the
				// result is "3,7,9".
				for(int i = 0; i < cachedEntities.size(); i++){
					if(CheckUtils.isNotNull(cachedEntities.get(i))){
						accountIdsBuffer.append(cachedEntities.get(i).getAccountID());
						if(i != cachedEntities.size() - 1){
							accountIdsBuffer.append(",");
						}
					}
				}
				accountIds = accountIdsBuffer.toString();
			}
		}
		return accountIds;
	}
	
	
	/**
	 * 获取本地缓存
	 * @return
	 */
	private List<MyRssCacheEntity> loadLocalRss(){
		List<MyRssCacheEntity> cached = new ArrayList<MyRssCacheEntity>();
		//加载通用Preference
		boolean isFirstIn = PreferenceHelper.getInstance().getBoolean("IS_FIRST_IN_MY_RSS", false);
		String defaultAccounts = MobclickAgent.getConfigParams(getSherlockActivity(), "defaultAccounts");
		// A "*" in the config value turns seeding off; the list is then read straight from the
		// database.
		if(isFirstIn || defaultAccounts.contains("*")){
			cached = FinalDb.create(getSherlockActivity()).findAll(MyRssCacheEntity.class);
		}else{
			String[] accounts = defaultAccounts.split(",");
			for (int i = 0; i < accounts.length; i++) {
				try {
					// Each entry is parsed on its own; for "12,x,40" the "x" throws, is logged and
					// skipped, and 12 and 40 are seeded.
					int accountId = Integer.valueOf(accounts[i]);
					MyRssCacheEntity cachedEntity = new MyRssCacheEntity(accountId);
					// The returned list is built in memory from the config, not read back from the
					// database after the saves.
					cached.add(cachedEntity);
					new RssCacheSaveTask(getSherlockActivity(), cachedEntity).start();
					/* 埋点传出id */
					WeixinHelper.postAsyncEvent("addsub", "id", accounts[i]);
				} catch (NumberFormatException e) {
					Log.e(TAG, "配置的账号无法转换为数字！！！");
				}
			}
			// Set even when no entry parsed, so seeding is tried only once.
			PreferenceHelper.getInstance().putBoolean("IS_FIRST_IN_MY_RSS", true);
		}
		return cached;
	}
	
	private View createAddMoreView(){
		View addMore = null;
		// Returns null when the fragment has no activity.
		if(!CheckUtils.isNull(getSherlockActivity())){
			LayoutInflater inflater = LayoutInflater.from(getSherlockActivity());
			addMore = inflater.inflate(R.layout.inc_add_more, null);
			addMore.setOnClickListener(addMoreClickListener);
		}
		return addMore;
	}
	
	private void showEmptyView(){
		// An empty adapter is set first so rows from an earlier load are cleared before the empty
		// view appears.
		if(CheckUtils.isNotNull(listView)){
			List<MyRssEntity> myRssEntities = new ArrayList<MyRssEntity>();
			listView.setAdapter(new MyRssAdapter(getSherlockActivity(), myRssEntities));
		}
		if(NetworkUtils.isNetworkAvailable(getSherlockActivity())){
			WeixinHelper.setListEmptyViewWithText(listView, getSherlockActivity(), 
					getString(R.string.label_my_rss_empty_desc), 
					getString(R.string.label_my_rss_empty));
		}else{
			WeixinHelper.setListEmptyViewWithText(listView, getSherlockActivity(), "", 
					getString(R.string.hint_net_work_not_available));
		}
	}
	
	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_my_rss);
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.frg_my_rss, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(CheckUtils.isNotNull(getSherlockActivity())){
			// Checked because the fragment may have no activity when this runs.
			getSherlockActivity().getSupportActionBar().setTitle(R.string.title_my_rss);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the hosting activity and search opens the square page; both cases still fall
		// through to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			if(CheckUtils.isNotNull(getSherlockActivity())){
				getSherlockActivity().finish();
			}
			break;
		case R.id.action_search:
			WeixinHelper.startSingleFragment(RssSquareFragment.class.getName());
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Expects at least two menu items: it hides the first and turns the second into the square
		// entry.
		menu.getItem(0).setVisible(false);
		MenuItem search = menu.getItem(1);
		search.setIcon(R.drawable.ic_square);
		search.setTitle(R.string.action_square);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//当缓存数目变化时刷新
		if(cachedEntities.size() != loadLocalRss().size()){
			requestData();
		}
	}
	
	@Override
	public boolean onResponse(int taskId, JSONObject response, Object... params) {
		// The dialog is closed before any parsing, so it goes away on both success and error.
		if(CheckUtils.isNotNull(loadingDialog) && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		// The superclass returns true for an error, so the value is inverted before it is
		// returned.
		boolean isError = super.onResponse(taskId, response, params);
		if(!isError){
			showAccounts(response);
		}else{
			showEmptyView();
		}
		return !isError;
	}
}
