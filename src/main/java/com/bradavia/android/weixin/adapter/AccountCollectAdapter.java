/*
 * Binds a list of AccountIdEntity to rows that show an avatar, a name, a review, follow text and a
 * selection check box, and tracks which rows are checked. Selection is kept in selectedPositions
 * as row indices. AccountCheckChangeListener writes that list, and getView reads it back to
 * restore each box when a row view is recycled. A tap on a row goes to AccountClickListener, which
 * opens the account's URL.
 */
package com.bradavia.android.weixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradavia.android.weixin.entity.AccountIdEntity;
import com.bradavia.android.weixin.widget.CircleImageView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * @Tit           :AccountCollectAdapter
 */
public class AccountCollectAdapter extends BaseAdapter
{
	private Context context;
	private FinalBitmap imageLoader;
	private List<AccountIdEntity> accounts;
	/**
	 * Package-private so that AccountCheckChangeListener can change it directly. It holds row
	 * positions, not accounts, so an entry means something only while accounts keeps the same
	 * order.
	 */
	List<Integer> selectedPositions = new ArrayList<Integer>();
	
	
	public AccountCollectAdapter(Context context,List<AccountIdEntity> articles)
	{
		this.context= context;
		this.accounts = articles;
		this.imageLoader = FinalBitmap.create(this.context);
	}
	
	
	/**
	 * Returns the live list, not a copy, so the caller sees later check changes, and its own edits
	 * show in rows bound afterwards.
	 */
	public List<Integer> getSelectedPositions()
	{
		return selectedPositions;
	}


	@Override
	public int getCount()
	{
		return accounts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AccountCollectViewHolder viewHolder = null;
		if(CheckUtils.isNull(convertView))
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_account_detail_collected, null);
			viewHolder = new AccountCollectViewHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chb_detail_collected);
			viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.imv_detail_collected_avater);
			viewHolder.followCountView = (TextView) convertView.findViewById(R.id.txv_detail_collected_follow_num);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txv_detail_collected_name);
			viewHolder.reviewView = (TextView) convertView.findViewById(R.id.txv_detail_collected_onereview);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (AccountCollectViewHolder) convertView.getTag();
		}
		AccountIdEntity account = (AccountIdEntity) getItem(position);
		imageLoader.display(viewHolder.avatarView, account.getThumbUrl());
		viewHolder.nameView.setText(account.getNickName());
		viewHolder.reviewView.setText(account.getOneReview());
		// The follow_num format string gets the category as its first argument and the follow
		// count as its second.
		viewHolder.followCountView.setText(this.context.getString(R.string.follow_num,account.getCategory(),account.getFollowNum()));
		// a recycled view still carries the listener of its previous position
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		if(!CheckUtils.isEmpty(selectedPositions) && selectedPositions.contains(position))
		{
			viewHolder.checkBox.setChecked(true);
		}
		else
		{
			viewHolder.checkBox.setChecked(false);
		}
		// Attached only after setChecked, so restoring the state above does not call add or remove
		// on selectedPositions.
		viewHolder.checkBox.setOnCheckedChangeListener(new AccountCheckChangeListener(this, position));
		convertView.setOnClickListener(new AccountClickListener(this, account));
		return convertView;
	}	
}
