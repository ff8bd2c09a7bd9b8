package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;

class DetailActionClickListener implements View.OnClickListener {

	final DetailFragment detailFragment;

	DetailActionClickListener(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The container, the icon and the count label all act as one "up" control.
			case R.id.rel_detail_up:
			case R.id.imb_detail_up:
			case R.id.txv_detail_up_num:
				// Up works once: the button is disabled before the like request, so further taps
				// are ignored while socialService reports back.
				if (this.detailFragment.upButton.isEnabled()) {
					if (!com.tandy.android.fw2.utils.CheckUtils.isNull(this.detailFragment.socialService)
							&& !com.tandy.android.fw2.utils.CheckUtils.isNull(this.detailFragment.getSherlockActivity())) {
						this.detailFragment.updateUpCount(true);
						this.detailFragment.upButton.setEnabled(false);
						this.detailFragment.upCountView.setTextColor(DetailFragment.greenColor);
						WeixinHelper.reportEvent(this.detailFragment.detailId);
						WeixinHelper.playFadeScaleAnimation(this.detailFragment.animView);
						this.detailFragment.socialService.likeChange(this.detailFragment.getSherlockActivity(),
								new DetailLikeChangeListener(this));
						this.detailFragment.sendSupport();
						WeixinHelper.reportEvent("帐号_顶动作");
					}
				}
				break;
			case R.id.imb_detail_share:
				// The share dialog is kept in forwardDialog so DetailShareClickListener can dismiss
				// it.
				this.detailFragment.forwardDialog = this.detailFragment.showForwardDialog();
				WeixinHelper.reportEvent("帐号_分享动作");
				break;
			case R.id.imb_detail_collected:
				// The selected state flips first, then the matching collect or uncollect action
				// runs.
				if (view.isSelected()) {
					view.setSelected(false);
					this.detailFragment.deleteCollected();
				} else {
					view.setSelected(true);
					this.detailFragment.saveAccount();
				}
				WeixinHelper.reportEvent("帐号_收藏动作");
				break;
			case R.id.imb_detail_follow:
				// Following uses the detailId set by the page callback; it is empty until that
				// callback runs for the current page.
				this.detailFragment.followAuthor();
				WeixinHelper.followWeixinAccount(this.detailFragment.getSherlockActivity(),
						this.detailFragment.detailId);
				WeixinHelper.reportEvent("帐号_关注动作");
				break;
			default:
				break;
		}
	}

}
