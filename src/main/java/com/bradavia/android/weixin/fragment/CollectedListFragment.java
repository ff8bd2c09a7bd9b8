/*
 * Shows favourites stored locally as CollectedItemEntity rows in a list. The rows are read from
 * FinalDb and wrapped in a new adapter both when the view is built and on every resume, so changes
 * made elsewhere appear when the user returns. Item clicks and the delete button are handled by
 * separate listener classes that receive this fragment, and its non-private fields are reachable
 * from them within the package.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.adapter.CollectedListAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.CollectedItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 收藏列表
 */
public class CollectedListFragment extends BaseFragment {

	private ListView listView;

	List<CollectedItemEntity> collectedItems;

	CollectedListAdapter adapter;

	Dialog dialog;

	/**
	 * Item点击事件监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CollectedListItemClickListener(this);

	View.OnClickListener deleteClickListener = new CollectedDeleteConfirmClickListener(this);

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lsv_collected);
		ImageButton deleteImageButton = (ImageButton) view.findViewById(R.id.imb_collected_delete);
		deleteImageButton.setOnClickListener(new CollectedDeleteButtonClickListener(this));
		WeixinHelper.setListEmptyView(listView, getSherlockActivity());
		// loadCollected always returns true, so the adapter and the item-click listener are always
		// attached here.
		if (loadCollected()) {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	private boolean loadCollected() {
		collectedItems = FinalDb.create(getSherlockActivity()).findAll(CollectedItemEntity.class);
		// A null or empty query result becomes an empty list, so the adapter never receives null
		// and the list's empty view is shown instead.
		if (CheckUtils.isEmpty(collectedItems)) {
			collectedItems = new ArrayList<CollectedItemEntity>();
		}
		adapter = new CollectedListAdapter(getSherlockActivity(), collectedItems);
		return true;
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_top_news);
	}


	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.title_top_news);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_collected_list, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the database and swaps in a fresh adapter; this also runs right after the view
		// is first built, so the rows are read twice when the fragment is created.
		if (loadCollected()) {
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
