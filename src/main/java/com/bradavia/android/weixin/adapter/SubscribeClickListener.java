/*
 * Handles the subscribe button of one square row: it calls SquareAdapter.toggleSubscription, then
 * flips the button's selected state.
 */
package com.bradavia.android.weixin.adapter;

import android.view.View;

import com.bradavia.android.weixin.entity.SquareItemEntity;

class SubscribeClickListener implements View.OnClickListener {

	private final SquareViewHolder	holder;
	final SquareAdapter	adapter;
	private final SquareItemEntity	entity;

	SubscribeClickListener(SquareAdapter adapter, SquareItemEntity entity, SquareViewHolder holder) {
		this.adapter = adapter;
		this.entity = entity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// This runs first so that isSubscribed inside it still sees the state from before this
		// tap.
		adapter.toggleSubscription(entity, holder);
		holder.subscribeButton.setSelected(!holder.subscribeButton.isSelected());
	}

}
