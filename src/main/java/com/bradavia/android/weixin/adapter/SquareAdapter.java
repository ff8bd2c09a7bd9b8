/*
 * Binds official-account entries to rows that show the avatar, name, subscriber count,
 * verification badge and a top or recommended label, and lets each row be subscribed or
 * unsubscribed in place. Subscription state lives only in the local FinalDb table of
 * MyRssCacheEntity rows, keyed by account id. isSubscribed reads that table on every bind, and
 * toggleSubscription writes it when SubscribeClickListener fires. Tapping a row goes through
 * SquareItemClickListener, which stores the tapped view and entity in currentView and
 * currentEntity until clearSelection resets them.
 */
package com.bradavia.android.weixin.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.bradavia.android.weixin.entity.SquareItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.CircleImageView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

import java.util.List;

public class SquareAdapter extends ItemListAdapter<SquareItemEntity> {

	private FinalBitmap bitmapLoader = null;
	private FinalDb database = null;

	/**
	 * SquareItemClickListener writes this when a row is tapped, so it is package-private to let
	 * that listener set it directly.
	 */
	View currentView;
	SquareItemEntity currentEntity;
	/**
	 * Holds the last toast that toggleSubscription showed, so the next toggle can cancel it before
	 * showing another.
	 */
	private Toast toast;

	public SquareAdapter(Context context) {
		super(context);
		bitmapLoader = FinalBitmap.create(context);
		database = FinalDb.create(context);
	}

	private void bindView(SquareViewHolder holdView, SquareItemEntity entity) {
		if (CheckUtils.isNull(holdView) || CheckUtils.isNull(entity)) {
			return;
		}
		bitmapLoader.display(holdView.avatar, entity.getAvater());
		holdView.nickName.setText(entity.getNickName());
		if (isSubscribed(entity)) {
			holdView.subscribeButton.setSelected(true);
		} else {
			holdView.subscribeButton.setSelected(false);
		}
		holdView.subscribeButton.setOnClickListener(new SubscribeClickListener(this, entity, holdView));
		if (entity.getIsAuth() == 1) {
			holdView.authBadge.setVisibility(View.VISIBLE);
		} else {
			holdView.authBadge.setVisibility(View.GONE);
		}

		// Top takes precedence: an entry flagged both top and recommended shows only the top label
		// and background.
		if (entity.getIsTop() == 1 || entity.getIsRecommend() == 1) {
			holdView.tagText.setVisibility(View.VISIBLE);
			if (entity.getIsTop() == 1) {
				holdView.tagText.setText(this.getContext().getString(R.string.label_top));
				holdView.tagText.setBackgroundResource(R.drawable.ic_sort_one);
			} else if (entity.getIsRecommend() == 1) {
				holdView.tagText.setText(this.getContext().getString(R.string.label_recommend));
				holdView.tagText.setBackgroundResource(R.drawable.ic_sort_two);
			}
		} else {
			holdView.tagText.setVisibility(View.GONE);
		}

		holdView.rssNum.setText(this.getContext().getString(R.string.item_rss_num, entity.getSubCount()));
	}

	/**
	 * Reads the current count from the row's label rather than from the entity, so repeated taps
	 * build on the number already shown. The label updates at once, while the entity's own count
	 * stays unchanged. The toast cast requires the adapter's context to be an Activity. If parsing
	 * fails, the exception is caught before any database change is made or any event is posted.
	 */
	void toggleSubscription(SquareItemEntity entity, SquareViewHolder holder) {
		if (CheckUtils.isNotNull(toast)) {
			toast.cancel();
		}
		try {
			// 从显示的“N人订阅”文本中取出订阅数
			int num = Integer.parseInt(holder.rssNum.getText().toString().replace("人订阅", ""));
			if (isSubscribed(entity)) {
				database.deleteByWhere(MyRssCacheEntity.class, String.format("accountID = %d", entity.getId()));
				toast = WeixinHelper.showCustomToast((Activity) this.getContext(),
						this.getContext().getString(R.string.hint_cancel_rss));
				WeixinHelper.postAsyncEvent("resub", "guid", entity.getGuid());
				num--;
				// Keeps the shown count from going below zero; for example, a label of 0 stays 0
				// after unsubscribing.
				if (num < 0) {
					num = 0;
				}
				holder.rssNum.setText(this.getContext().getString(R.string.item_rss_num, num));
			} else {
				database.save(new MyRssCacheEntity(entity.getId()));
				toast = WeixinHelper.showCustomToast((Activity) this.getContext(),
						this.getContext().getString(R.string.hint_take_rss));
				WeixinHelper.postAsyncEvent("addsub", "guid", entity.getGuid());
				num++;
				holder.rssNum.setText(this.getContext().getString(R.string.item_rss_num, num));
			}
		} catch (SQLiteDiskIOException sqlExp) {
			sqlExp.printStackTrace();
			Log.d(SquareAdapter.class.getSimpleName(), "error code 10：disk I/O erro");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any stored row with this account id counts as subscribed, so duplicate rows still give true,
	 * and deleting by account id removes them all.
	 */
	public boolean isSubscribed(SquareItemEntity entity) {
		List<MyRssCacheEntity> lstCache = database.findAllByWhere(MyRssCacheEntity.class,
				String.format("accountID = %d", entity.getId()));
		return lstCache.size() > 0;
	}

	public View getCurrentView() {
		return currentView;
	}

	public SquareItemEntity getCurrentEntity() {
		return currentEntity;
	}

	public void clearSelection() {
		currentView = null;
		currentEntity = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SquareViewHolder holdView = null;
		if (CheckUtils.isNull(convertView)) {
			holdView = new SquareViewHolder();
			convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_square_category, null);
			holdView.subscribeButton = (ImageButton) convertView.findViewById(R.id.imb_add_or_cancel_rss);
			holdView.avatar = (CircleImageView) convertView.findViewById(R.id.imv_account_avater);
			holdView.nickName = (TextView) convertView.findViewById(R.id.txv_rss_account_nick_name);
			holdView.rssNum = (TextView) convertView.findViewById(R.id.txv_rss_num);
			holdView.authBadge = (ImageView) convertView.findViewById(R.id.imv_brand_gold);
			holdView.tagText = (TextView) convertView.findViewById(R.id.txv_recommend_or_hot);
			convertView.setTag(holdView);
		} else {
			holdView = (SquareViewHolder) convertView.getTag();
		}

		SquareItemEntity entity = this.getItem(position);
		bindView(holdView, entity);
		// Both listeners are rebuilt on every bind, so a recycled row acts on the entity now at
		// this position and not on the one it first showed.
		convertView.setOnClickListener(new SquareItemClickListener(this, entity));

		return convertView;
	}

	public Toast getToast() {
		return toast;
	}

}
