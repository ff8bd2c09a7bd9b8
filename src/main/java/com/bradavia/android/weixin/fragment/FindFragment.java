/*
 * Shows the find tab: a grid filled by FindGridAdapter and a horizontal list of recommended apps
 * fetched from the server. onViewCreated finds the views first, then posts request 1012. If the
 * network is down it hides the recommendation title instead and the list stays empty. onResponse
 * turns the JSON reply into a RecommandResultEntity, stores its list in recommandApps and gives
 * the list a RecommandAdapter built on this fragment. The search menu item opens SearchFragment on
 * its own screen.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.adapter.FindGridAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.GetRecommandEntity;
import com.bradavia.android.weixin.entity.RecommandEntity;
import com.bradavia.android.weixin.entity.RecommandResultEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.HorizontalListView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.NetworkUtils;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <ul type="square">
 * <li>类描述：发现fragment</li>
 * </ul>
 * 
 */
public class FindFragment extends BaseFragment {
	/**
	 * Package-private and empty at first; onResponse replaces it with the server list.
	 * RecommandAdapter and FindItemClickListener are handed the fragment rather than the list.
	 */
	List<RecommandEntity> recommandApps = new ArrayList<RecommandEntity>();

	private TextView recommandTitle;
	private HorizontalListView recommandList;

	private void initViews(View parentView) {
		GridView finds = (GridView) parentView.findViewById(R.id.grd_finds);
		recommandList = (HorizontalListView) parentView
				.findViewById(R.id.lsv_recommand);
		recommandTitle = (TextView) parentView.findViewById(R.id.txv_recommand);
		finds.setAdapter(new FindGridAdapter(getSherlockActivity()));
		recommandList.setOnItemClickListener(new FindItemClickListener(this));
	}

	/**
	 * Uses recommandTitle, so initViews must run before this.
	 */
	private void loadRecommands() {
		if (!NetworkUtils
				.isNetworkAvailable(getSherlockActivity())) {
			recommandTitle.setVisibility(View.GONE);
			return;
		}
		postRequestWithId(1012,
				toJsonObject(new GetRecommandEntity(),
						GetRecommandEntity.class));
	}

	@Override
	public String getTitle() {
		// 发现
		return MainApplication.getInstance().getString(R.string.title_find);
	}

	@Override
	public boolean onResponse(int reqId, JSONObject result, Object... params) {
		// When the base handler returns true, this one returns false and leaves the list as it is.
		if (super.onResponse(reqId, result, params)) {
			return false;
		}
		RecommandResultEntity entity = JsonSerializer.fromJson(result,
				RecommandResultEntity.class);
		// A reply that does not deserialize leaves the list and its adapter unchanged.
		if (CheckUtils.isNull(entity)) {
			return false;
		}
		recommandApps = entity.getmRecommandApps();
		// The new adapter is set only after recommandApps is replaced, because it receives the
		// fragment, not the list.
		recommandList.setAdapter(new RecommandAdapter(this));
		return true;
	}

	@Override
	public int getIconResId() {
		return R.drawable.btn_tab_ic_find;
	}

	@Override
	public String getPageName() {
		// 发现
		return MainApplication.getInstance().getString(R.string.pager_title_find);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_find, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			WeixinHelper.startSingleFragment(SearchFragment.class
					.getName());
			// Returns true so the search item is not passed on to the base class.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Requires the menu to hold at least two items, since getItem has no guard here.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		WeixinHelper.setTiledBackground(view, getSherlockActivity(), R.drawable.bg_category_block);
		initViews(view);
		loadRecommands();
	}
}
