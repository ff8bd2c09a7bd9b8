/*
 * Shows one article in the fragment's WebView and drives the bottom bar of collect, follow, like
 * and share buttons around it. parseDetailInfo splits a semicolon-separated record of the article
 * into fields. It then refreshes three things: the collected state from the AccountIdEntity table,
 * the like count, and the subscribe button, whose state comes from the MyRssCacheEntity table. The
 * social service is keyed by the article URL, and its like state reaches the up button only while
 * the static loadUrl still equals that URL. initBottomBar must run before setupSocialService and
 * showForwardDialog, since both use views it finds.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.AccountIdEntity;
import com.bradavia.android.weixin.entity.MyRssCacheEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.storage.AccountIdSaveTask;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.socialize.bean.LIKE_STATUS;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * <ul type="square">
 * <li>类描述：详情fragment</li>
 * </ul>
 * 
 */

public class DetailFragment extends BaseWebFragment {

	/**
	 * Static, so every DetailFragment instance shares it; updateLikeState compares against it to
	 * ignore like results for any other URL.
	 */
	static String loadUrl;
	private FrameLayout bottomContainer;
	String detailId;
	String guid;
	String detailTitle;
	/**
	 * Holds "1" until parseDetailInfo sets it, and updateSubscribeJs treats that value as unset.
	 */
	private String accountId = "1";
	int supportCount = 0;
	private String oneReview;
	String nickName;
	String category;
	private int followNum = 0;
	String thumbUrl;
	private boolean fromPush;

	CommonSingleFragmentActivity activity;
	ImageView animView;
	ImageButton upButton, collectButton;
	TextView upCountView;
	Dialog forwardDialog;
	UMSocialService socialService;
	/**
	 * Pairs upButton with upCountView; it is rebuilt on each setupSocialService call.
	 */
	ButtonLabelHolder upViewHolder;
	// 大拇指color
	static int greenColor;
	/**
	 * One listener instance receives clicks from all six bottom-bar views wired in initBottomBar.
	 */
	private View.OnClickListener actionClickListener = new DetailActionClickListener(
			this);

	/**
	 * Shared by the four share buttons of the forward dialog.
	 */
	private View.OnClickListener shareClickListener = new DetailShareClickListener(
			this);

	/**
	 * Reuses an existing authorisation for the medium; otherwise it authorises first, and the
	 * listener gets the medium and text so it can share once that completes.
	 */
	void shareOrAuthorize(UMSocialService socialService, SHARE_MEDIA medium,
			String shareText) {
		if (UMInfoAgent.isOauthed(getSherlockActivity(), medium)) {
			UMServiceFactory.shareTo(getSherlockActivity(), medium, shareText,
					null);
		} else {
			socialService
					.doOauthVerify(getSherlockActivity(), medium,
							new DetailShareAuthListener(this, medium, shareText));
		}
	}

	/**
	 * Creates the social service keyed by the given path (the article URL), rebuilds upViewHolder
	 * and then loads the like state, so upButton and upCountView must already be found.
	 */
	private void setupSocialService(String path) {
		// 注册转发服务
		socialService = UMServiceFactory.getUMSocialService(path,
				RequestType.SOCIAL);
		upViewHolder = new ButtonLabelHolder(upButton, upCountView);
		// 初始化顶视频状态
		loadSocialEntity();
	}

	/**
	 * Page callbacks arrive on the bridge thread, so the script goes to the UI thread, the only one
	 * the WebView takes calls on.
	 */
	void loadScript(String script) {
		// Returns quietly once the fragment has no activity, so a late page callback does nothing.
		if (CheckUtils.isNull(getSherlockActivity())) {
			return;
		}
		getSherlockActivity().runOnUiThread(new DetailScriptRunnable(this, script));
	}

	/**
	 * 更新顶数
	 */
	void updateUpCount(final boolean increment) {
		// Skips the update before initBottomBar has found the label, or after the fragment has
		// left its activity.
		if (CheckUtils.isNull(upCountView) || CheckUtils.isNull(getSherlockActivity())){
			return;
		}
		getSherlockActivity().runOnUiThread(
				new DetailUpCountRunnable(this, increment));
	}

	/**
	 * Toggles a subscription. When isFollowed is true it deletes every MyRssCacheEntity row for
	 * accountId and logs "resub"; otherwise it saves a new row and logs "addsub", each event
	 * carrying guid. The int parameter hides the String field of the same name.
	 */
	void updateSubscription(boolean isFollowed, int accountId) {
		if (CheckUtils.isNull(getSherlockActivity())) {
			return;
		}
		try {
			if (isFollowed) {
				// 删除订阅
				FinalDb.create(
						getSherlockActivity()).deleteByWhere(
						MyRssCacheEntity.class,
						String.format("accountID = %d", accountId));
				// 记录日志
				WeixinHelper.postAsyncEvent("resub", "guid", guid);
			} else {
				// 记录
				FinalDb.create(
						getSherlockActivity()).save(
						new MyRssCacheEntity(accountId));
				// 记录日志
				WeixinHelper.postAsyncEvent("addsub", "guid", guid);
			}
		} catch (SQLiteDiskIOException e) {
			// Only disk I/O errors are caught here; other SQLite errors reach the caller.
			e.printStackTrace();
			Log.d(DetailFragment.class.getSimpleName(),
					"error code 10：" + "disk I/O erro");
		}
	}

	/**
	 * True when at least one MyRssCacheEntity row has this accountID; also false when the fragment
	 * has no activity.
	 */
	boolean isSubscribed(int accountId) {
		if (CheckUtils.isNull(getSherlockActivity())) {
			return false;
		}
		return FinalDb.create(
				getSherlockActivity()).findAllByWhere(
				MyRssCacheEntity.class,
				String.format("accountID = %d", accountId)).size() > 0;
	}

	/**
	 * 点赞判断
	 * 
	 * @param holder
	 * @param entity
	 */
	static synchronized void updateLikeState(
			ButtonLabelHolder holder, SocializeEntity entity) {
		// Applies only when the entity is liked and its descriptor equals loadUrl. For example, a
		// result for an earlier URL that arrives after setDetailUrl changed loadUrl leaves the
		// button as it is. Being static synchronized, calls lock on the class.
		if (!CheckUtils.isNull(entity)
				&& entity.getLikeStatus() == LIKE_STATUS.LIKE) {
			if (CheckUtils.isEmpty(loadUrl)) {
				return;
			}
			if (CheckUtils.isNull(holder)) {
				return;
			}
			if (loadUrl.equals(entity.descriptor)) {
				// The disabled button blocks a second like, and the green label marks the article
				// as liked.
				holder.button.setEnabled(false);
				holder.label.setTextColor(greenColor);
			}
		}
	}

	/**
	 * Switches to a new article URL. It first resets the up button to enabled and the label to its
	 * normal colour, then rebuilds the social service so the new URL's like state can apply.
	 * upViewHolder must exist, so onViewCreated must have run.
	 */
	void setDetailUrl(String url) {
		loadUrl = url;
		// 刷新
		upViewHolder.button.setEnabled(true);
		if (CheckUtils.isNotNull(getSherlockActivity())) {
			upCountView.setTextColor(getSherlockActivity().getResources()
					.getColor(R.color.text_account_item_desc));
		}
		setupSocialService(url);

	}

	/**
	 * 详情初始化
	 */
	void parseDetailInfo(String pageData) {
		// -1 keeps empty trailing fields, so a page with no review or image still sends ten.
		String[] fields = pageData.split(";", -1);
		if (!CheckUtils.isEmpty(fields)) {
			try {
				// The counts and the last field are read before any field is set, so a string
				// short of ten fields or with a count that is not a number changes none of them.
				int count = Integer.parseInt(fields[4]);
				int follow = Integer.parseInt(fields[7]);
				thumbUrl = fields[9];
				// For example, "window.Detail.start('42')" becomes "42".
				detailId = stripStartCall(fields[0]);
				// For example, "javascript:addRealAttCount('abc')" becomes "abc".
				guid = stripAddCountCall(fields[1]);
				detailTitle = fields[2];
				accountId = fields[3];
				supportCount = count;
				nickName = fields[5];
				category = fields[6];
				followNum = follow;
				oneReview = fields[8];
			} catch (Exception e) {
				// Any parse failure leaves every field untouched and skips the three refreshes
				// below.
				e.printStackTrace();
				return;
			}
			// 加载是否公众号是否收藏
			loadCollectedState();
			// 显示顶数
			updateUpCount(false);
			// Update subscribing button state
			updateSubscribeJs();
		}
	}

	/**
	 * Removes the prefix and every "')" in the field, not only a trailing one; null or empty input
	 * gives "".
	 */
	private String stripStartCall(String str) {
		if (CheckUtils.isNull(str) || CheckUtils.isEmpty(str)) {
			return "";
		}
		return str.replace("window.Detail.start('", "").replace("')", "");
	}

	/**
	 * 底部按钮初始化
	 */
	private void initBottomBar(View view) {
		// The footer goes into this container, whose height showForwardDialog later reads.
		bottomContainer = (FrameLayout) view.findViewById(R.id.frl_common_bottom);
		View footerView = getSherlockActivity().getLayoutInflater().inflate(
				R.layout.inc_bottom_detail, null);
		collectButton = (ImageButton) footerView.findViewById(R.id.imb_detail_collected);
		ImageButton followButton = (ImageButton) footerView.findViewById(R.id.imb_detail_follow);
		animView = (ImageView) footerView.findViewById(R.id.imv_detial_anim);
		RelativeLayout forwardLayout = (RelativeLayout) footerView.findViewById(R.id.rel_detail_up);
		upButton = (ImageButton) footerView.findViewById(R.id.imb_detail_up);
		upCountView = (TextView) footerView.findViewById(R.id.txv_detail_up_num);
		ImageButton forwardButton = (ImageButton) footerView.findViewById(R.id.imb_detail_share);
		collectButton.setOnClickListener(actionClickListener);
		followButton.setOnClickListener(actionClickListener);
		forwardButton.setOnClickListener(actionClickListener);
		forwardLayout.setOnClickListener(actionClickListener);
		upCountView.setOnClickListener(actionClickListener);
		upButton.setOnClickListener(actionClickListener);
		bottomContainer.addView(footerView);
	}

	private String stripAddCountCall(String str) {
		if (CheckUtils.isNull(str) || str.length() == 0) {
			return "";
		}
		return str.replace("javascript:addRealAttCount('", "").replace("')",
				"");
	}

	private void loadSocialEntity() {
		if (CheckUtils.isNull(getSherlockActivity())
				|| CheckUtils.isNull(socialService)) {
			return;
		}

		// An entity not yet initialized is initialized through DetailSocializeListener; an
		// initialized one has its like state applied at once.
		if (!socialService.getEntity().initialized) {
			socialService.initEntity(getSherlockActivity(),
					new DetailSocializeListener(this));
		} else {
			updateLikeState(upViewHolder, socialService.getEntity());
		}
	}

	/**
	 * 打开转发
	 */
	final Dialog showForwardDialog() {
		// Each call builds and shows a new share Dialog.
		Dialog shareDialog = new Dialog(getSherlockActivity(),
				R.style.dialog_style_image_pic);
		LayoutInflater inflater = LayoutInflater
				.from(getSherlockActivity());
		View menuDialogView = inflater.inflate(R.layout.dialog_account_forward,
				null);
		ImageButton sinaShareButton = (ImageButton) menuDialogView.findViewById(R.id.imb_forward_sina);
		ImageButton qqShareButton = (ImageButton) menuDialogView.findViewById(R.id.imb_forward_qq);
		ImageButton weixinShareButton = (ImageButton) menuDialogView.findViewById(R.id.imb_forward_weixin);
		ImageButton timelineShareButton = (ImageButton) menuDialogView.findViewById(R.id.imb_forward_timeline);
		qqShareButton.setOnClickListener(shareClickListener);
		sinaShareButton.setOnClickListener(shareClickListener);
		weixinShareButton.setOnClickListener(shareClickListener);
		timelineShareButton.setOnClickListener(shareClickListener);
		shareDialog.setContentView(menuDialogView);
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.DialogWindowAnim);
		dialogWindow.setGravity(Gravity.BOTTOM); // 底部显示
		DisplayMetrics metrics = new DisplayMetrics();
		getSherlockActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics); // 获取屏幕尺寸
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Stretches the sheet to the full screen width.
		lp.width = metrics.widthPixels; // 宽度
		// With bottom gravity, y is an offset up from the bottom edge, so the sheet sits just
		// above the bottom bar; for example, a 96-pixel bar puts it 96 pixels up.
		lp.y = bottomContainer.getHeight();
		dialogWindow.setAttributes(lp);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
		return shareDialog;
	}

	/**
	 * Saves the current article's account with its parsed fields and loadUrl through an
	 * AccountIdSaveTask; nothing is saved when accountId is empty.
	 */
	final void saveAccount() {
		try {
			if (!CheckUtils.isEmpty(accountId)) {
				AccountIdEntity account = new AccountIdEntity();
				account.setAccountId(accountId);
				account.setCategory(category);
				account.setFollowNum(followNum);
				account.setNickName(nickName);
				account.setOneReview(oneReview);
				account.setThumbUrl(thumbUrl);
				account.setUrl(loadUrl);
				new AccountIdSaveTask(getSherlockActivity(), account).start();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消收藏
	 */
	final void deleteCollected() {
		try {
			if (!CheckUtils.isNull(getSherlockActivity())) {
				// Doubling single quotes keeps the id a literal, so a'b is matched as 'a''b'.
				FinalDb.create(getSherlockActivity()).deleteByWhere(
						AccountIdEntity.class,
						String.format("accountId = '%s'", accountId.replace("'", "''")));
				// Posted to the UI thread only after the delete returns; a SQLiteException skips
				// it.
				if (CheckUtils.isNotNull(getSherlockActivity())) {
					getSherlockActivity().runOnUiThread(
							new DetailCancelToastRunnable(this));
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs accountId, an activity and collectButton. The query runs on the calling thread, and
	 * only the view update is posted to the UI thread.
	 */
	private void loadCollectedState() {
		if (CheckUtils.isEmpty(accountId)
				|| CheckUtils.isNull(getSherlockActivity())
				|| CheckUtils.isNull(collectButton)) {
			return;
		}
		// 转义单引号，避免拼接进查询条件
		List<AccountIdEntity> ids = FinalDb.create(getSherlockActivity()).findAllByWhere(
				AccountIdEntity.class,
				String.format("accountId = '%s'", accountId.replace("'", "''")));
		if (CheckUtils.isNotNull(getSherlockActivity())) {
			getSherlockActivity().runOnUiThread(
					new DetailSelectedStateRunnable(this, ids));
		}
	}

	private void updateSubscribeJs() {
		// "1" is the field default, so an id never parsed from the page skips the script call, as
		// does an id that is not a decimal integer.
		int id;
		try {
			id = Integer.parseInt(accountId);
		} catch (NumberFormatException e) {
			return;
		}
		if (id == 1 || CheckUtils.isNull(getWebView())) {
			return;
		}

		if (isSubscribed(id)) {
			loadScript("javascript:fndy()");
		} else {
			loadScript("javascript:fnqx()");
		}
	}

	final void sendSupport() {
		// Needs a non-empty guid; without one, neither the statistic nor the page script runs.
		if (!CheckUtils.isNotEmpty(guid)) {
			return;
		}
		// 点赞统计
		WeixinHelper.postStatistic("support", guid);
		// 执行js
		if (CheckUtils
				.isNotNull(createWebViewClient())) {
			// Calls the page's support() function.
			getWebView().loadUrl("javascript:support()");
		}
	}

	/**
	 * Only records the "addgzs" statistic for this guid; it changes no view or table.
	 */
	final void followAuthor() {
		if (CheckUtils.isEmpty(guid)) {
			return;
		}
		WeixinHelper.postStatistic("addgzs", guid);
	}

	@Override
	public String getTitle() {
		// 文章
		return MainApplication.getInstance().getString(R.string.title_detail);
	}

	@Override
	protected void addJsInterfaces(WebView webView) {
		// These are the names page script uses to reach the three callbacks; "Detail" matches the
		// window.Detail.start prefix stripped from field 0.
		webView.addJavascriptInterface(new DetailJsCallback(this),
				"Detail");
		webView.addJavascriptInterface(new DetailSubRssCallback(this),
				"DetailSub");
		webView.addJavascriptInterface(new DetailHistoryCallback(this),
				"DetailHis");
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	protected WebViewClient createWebViewClient() {
		// Each call builds a new client around the content and refresh views.
		return new DetailWebViewClient(this, getSherlockActivity(),
				getContentView(), getRefreshView());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getSherlockActivity().getSupportActionBar().setTitle(getTitle());
		greenColor = getSherlockActivity().getResources().getColor(
				R.color.green_dark);
		// 读取数据
		Bundle bundle = getArguments();
		if (CheckUtils.isNotNull(bundle)) {
			fromPush = bundle.getBoolean("KEY_IS_FROM_PUSH", false);
			String url = bundle
					.getString("KEY_LOAD_URL");
			// A missing or empty argument makes the WebView load the empty string.
			if (CheckUtils.isEmpty(url)) {
				url = "";
			}
			loadUrl = url;
			if (CheckUtils.isNotNull(getWebView())) {
				getWebView().loadUrl(url);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (CheckUtils.isNotNull(activity)) {
			// The cast throws ClassCastException if the host is any other activity type.
			this.activity = (CommonSingleFragmentActivity) activity;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// When the screen was opened from a push, the main screen is started before this
			// activity finishes, so home leads there.
			if(fromPush) {
				startActivity(new Intent(getSherlockActivity(), MainFragmentActivity.class));
			}
			getSherlockActivity().finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		try {
			// Hides the first two menu items; the catch covers a menu with fewer.
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (CheckUtils.isNotNull(bundle)) {
			// Sets loadUrl before onActivityCreated sets it again, so setupSocialService below
			// keys the service by the argument URL.
			loadUrl = bundle.getString("KEY_LOAD_URL");
		}
		// 初始化底部按钮
		initBottomBar(view);
		setupSocialService(loadUrl);
	}
}
