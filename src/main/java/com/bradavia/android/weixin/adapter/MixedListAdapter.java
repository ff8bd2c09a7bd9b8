/*
 * Shows accounts, specials and recommended apps in one ListView. Each item's getType() (0 for an
 * account, 1 for a special, 2 for a recommendation) picks the layout and view holder in getView,
 * and the matching bind method fills the row and attaches its click listeners. Time text is
 * formatted on a new worker thread on each bind, and the resulting Runnable updates the holder on
 * the UI thread. The showTime, useAddTime and context fields are package-visible because those
 * tasks and listeners read them.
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
import com.bradavia.android.weixin.entity.ListRecommandEntity;
import com.bradavia.android.weixin.entity.SpecialItemEntity;
import com.bradavia.android.weixin.helper.PackageChecker;
import com.bradavia.android.weixin.widget.CircleImageView;
import com.bradavia.android.weixin.widget.EllipsizingTextView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * <b>功能描述：</b>混合数据源列表适配器，用于公众号、专题及推荐应用<br>
 */
public class MixedListAdapter extends ItemListAdapter<BaseTypeItemEntity> {
	/**
	 * Indexed by item type: accounts and recommendations share the account layout, while specials
	 * use their own. getViewTypeCount returns 3 from this length, so item types must stay within 0
	 * to 2.
	 */
	private int[]	layoutIds	= new int[] { R.layout.item_account_list, R.layout.item_special_list, R.layout.item_account_list };
	/**
	 * When true, account rows may show a top or recommend label.
	 */
	private boolean showTopBadge;
	/**
	 * Read by AccountTimeUpdateTask; false hides the account time view.
	 */
	boolean			showTime;
	/**
	 * Read by AccountTimeUpdateTask; true shows the add time and false shows the last-modify time.
	 * It stays false until setUseAddTime is called.
	 */
	boolean			useAddTime;
	Context			context;
	private FinalBitmap imageLoader;

	public MixedListAdapter(Context context, boolean showTime, boolean showTopBadge) {
		super(context);
		this.context = context;
		this.showTime = showTime;
		this.showTopBadge = showTopBadge;
		this.imageLoader = FinalBitmap.create(context);
	}

	/**
	 * Each new time task reads the flag, so it affects rows bound after this call; rows already on
	 * screen keep their text until they are bound again.
	 */
	public void setUseAddTime(boolean useAddTime) {
		this.useAddTime = useAddTime;
	}

	private void bindAccountItem(AccountItemEntity itemObj, RecommendViewHolder holder) {
		imageLoader.display(holder.avatarView, itemObj.getAvater());
		holder.nameView.setText(itemObj.getNickName());
		// Unlike AccountListAdapter, this line uses the total follow count rather than the daily
		// one.
		holder.followCountView.setText(context.getString(R.string.follow_num, itemObj.getCategory(), itemObj.getFollowNum()));
		holder.reviewView.setText(itemObj.getOneReview());

		// The label ends up visible only when badges are enabled and bindTopLabel drew a top or
		// recommend label; in every other case it is GONE.
		if (showTopBadge) {
			holder.categoryView.setVisibility(View.VISIBLE);
			if (bindTopLabel(holder, itemObj)) {
				holder.categoryView.setVisibility(View.VISIBLE);
			} else {
				holder.categoryView.setVisibility(View.GONE);
			}
		} else {
			holder.categoryView.setVisibility(View.GONE);
		}

		if (itemObj.getIsAuth() == 1) {
			holder.goldIconView.setVisibility(View.VISIBLE);
		} else {
			holder.goldIconView.setVisibility(View.GONE);
		}
		// The relative date is formatted off the UI thread and posted back by the task. A new
		// thread is started on every bind.
		new Thread(new AccountTimeUpdateTask(this, itemObj,holder)).start();
		holder.actionButton.setOnClickListener(new MixedFollowClickListener(this,itemObj));
	}

	/**
	 * <b>功能描述：</b>绑定推荐应用数据<br>
	 */
	private void bindRecommendItem(ListRecommandEntity recommendItem, RecommendViewHolder holder) {
		imageLoader.display(holder.avatarView, recommendItem.getIcon());
		holder.nameView.setText(recommendItem.getName());
		holder.reviewView.setText(recommendItem.getDesc());
		// Recommendation rows reuse the account layout, so the follower line and gold badge are
		// hidden.
		holder.followCountView.setVisibility(View.GONE);
		holder.goldIconView.setVisibility(View.GONE);

		// The button says open only when CheckUtils.isNotEmpty accepts the package name and that package is
		// installed. Otherwise it says download, matching what RecommendClickListener does.
		if (CheckUtils.isNotEmpty(recommendItem.getPackageName()) && PackageChecker.isInstalled(recommendItem.getPackageName())) {
			holder.actionButton.setText(context.getString(R.string.label_open));
		} else {
			holder.actionButton.setText(context.getString(R.string.label_download));
		}
		// The button goes through RecommendClickListener, while a click on the row itself goes
		// through RecommendItemClickListener.
		holder.actionButton.setOnClickListener(new RecommendClickListener(this,recommendItem));
		// TimeUpdateTask runs on its own worker thread, as for the other row kinds.
		new Thread(new TimeUpdateTask(this, recommendItem,holder)).start();
	}

	/**
	 * <b>功能描述：</b>绑定专题数据项<br>
	 */
	private void bindSpecialItem(SpecialItemEntity specialItem, ReviewViewHolder holder) {
		imageLoader.display(holder.iconView, specialItem.getThumb());
		holder.subtitleView.setText(specialItem.getTitle());
		holder.contentView.setText(specialItem.getDesc());
		// SpecialTimeUpdateTask later fills the date line with the relative time, the editor and
		// the reader count.
		new Thread(new SpecialTimeUpdateTask(this, specialItem,holder)).start();
		
		// Label id 1 maps to title_special and 2 to title_comment. Any other value, including 0,
		// maps to title_news.
		if (specialItem.getLabelId() == 1) {
			holder.titleView.setText(R.string.title_special);
		} else if(specialItem.getLabelId() == 2){
			holder.titleView.setText(R.string.title_comment);
		} else {
			holder.titleView.setText(R.string.title_news);
		}
	}

	/**
	 * Returns whether a label was drawn. isTop 1 takes precedence over isRecommend 1, with an
	 * ic_sort_one or ic_sort_two background. For example, isTop 0 and isRecommend 1 gives the
	 * recommend label and true, while both 0 gives false and leaves the text untouched.
	 */
	private boolean bindTopLabel(RecommendViewHolder holder, AccountItemEntity itemObj) {
		boolean bDraw = true;

		if (itemObj.getIsTop() == 1) {
			holder.categoryView.setText(context.getString(R.string.label_top));
			holder.categoryView.setBackgroundResource(R.drawable.ic_sort_one);
		} else if (itemObj.getIsRecommend() == 1) {
			holder.categoryView.setText(context.getString(R.string.label_recommend));
			holder.categoryView.setBackgroundResource(R.drawable.ic_sort_two);
		} else {
			bDraw = false;
		}

		return bDraw;
	}

	@Override
	public int getItemViewType(int position) {
		// position must be in range, because getItem returns null outside it. The returned type
		// also decides which holder class the row's tag holds.
		return this.getItem(position).getType();
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		RecommendViewHolder recommendHolder = null;
		ReviewViewHolder reviewHolder = null;
		RecommendViewHolder accountHolder =null;

		BaseTypeItemEntity targetItem = null;
		int currentType = getItemViewType(position);
		// ListView recycles a view only into a row of the same view type, so the tag cast below by
		// currentType matches the holder stored at inflation.
		if (CheckUtils.isNull(v)) {
			v = LayoutInflater.from(context).inflate(layoutIds[currentType], null);
			// Only the holder for currentType is assigned, and the other two stay null. The bind
			// switch below reads only the one that matches.
			switch (currentType) {
				case 0:
					accountHolder = new RecommendViewHolder();
					accountHolder.actionButton = (Button) v.findViewById(R.id.btn_account_follow);
					accountHolder.avatarView = (CircleImageView) v.findViewById(R.id.imv_account_avater);
					accountHolder.nameView = (TextView) v.findViewById(R.id.txv_account_name);
					accountHolder.timeView = (TextView) v.findViewById(R.id.txv_add_time);
					accountHolder.followCountView = (TextView) v.findViewById(R.id.txv_account_follow_num);
					accountHolder.reviewView = (TextView) v.findViewById(R.id.txv_account_onereview);
					accountHolder.categoryView = (TextView) v.findViewById(R.id.txv_recommend_or_hot);
					accountHolder.goldIconView = (ImageView) v.findViewById(R.id.imv_brand_gold);
					v.setTag(accountHolder);
					break;
				case 1:
					reviewHolder = new ReviewViewHolder();
					reviewHolder.iconView = (ImageView) v.findViewById(R.id.imv_special_thumb);
					reviewHolder.dateView = (TextView) v.findViewById(R.id.txv_add_time);
					reviewHolder.contentView = (EllipsizingTextView) v.findViewById(R.id.txv_special_desc);
					reviewHolder.subtitleView = (TextView) v.findViewById(R.id.txv_special_title);
					reviewHolder.titleView = (TextView) v.findViewById(R.id.txv_special_type);
					v.setTag(reviewHolder);
					break;
				case 2:
					recommendHolder = new RecommendViewHolder();
					recommendHolder.actionButton = (Button) v.findViewById(R.id.btn_account_follow);
					recommendHolder.avatarView = (CircleImageView) v.findViewById(R.id.imv_account_avater);
					recommendHolder.nameView = (TextView) v.findViewById(R.id.txv_account_name);
					recommendHolder.timeView = (TextView) v.findViewById(R.id.txv_add_time);
					recommendHolder.followCountView = (TextView) v.findViewById(R.id.txv_account_follow_num);
					recommendHolder.reviewView = (TextView) v.findViewById(R.id.txv_account_onereview);
					recommendHolder.categoryView = (TextView) v.findViewById(R.id.txv_recommend_or_hot);
					recommendHolder.goldIconView = (ImageView) v.findViewById(R.id.imv_brand_gold);
					v.setTag(recommendHolder);
					break;
			}
		} else {
			switch (currentType) {
				case 0:
					accountHolder = (RecommendViewHolder) v.getTag();
					break;
				case 1:
					reviewHolder = (ReviewViewHolder) v.getTag();
					break;
				case 2:
					recommendHolder = (RecommendViewHolder) v.getTag();
					break;
			}
		}

		// Each case casts the item to the class its type implies, so an item's type value must
		// match its entity class.
		switch (currentType) {
			case 0:
				targetItem = this.getItem(position);
				AccountItemEntity accountItem = (AccountItemEntity) targetItem;
				bindAccountItem(accountItem, accountHolder);
				v.setOnClickListener(new AccountItemClickListener(this,accountItem));
				break;
			case 1:
				targetItem = this.getItem(position);
				SpecialItemEntity specialItem = (SpecialItemEntity) targetItem;
				bindSpecialItem(specialItem, reviewHolder);
				v.setOnClickListener(new SpecialItemClickListener(this,specialItem));
				break;
			case 2:
				targetItem = this.getItem(position);
				ListRecommandEntity recommendItem = (ListRecommandEntity) targetItem;
				bindRecommendItem(recommendItem, recommendHolder);
				v.setOnClickListener(new RecommendItemClickListener(this,recommendItem));
				break;
		}
		
		// Every row kind gets the same long-press behaviour.
		v.setOnLongClickListener(new EmptyViewLongClickListener(this));
		
		// 推荐项以外按奇偶行交替背景
		if (currentType != 2) {
			// Even positions get the pairage background and odd positions the singular one; for
			// example, position 3 gives remainder 1. Recommendation rows are recycled only into
			// recommendation rows, so they never carry these backgrounds.
			int remainder = position % 2;
			switch (remainder) {
				case 0:
					v.setBackgroundResource(R.drawable.bg_account_list_pairage);
					break;
				case 1:
					v.setBackgroundResource(R.drawable.bg_account_list_singular);
					break;
				default:
					break;
			}
		}

		return v;
	}

	@Override
	public int getViewTypeCount() {
		// Returns 3, one view type for each layout.
		return layoutIds.length;
	}
}
