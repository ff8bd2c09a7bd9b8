/*
 * Lists the accounts saved in the local FinalDb store. After the view is created it finds the list
 * and the delete button and sets an empty view on the list. It then reads every stored
 * AccountIdEntity into entities and binds them through an AccountCollectAdapter. The delete
 * button's click goes to a select listener that is given this fragment.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.adapter.AccountCollectAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.AccountIdEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AccountCollectedListFragment extends BaseFragment
{

	private ListView					 listView;
	AccountCollectAdapter				 adapter;
	Dialog								 dialog;
	List<AccountIdEntity>				 entities;

	/**
	 * Created with the fragment instance when the fragment is constructed, before any view exists.
	 */
	View.OnClickListener				 deleteClickListener	  = new CollectedDeleteClickListener(
																	  this);

	/**
	 * The delete button only gets the select listener here. deleteClickListener is built with the
	 * fragment.
	 */
	private void initViews(View view)
	{

		this.listView = (ListView)view.findViewById(R.id.lsv_collected);
		ImageButton btnSelDelete = (ImageButton)view
				.findViewById(R.id.imb_collected_delete);

		// The empty view is set before loading, so it is what the list shows when the query
		// returns nothing and no adapter is set.
		WeixinHelper.setListEmptyView(this.listView,this.getSherlockActivity());

		btnSelDelete.setOnClickListener(new CollectedSelectClickListener(this));
		this.loadAccounts();
	}

	private void loadAccounts()
	{

		// With no attached activity there is no context to open the database, so nothing loads and
		// the list keeps only its empty view.
		if(CheckUtils.isNull(this.getSherlockActivity()))
		{
			return;
		}
		this.entities = FinalDb
				.create(this.getSherlockActivity()).findAll(AccountIdEntity.class);

		// An empty result leaves the list with no adapter, so only the empty view set in initViews
		// is visible.
		if(CheckUtils.isEmpty(this.entities)
				|| CheckUtils.isNull(this.getSherlockActivity()))
		{
			return;
		}
		this.adapter = new AccountCollectAdapter(
				this.getSherlockActivity(),this.entities);
		this.listView.setAdapter(this.adapter);
	}

	@Override
	public String getTitle()
	{

		return MainApplication.getInstance().getString(R.string.title_account);
	}

	/* (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getIconResId()
	 */

	@Override
	public int getIconResId()
	{

		// Returns 0 as the icon id instead of a drawable resource.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getPageName()
	 */

	@Override
	public String getPageName()
	{

		return MainApplication.getInstance().getString(R.string.title_account);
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

		return inflater.inflate(R.layout.frg_collected_list,container,false);
	}

	@Override
	public void onViewCreated(View view,Bundle savedInstanceState)
	{

		super.onViewCreated(view,savedInstanceState);

		this.initViews(view);
	}
}
