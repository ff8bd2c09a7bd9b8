/*
 * Shows a ranked list of accounts in a ListView, using the item list kept by ItemListAdapter.
 * getView inflates the single account layout or reuses a recycled row, then bindAccountView fills
 * the avatar, name, follower line, review and a rank badge whose background depends on the row
 * position. Clicking a row opens the account detail through AccountDetailClickListener, and the
 * follow button goes through AccountFollowClickListener.
 */
package com.bradavia.android.weixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.weixin.entity.AccountItemEntity;
import com.bradavia.android.weixin.entity.BaseTypeItemEntity;
import com.bradavia.android.weixin.widget.CircleImageView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * <b>功能描述：</b>公众号ListView适配器<br>
 */
public class AccountListAdapter extends ItemListAdapter<BaseTypeItemEntity> {
	/**
	 * Package-visible so the click listeners in this package can use it for resource lookups and
	 * follow calls.
	 */
	Context	context;
	private FinalBitmap imageLoader;
	/**
	 * One layout per view type, indexed by each item's getType(), so every item in this adapter
	 * must report type 0.
	 */
	private int[]	layoutIds	= new int[] { R.layout.item_account_list };

	public AccountListAdapter(Context context) {
		super(context);
		this.context = context;
		this.imageLoader = FinalBitmap.create(context);
	}

	private void bindAccountView(AccountItemEntity itemObj, AccountViewHolder holder,int position) {
		imageLoader.display(holder.avatar, itemObj.getAvater());
		holder.nameView.setText(itemObj.getNickName());
		// follow_num is formatted with the category and the daily follow count.
		holder.followNumView.setText(context.getString(R.string.follow_num, itemObj.getCategory(), itemObj.getDayAttCount()));
		holder.oneReviewView.setText(itemObj.getOneReview());
		// The add-time line is hidden on every row of this list.
		holder.addTimeView.setVisibility(View.GONE);
		// Rows 0, 1 and 2 each get their own badge background, and every later row shares the
		// common one. For example, position 5 gets ic_sort_common, while the number written on it
		// comes from getSortNum rather than from the position.
		if(position==0){
			holder.sortView.setBackgroundResource(R.drawable.ic_sort_one);
		}else if(position==1){
			holder.sortView.setBackgroundResource(R.drawable.ic_sort_two);
		}else if(position==2){
			holder.sortView.setBackgroundResource(R.drawable.ic_sort_three);
		}else if(position>2){
			holder.sortView.setBackgroundResource(R.drawable.ic_sort_common);
		}
		holder.sortView.setText(String.valueOf(itemObj.getSortNum()));
		holder.sortView.setVisibility(View.VISIBLE);
		// Only an auth value of exactly 1 shows the gold badge. Any other value hides it, which
		// also clears the badge left on a recycled row.
		if (itemObj.getIsAuth() == 1) 
			holder.goldBadgeView.setVisibility(View.VISIBLE);
		else 
			holder.goldBadgeView.setVisibility(View.GONE);

		// A new listener is attached on each bind, so a recycled button acts on the account now
		// shown.
		holder.followButton.setOnClickListener(new AccountFollowClickListener(this,itemObj));
	}

	@Override
	public int getItemViewType(int position) {
		// position must lie within the list, because getItem returns null outside it.
		return this.getItem(position).getType();
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		
		BaseTypeItemEntity targetItem = null;
		int currentType = getItemViewType(position);
		AccountViewHolder holder = null;
		// When CheckUtils.isNull accepts v, a new row is inflated and its holder is stored in the tag. Otherwise
		// the holder cached by the earlier inflate is reused.
		if (CheckUtils.isNull(v)) {
			v = LayoutInflater.from(context).inflate(layoutIds[currentType], null);
			holder = new AccountViewHolder();
			holder.followButton = (Button) v.findViewById(R.id.btn_account_follow);
			holder.avatar = (CircleImageView) v.findViewById(R.id.imv_account_avater);
			holder.nameView = (TextView) v.findViewById(R.id.txv_account_name);
			holder.addTimeView = (TextView) v.findViewById(R.id.txv_add_time);
			holder.followNumView = (TextView) v.findViewById(R.id.txv_account_follow_num);
			holder.oneReviewView = (TextView) v.findViewById(R.id.txv_account_onereview);
			holder.sortView = (TextView) v.findViewById(R.id.txv_recommend_or_hot);
			holder.goldBadgeView = (ImageView) v.findViewById(R.id.imv_brand_gold);
			v.setTag(holder);
		} else {
			holder = (AccountViewHolder) v.getTag();
		}

		targetItem = this.getItem(position);
		// The cast requires every item in this adapter to be an AccountItemEntity.
		AccountItemEntity itemObj = (AccountItemEntity) targetItem;
		bindAccountView(itemObj, holder,position);
		// Replaced on each bind for the same reason as the follow button's listener.
		v.setOnClickListener(new AccountDetailClickListener(this,itemObj));
		return v;
	}

	@Override
	public int getViewTypeCount() {
		// Equals 1 here, matching the single layout.
		return layoutIds.length;
	}
}
