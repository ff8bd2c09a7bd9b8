/*
 * Shows one article page in a WebView with a bottom toolbar for liking, collecting, font size and
 * sharing. The page URL comes from the fragment arguments under "KEY_LOAD_URL": onViewCreated
 * builds the toolbar and binds a UMSocialService to that URL, and onActivityCreated then loads it.
 * Scripts in the page reach the fragment through the "local_obj" bridge, and a semicolon-separated
 * payload they send fills the share fields through loadSharePayload. Collected pages are rows in a
 * local FinalDb table, matched by URL. The static currentUrl and darkGreenColor let the static
 * updateLikeState act only on the page shown now.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseWebFragment;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.callback.ObtainHitstoryNewsInfo;
import com.bradavia.android.weixin.entity.CollectedItemEntity;
import com.bradavia.android.weixin.storage.CollectedItemSaveTask;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.socialize.bean.LIKE_STATUS;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * @Description: 详细页，内部实现了分享和收藏功能，收藏的条目保存在本地数据库中。
 */
public class HistoryDetailFragment extends BaseWebFragment {

	public static final String TAG = HistoryDetailFragment.class.getSimpleName();

	private boolean fromPush;
	String loadUrl;
	/**
	 * Static so the static updateLikeState can compare it with a like entity's descriptor. It is
	 * shared by every instance, and onUrlLoaded replaces it whenever a new page loads.
	 */
	private static String currentUrl;
	
	String title = "";
	String iconUrl = "";
	String nickName = "";
	int supportCount = 0;

	// ~ bottom bar start
	ToolbarHolder viewHolder;

	Dialog moreDialog;
	Dialog fontDialog;

	UMSocialService shareService;

	/**
	 * Static because updateLikeState has no fragment to read resources from. It stays 0 until
	 * onActivityCreated runs with an activity attached.
	 */
	static int darkGreenColor;

	boolean pageLoaded;

	/**
	 * createFontView highlights the button for this value. Any value other than 1 or 2 highlights
	 * the small button.
	 */
	int fontSize = 0;// 0 small, 1 normal, 2 large
	
	ImageButton upButton;
	TextView upTextView;
	ImageView animView;

	/**
	 * The up layout, its text and its button all share this one listener, so a tap on any of them
	 * is the same like action.
	 */
	private View.OnClickListener upClickListener = new LikeClickListener(this);
	// ~ bottom bar end

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public String getTitle() {
		return CheckUtils.isNotNull(getSherlockActivity()) ? getSherlockActivity().getString(
				R.string.title_detail) : "";
	}

	@Override
	protected WebViewClient createWebViewClient() {
		return new HistoryWebViewClient(this, getSherlockActivity(), getContentView(), getRefreshView());
	}

	@Override
	protected void addJsInterfaces(WebView webView) {
		super.addJsInterfaces(webView);
		if (CheckUtils.isNotNull(webView)) {
			// The page's scripts call into the ObtainHitstoryNewsInfo object under the name
			// "local_obj". That object is given this fragment as its target.
			webView.addJavascriptInterface(new ObtainHitstoryNewsInfo(this), "local_obj");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (CheckUtils.isNotNull(getSherlockActivity())) {
			getSherlockActivity().getSupportActionBar().setTitle(R.string.title_detail);
			// The colour is cached in the static field because updateLikeState runs without a
			// fragment.
			darkGreenColor = getSherlockActivity().getResources().getColor(R.color.green_dark);
		}

		if (CheckUtils.isNotNull(getArguments())) {
			Bundle args = getArguments();
			if (CheckUtils.isNotNull(args)) {
				loadUrl = args.getString("KEY_LOAD_URL");
				fromPush = args.getBoolean("KEY_IS_FROM_PUSH", false);
				// A missing or empty argument becomes "", so loadUrl is never passed null.
				if (CheckUtils.isEmpty(loadUrl)) {
					loadUrl = "";
				}

				if (CheckUtils.isNotNull(getWebView())) {
					getWebView().loadUrl(loadUrl);
				}
			}
		}
	}

	/**
	 * Fills as many fields as the payload has, and fields past the fourth are ignored. For
	 * example, "T;N;img/a.png;12" sets title T, nickName N, iconUrl as a fixed site prefix plus
	 * "img/a.png", and supportCount 12. With only "T;N", iconUrl and supportCount keep their
	 * earlier values.
	 */
	public void loadSharePayload(String payload) {
		if (!CheckUtils.isEmpty(payload)) {
			String[] fields = payload.split(";");
			if (fields.length > 3) {
				title = fields[0];
				nickName = fields[1];
				if(fields[2].startsWith("http")){
					iconUrl = fields[2];			
				} else{
					iconUrl = "http://news.example/" + fields[2];
				}
				
				// The fourth field is read as a decimal integer.
				supportCount = Integer.parseInt(fields[3]);
			} else if (fields.length > 2) {
				title = fields[0];
				nickName = fields[1];
				if(fields[2].startsWith("http")){
					iconUrl = fields[2];			
				} else{
					iconUrl = "http://news.example/" + fields[2];
				}
			} else if (fields.length > 1) {
				title = fields[0];
				nickName = fields[1];
			} else if (fields.length > 0) {
				title = fields[0];
			} 

			// Redraws the like count from the fields just parsed. updateUpButtonState moves this
			// work onto the UI thread itself.
			updateUpButtonState(false);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		try {
			// Hides the first two items of the inherited menu. The catch covers a menu with fewer
			// than two items.
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addBottomBar(view);
		Bundle args = getArguments();
		if(CheckUtils.isNotNull(args)){
			// The arguments are read again here because onViewCreated runs before
			// onActivityCreated, so loadUrl is not set yet.
			currentUrl = args.getString("KEY_LOAD_URL");
			initSocialService(currentUrl);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (!CheckUtils.isNull(getSherlockActivity())) {
				// A screen opened from a push starts MainFragmentActivity before finishing, so Up
				// leads to the main screen.
				if (fromPush) {
					startActivity(new Intent(getSherlockActivity(), MainFragmentActivity.class));
				}
				getSherlockActivity().finish();
				break;
			}
			return true;
		case R.id.action_search:
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Inflates the toolbar into frl_common_bottom and keeps the up views in fields for later like
	 * updates. It also sets the star from the database. It must run before initSocialService,
	 * which captures upButton and upTextView into viewHolder.
	 */
	private void addBottomBar(View rootView) {
		if (!CheckUtils.isNull(rootView) && !CheckUtils.isNull(getSherlockActivity())) {
			FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.frl_common_bottom);
			View barView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.inc_bottom_history, null);
			ImageButton stars = (ImageButton) barView.findViewById(R.id.imb_history_collected);
			ImageButton font = (ImageButton) barView.findViewById(R.id.imb_history_font_size);
			RelativeLayout upRelativeLayout = (RelativeLayout) barView.findViewById(R.id.rel_history_up);
			upTextView = (TextView) barView.findViewById(R.id.txv_history_up);
			upButton = (ImageButton) barView.findViewById(R.id.imb_history_up);
			animView = (ImageView) barView.findViewById(R.id.imv_detial_anim);
			ImageButton share = (ImageButton) barView.findViewById(R.id.imb_history_share);

			// state check
			if (isCollected()) {
				stars.setSelected(true);
			} else {
				stars.setSelected(false);
			}

			upRelativeLayout.setOnClickListener(upClickListener);
			upTextView.setOnClickListener(upClickListener);
			upButton.setOnClickListener(upClickListener);
			stars.setOnClickListener(new CollectClickListener(this));
			font.setOnClickListener(new FontPanelClickListener(this, layout));
			share.setOnClickListener(new SharePanelClickListener(this, layout));

			layout.addView(barView);
		}
	}

	// ~ more dialog start

	private View.OnClickListener moreClickListener = new HistoryShareClickListener(this);

	/**
	 * Shows the view in a dialog that spans the full display width and sits at the bottom of the
	 * screen, raised by yOffset pixels. The dialog closes on an outside touch and is returned so
	 * the caller can dismiss it.
	 */
	Dialog showBottomDialog(int yOffset, View view) {
		Dialog dialog = new Dialog(getSherlockActivity(), R.style.dialog_style_image_pic);
		dialog.setContentView(view);

		dialog.getWindow().setWindowAnimations(R.style.DialogWindowAnim);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics();
		getSherlockActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = dm.widthPixels;
		lp.y = yOffset;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * All four share targets use the same moreClickListener.
	 */
	final View createMoreView() {
		View layout = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.dialog_history_more, null);
		ImageButton sina = (ImageButton) layout.findViewById(R.id.imb_more_sina);
		ImageButton qq = (ImageButton) layout.findViewById(R.id.imb_more_qq);
		ImageButton weixin = (ImageButton) layout.findViewById(R.id.imb_more_weixin);
		ImageButton timeline = (ImageButton) layout.findViewById(R.id.imb_more_timeline);

		sina.setOnClickListener(moreClickListener);
		qq.setOnClickListener(moreClickListener);
		weixin.setOnClickListener(moreClickListener);
		timeline.setOnClickListener(moreClickListener);
		return layout;
	}

	// ~ more dialog end

	// ~ font dialog start
	private View.OnClickListener fontClickListener = new FontSizeClickListener(this);

	final View createFontView() {
		View layout = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.dialog_history_font, null);
		Button smallSize = (Button) layout.findViewById(R.id.btn_small_font);
		Button normalSize = (Button) layout.findViewById(R.id.btn_normal_font);
		Button bigSize = (Button) layout.findViewById(R.id.btn_large_font);

		if (CheckUtils.isNotNull(getSherlockActivity())) {
			// Marks the current fontSize: 2 is large, 1 is normal, and anything else is small.
			if (fontSize == 2) {
				bigSize.setTextColor(getSherlockActivity().getResources().getColor(R.color.green_light));
			} else if (fontSize == 1) {
				normalSize.setTextColor(getSherlockActivity().getResources().getColor(R.color.green_light));
			} else {
				smallSize.setTextColor(getSherlockActivity().getResources().getColor(R.color.green_light));
			}
		}

		smallSize.setOnClickListener(fontClickListener);
		normalSize.setOnClickListener(fontClickListener);
		bigSize.setOnClickListener(fontClickListener);
		return layout;
	}

	// ~ font dialog end

	// ~ common methods start

	void shareOrAuthorize(UMSocialService service, SHARE_MEDIA media, String content) {
		// Shares at once if this media is already authorized. Otherwise it starts OAuth and hands
		// the media and content to ShareAuthListener.
		if (UMInfoAgent.isOauthed(getSherlockActivity(), media)) {
			UMServiceFactory.shareTo(getSherlockActivity(), media, content, null);
		} else {
			service.doOauthVerify(getSherlockActivity(), media,
					new ShareAuthListener(this, media, content));
		}
	}

	/**
	 * The database write happens inside CollectedItemSaveTask.start. The catch only covers
	 * SQLException thrown while the entity is built or the task is started.
	 */
	void saveCollectedItem(String title, String url, String nickName, String icon) {
		try {
			CollectedItemEntity item = new CollectedItemEntity();
			item.setTitle(title);
			item.setUrl(url);
			item.setNickName(nickName);
			item.setIcon(icon);

			// save into db
			new CollectedItemSaveTask(getSherlockActivity(), item).start();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	void updateUpButtonState(boolean liked) {
		if (!CheckUtils.isNull(upTextView) && !CheckUtils.isNull(getSherlockActivity())) {
			// The update is posted to the UI thread because callers such as loadSharePayload may
			// run on the JavaScript bridge thread.
			getSherlockActivity().runOnUiThread(new LikeCountUpdater(this, liked));
		}
	}

	/**
	 * Disables the like button and turns its count dark green only when the entity reports LIKE
	 * and its descriptor equals currentUrl. A reply for a page that is no longer shown is
	 * therefore ignored. The method is synchronized on the class because it reads static state
	 * from callbacks.
	 */
	static synchronized void updateLikeState(ToolbarHolder holder, SocializeEntity entity) {
		if (!CheckUtils.isNull(entity) && entity.getLikeStatus() == LIKE_STATUS.LIKE
				&& !CheckUtils.isEmpty(currentUrl) && !CheckUtils.isNull(holder)
				&& currentUrl.equals(entity.descriptor)) {
			holder.button.setEnabled(false);
			holder.textView.setTextColor(darkGreenColor);
		}
	}

	void deleteCollected(String url) {
		try {
			if (!CheckUtils.isNull(getSherlockActivity())) {
				// quotes are doubled so the url cannot break out of the where clause
				String collectedUrl = url != null ? url.replace("'", "''") : null;
				// The where clause is the delete_collected string resource formatted with the
				// escaped URL.
				FinalDb.create(getSherlockActivity()).deleteByWhere(CollectedItemEntity.class,
						getString(R.string.delete_collected, collectedUrl));

				if (CheckUtils.isNotNull(getSherlockActivity())) {
					// The toast is posted to the UI thread.
					getSherlockActivity().runOnUiThread(new CancelCollectedToast(this));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any row whose url equals the argument URL counts as collected. With no arguments or no
	 * activity, it returns false.
	 */
	private boolean isCollected() {

		boolean result = false;

		if (!CheckUtils.isEmpty(getArguments())
				&& !CheckUtils.isNull(getSherlockActivity())) {
			String collectedUrl = getArguments().getString("KEY_LOAD_URL");
			// quotes are doubled so the url cannot break out of the where clause
			if (collectedUrl != null) {
				collectedUrl = collectedUrl.replace("'", "''");
			}
			List<CollectedItemEntity> items = FinalDb.create(getSherlockActivity()).findAllByWhere(
					CollectedItemEntity.class,
					String.format(
							"url = '%s'",
							collectedUrl));
			if(CheckUtils.isNotEmpty(items)){
				result = true;
			}
		}

		return result;
	}

	/**
	 * Posts an "addhisc" statistic with the guid query parameter of currentUrl. For example,
	 * "…?guid=abc" posts "abc". A URL without a guid, or one that is not hierarchical, posts
	 * nothing.
	 */
	final void recordHistoryShare() {
		if (!CheckUtils.isEmpty(currentUrl)) {
			String guid = null;
			try {
				// null if there is no such key
				Uri uri = Uri.parse(currentUrl);
				guid = uri.getQueryParameter("guid");
			} catch (UnsupportedOperationException ex) {
				ex.printStackTrace();
				Log.d(TAG, "This isn't a hierarchical URI");
			}

			if (CheckUtils.isNotEmpty(guid)) {
				WeixinHelper.postStatistic("addhisc", guid);
			}
		}
	}

	/**
	 * If the social entity is not initialized yet, HistorySocializeListener receives the result of
	 * initEntity. Otherwise the like state is applied at once.
	 */
	private void ensureSocialEntity() {
		if (!CheckUtils.isNull(getSherlockActivity()) 
				&& !CheckUtils.isNull(shareService)) {
			if (!shareService.getEntity().initialized) {
				shareService.initEntity(getSherlockActivity(), new HistorySocializeListener(this));
			} else {
				updateLikeState(viewHolder, shareService.getEntity());
			}
		}
	}
	
	private void initSocialService(String urlToShare){
		// One service per URL, so likes are tracked per page.
		shareService = UMServiceFactory.getUMSocialService(urlToShare, RequestType.SOCIAL);
		viewHolder = new ToolbarHolder(upButton, upTextView);
		
		ensureSocialEntity();
	}
	
	/**
	 * Runs when a new page URL is reported. It re-enables and resets the like control, then
	 * rebinds the social service to the new URL. viewHolder must already exist, which means
	 * onViewCreated must have run first.
	 */
	void onUrlLoaded(String url){
		currentUrl = url;
		  
		viewHolder.button.setEnabled(true);
		
		if (CheckUtils.isNotNull(getSherlockActivity())) {
			viewHolder.textView.setTextColor(getSherlockActivity().getResources().getColor(
					R.color.text_account_item_desc));
		}
		
		initSocialService(url);
	}
	
	// ~ common methods end
}
