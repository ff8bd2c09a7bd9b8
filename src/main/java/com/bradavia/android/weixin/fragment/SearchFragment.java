/*
 * Shows a search box and a grid of search tags fetched from the server. initViews binds the views,
 * attaches the button and grid listeners, and posts request 1008, and onResponse fills the grid
 * with a SearchTagAdapter from the reply's tag list. openSearchResult starts
 * CommonSingleFragmentActivity with a fragment class name and an arguments Bundle that holds the
 * keyword. openSearchResult and isBlank have package access, so the listener classes in this
 * package can reach them.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.adapter.SearchTagAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.GetResultEntity;
import com.bradavia.android.weixin.entity.SearchTagEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.CheckUtils;

import org.json.JSONObject;

/**
 * 搜索Fragment
 */
public class SearchFragment extends BaseFragment {

	private CommonSingleFragmentActivity activity;

	EditText keywordInput;
	GridView tagGrid;

	/**
	 * Both listeners are built with this fragment when the field is initialised, before any view
	 * exists.
	 */
	private View.OnClickListener searchClickListener = new SearchButtonClickListener(
			this);
	private AdapterView.OnItemClickListener tagItemClickListener = new SearchTagItemClickListener(this);

	private void initViews(View view) {
		keywordInput = (EditText) view.findViewById(R.id.edt_search);
		ImageButton ibtnSearch = (ImageButton) view
				.findViewById(R.id.imb_search);
		tagGrid = (GridView) view.findViewById(R.id.grd_search);

		ibtnSearch.setOnClickListener(searchClickListener);
		tagGrid.setOnItemClickListener(tagItemClickListener);

		// The tag request is sent only after tagGrid is bound, because its reply is written into
		// that grid.
		loadTags();
	}

	/**
	 * Does nothing when the fragment is detached. The keyword is stored under KEY_SEARCH_KEYWORD
	 * inside the arguments Bundle, which is the key SearchResultListFragment reads from its
	 * arguments.
	 */
	void openSearchResult(String keyword, String fragmentName) {
		if (CheckUtils.isNull(getSherlockActivity())) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("KEY_SEARCH_KEYWORD", keyword);
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is added to the intent before the activity is started.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(getSherlockActivity(),
				CommonSingleFragmentActivity.class);
		intent.putExtra("KEY_FRAGMENT_NAME",
				fragmentName);
		intent.putExtra("KEY_FRAGMENT_ARGUMENTS",
				bundle);
		getSherlockActivity().startActivity(intent);
	}

	/**
	 * Only plain spaces are removed before the length test. For example, "   " counts as blank,
	 * while "a b" becomes "ab" with length 2 and does not count as blank.
	 */
	boolean isBlank(String text) {
		return CheckUtils.isEmpty(text)
				|| text.replace(" ", "").length() == 0;
	}

	private void loadTags() {
		// onResponse does not check the id, so any non-error reply is parsed as a tag list.
		int requestId = 1008;
		GetResultEntity getResultEntity = new GetResultEntity(requestId);
		JSONObject jsonObject = toJsonObject(getResultEntity,
				GetResultEntity.class);
		postRequestWithId(requestId, jsonObject);
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_search);
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_search;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public boolean onResponse(int requestId, JSONObject jsonObject,
			Object... userObjs) {
		if (super.onResponse(requestId, jsonObject, userObjs)) {
			return false;
		}

		// A null body returns false, the same as an error reply, and the grid is left unchanged.
		if (CheckUtils.isNull(jsonObject)) {
			return false;
		}

		SearchTagEntity entity = JsonSerializer.fromJson(jsonObject,
				SearchTagEntity.class);
		// The grid adapter is replaced only when the reply has at least one tag and the fragment
		// is still attached; otherwise the old grid stays.
		if (CheckUtils.isNotNull(entity)
				&& CheckUtils.isNotEmpty(entity.getTagList())
				&& CheckUtils.isNotNull(getSherlockActivity())) {
			tagGrid.setAdapter(new SearchTagAdapter(getSherlockActivity(),entity.getTagList()));
		}

		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getSherlockActivity().getSupportActionBar().setTitle(getTitle());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (CheckUtils.isNotNull(activity)) {
			this.activity = this.activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_search, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (CheckUtils.isNotNull(getSherlockActivity())) {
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
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The tiled background is set before initViews binds the child views and starts the tag
		// request.
		WeixinHelper.setTiledBackground(view, getSherlockActivity(),
				R.drawable.bg_category_block);
		initViews(view);
	}
}
