/*
 * Loads every category from the server with request 1002 and shows them in a grid. A loading
 * layout covers the grid and switches to an error message when the load fails. A tap on that
 * layout goes to a retry listener given this fragment, and grid item clicks go to another
 * listener. onResponse hides the overlay and sets a CategoryGridAdapter on success. It shows the
 * error instead for an error reply, empty JSON or a failed parse. The activity is cast to
 * CommonSingleFragmentActivity in onAttach, and home finishes it.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.adapter.CategoryGridAdapter;
import com.bradavia.android.weixin.entity.CategoryItemEntity;
import com.bradavia.android.weixin.entity.CategoryListEntity;
import com.bradavia.android.weixin.entity.GetResultEntity;
import com.bradavia.android.weixin.helper.EntityListParser;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.NetworkUtils;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 全部分类Fragment
 * @File: AllCategoryFragment.java
 * @Package com.bradavia.android.weixin.fragment
 * 
 */
public class AllCategoryFragment extends BaseFragment
{

	GridView						gridView;
	/**
	 * Set in onAttach. It is preferred as the adapter context and as the activity to finish on
	 * home.
	 */
	CommonSingleFragmentActivity	singleActivity;
	private LinearLayout			loadingLayout;
	private TextView				loadingText;
	private ProgressBar				loadingProgress;

	private void initViews(View view)
	{

		// Loading Layout
		this.loadingLayout = (LinearLayout)view
				.findViewById(R.id.lin_loading);
		this.loadingText = (TextView)view
				.findViewById(R.id.txv_loding);
		this.loadingProgress = (ProgressBar)view
				.findViewById(R.id.pgb_loding);

		this.gridView = (GridView)view
				.findViewById(R.id.grd_all_category);

		// Taps anywhere on the overlay, including in its error state, go to the retry listener.
		this.loadingLayout.setClickable(true);
		this.loadingLayout.setOnClickListener(new AllCategoryRetryClickListener(
				this));

		this.gridView
				.setOnItemClickListener(new AllCategoryItemClickListener(
						this));

		// The first request is sent as soon as the views are found, and its result sets the
		// overlay state through setLoadingState.
		this.loadCategories();
	}

	/**
	 * loading takes priority over error. (true, any) shows the spinner and loading text, (false,
	 * true) hides the spinner and shows the error text, and (false, false) hides the whole
	 * overlay.
	 */
	void setLoadingState(boolean loading,boolean error)
	{

		if(loading)
		{
			this.loadingLayout.setVisibility(View.VISIBLE);
			this.loadingProgress.setVisibility(View.VISIBLE);
			this.loadingText.setText(R.string.label_loading);
		}
		else if(error)
		{
			this.loadingLayout.setVisibility(View.VISIBLE);
			this.loadingProgress.setVisibility(View.GONE);
			this.loadingText.setText(R.string.label_received_error);
		}
		else
		{
			this.loadingLayout.setVisibility(View.GONE);
		}
	}

	final void loadCategories()
	{

		// With no network the error state is shown at once and no request is posted.
		if(!NetworkUtils.isNetworkAvailable(this.getSherlockActivity()))
		{
			this.setLoadingState(false,true);
		}
		else
		{
			this.postRequestWithId(1002,
					toJsonObject(
							new GetResultEntity(
									1002),
							GetResultEntity.class));
		}
	}

	/* (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getTitle()
	 */

	@Override
	public String getTitle()
	{

		return null;
	}

	@Override
	public boolean onResponse(int id,JSONObject jsonOrigin,Object... params)
	{

		// The base class returning true means an error reply, which takes the else branch and
		// returns false.
		boolean flag = super.onResponse(id,jsonOrigin,params);

		if(!flag)
		{
			// Empty JSON and a null parse result both end in the error overlay and return false.
			if(CheckUtils.isEmpty(jsonOrigin))
			{
				this.setLoadingState(false,true);
				return false;
			}

			CategoryListEntity listEntity = JsonSerializer.fromJson(
					jsonOrigin,CategoryListEntity.class);

			if(CheckUtils.isNull(listEntity))
			{
				this.setLoadingState(false,true);
				return false;
			}

			// The overlay is hidden before the list is parsed, so it stays hidden even when the
			// category list is empty.
			this.setLoadingState(false,false);

			List<CategoryItemEntity> listCategory = EntityListParser
					.parseCategories(listEntity.getCategoryList());

			// With neither activity present the grid keeps its previous adapter, yet true is still
			// returned.
			if(CheckUtils.isNotNull(this.singleActivity))
				this.gridView.setAdapter(new CategoryGridAdapter(
						this.singleActivity,listCategory));
			else if(CheckUtils.isNotNull(this.getSherlockActivity()))
				this.gridView.setAdapter(new CategoryGridAdapter(
						this.getSherlockActivity(),listCategory));

			flag = true;
		}
		else
		{
			// An error reply returns false and shows the error overlay.
			this.setLoadingState(false,true);
			flag = false;
		}

		return flag;
	}

	/** (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getIconResId()
	 */

	@Override
	public int getIconResId()
	{

		return 0;
	}

	/** (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getPageName()
	 */

	@Override
	public String getPageName()
	{

		return null;
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onActivityCreated(android.os.Bundle)
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{

		super.onActivityCreated(savedInstanceState);

		this.getSherlockActivity()
				.getSupportActionBar()
				.setTitle(this.getString(R.string.title_category));
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onAttach(android.app.Activity)
	 */

	@Override
	public void onAttach(Activity activity)
	{

		super.onAttach(activity);

		if(CheckUtils.isNotNull(activity))
			this.singleActivity = (CommonSingleFragmentActivity)activity;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater
	 * ,android.view.ViewGroup,android.os.Bundle)
	 */

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{

		return inflater.inflate(R.layout.frg_all_category,container,false);
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		boolean handled = false;

		switch (item.getItemId())
		{
			case android.R.id.home:

				// Home finishes the hosting activity rather than going back, which closes this
				// single-fragment screen.
				if(CheckUtils.isNotNull(this.singleActivity))
				{
					this.singleActivity.finish();
				}
				else if(CheckUtils.isNotNull(this.getSherlockActivity()))
				{
					this.getSherlockActivity().finish();
				}
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	/* (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#onPrepareOptionsMenu(com.actionbarsherlock.view.Menu)
	 */

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{

		super.onPrepareOptionsMenu(menu);

		// Hides the first two menu items, the ones AccountContainerFragment labels as refresh and
		// search.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}

	@Override
	public void onViewCreated(View view,Bundle savedInstanceState)
	{

		super.onViewCreated(view,savedInstanceState);

		// The tiled background is applied before initViews sends the category request.
		WeixinHelper.setTiledBackground(view,
				this.getSherlockActivity(),
				R.drawable.bg_category_block);

		this.initViews(view);
	}
}
