/*
 * Static helpers for a WeChat companion app that build dialogs, toasts, list empty views and view
 * animations, keep one cached result string per gact key in a FinalDb table, and drive WeChat
 * through text shares and account follows that branch on the installed WeChat version code. Scheme
 * URIs and web URLs are routed by handleSchemeUri into fragments hosted by
 * CommonSingleFragmentActivity, which startWebFragment, startSingleFragmentActivity and
 * startSingleFragment launch from the application context. Usage is reported in two ways:
 * MobclickAgent events tagged with sid, MAC and time, and background statistic threads that
 * reportPageView starts through postStatistic. The class keeps no mutable fields. The state that
 * persists between calls is the cache table and two preference keys: DEVICE_WECHAT_VERSION,
 * written by checkWechatVersion, and IS_NOT_ASK_AGAIN, read by followWeixinAccount.
 */
package com.bradavia.android.weixin.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.entity.CacheSavedEntity;
import com.bradavia.android.weixin.fragment.AllCategoryFragment;
import com.bradavia.android.weixin.fragment.DetailFragment;
import com.bradavia.android.weixin.fragment.FollowHelpFragment;
import com.bradavia.android.weixin.fragment.HistoryDetailFragment;
import com.bradavia.android.weixin.fragment.SortRectConatainerFragment;
import com.bradavia.android.weixin.fragment.SpecialFragment;
import com.bradavia.android.weixin.fragment.TopContainerFragment;
import com.bradavia.android.weixin.fragment.TopListFragment;
import com.bradavia.android.weixin.widget.PullToRefreshListView;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferenceHelper;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalDb;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

//==============================================================================
//描述： 操作帮助类
//==============================================================================

public class WeixinHelper{
	/**
	 * Log tag for every debug message in this class; it is the simple class name.
	 */
	static final String TAG = WeixinHelper.class.getSimpleName();

	/**
	 * 删除收藏时的提示框
	 */
	public static Dialog showDeleteConfirmDialog(Activity p_activity, int collectedNum, View.OnClickListener onclickListener){
		// A null activity returns null without building anything, so callers must null-check the
		// result before dismissing it.
		if (CheckUtils.isNull(p_activity))
			return null;

		Dialog mDialog = new Dialog(p_activity, R.style.dialog_confirm);
		View mView = LayoutInflater.from(p_activity).inflate(R.layout.dialog_delete_collected, null);
		TextView txv_text = (TextView) mView.findViewById(R.id.txv_confirm_text);
		TextView btn_cancel = (TextView) mView.findViewById(R.id.btn_dialog_cancel);
		TextView btn_sure = (TextView) mView.findViewById(R.id.btn_dialog_sure);

		// The collected count is formatted into the confirm_to_delete string resource, so the
		// string needs a matching integer placeholder.
		txv_text.setText(p_activity.getString(R.string.confirm_to_delete, collectedNum));
		// Both buttons share one listener, so the caller tells cancel from confirm by the clicked
		// view id (btn_dialog_cancel or btn_dialog_sure).
		btn_cancel.setOnClickListener(onclickListener);
		btn_sure.setOnClickListener(onclickListener);
		mDialog.setContentView(mView);

		Window mWindow = mDialog.getWindow();
		mWindow.setWindowAnimations(R.style.DialogWindowAnim);
		mWindow.setGravity(Gravity.CENTER);
		DisplayMetrics mDisPlayMetrics = new DisplayMetrics();
		p_activity.getWindowManager().getDefaultDisplay().getMetrics(mDisPlayMetrics);
		WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
		// Dialog width is 60% of DeviceHelper's screen width and is truncated, so a 1080 px wide
		// screen gives a 648 px dialog.
		mParams.width = (int) (DeviceHelper.getScreenWidth() * 0.6);
		mDialog.getWindow().setAttributes(mParams);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		return mDialog;
	}

	/**
	 * Returns one of three frame animations, chosen at random with roughly equal odds, loaded
	 * through the application context's resources so no activity reference is kept.
	 */
	public static AnimationDrawable getRandomLoadingAnimation(){
		AnimationDrawable mLoadingDrawable = null;
		Random mRandom = new Random();
		// The index falls in 0..2: 0 selects anim_1030, 1 selects anim_1031, and every other value
		// falls to the else branch and selects anim_1032.
		int mResourceIndex = Math.abs(mRandom.nextInt()) % 3;
		if (0 == mResourceIndex % 3){
			mLoadingDrawable = (AnimationDrawable) DeviceHelper.getContext().getApplicationContext()
					.getResources()
					.getDrawable(R.anim.anim_1030);
		} else if (1 == mResourceIndex){
			mLoadingDrawable = (AnimationDrawable) DeviceHelper.getContext().getApplicationContext()
					.getResources()
					.getDrawable(R.anim.anim_1031);
		} else{
			mLoadingDrawable = (AnimationDrawable) DeviceHelper.getContext().getApplicationContext()
					.getResources()
					.getDrawable(R.anim.anim_1032);
		}
		return mLoadingDrawable;
	}

	/**
	 * The hint argument comes last here, but setListEmptyViewWithText passes hint before message,
	 * so it swaps them when it calls this method.
	 */
	private static View createEmptyView(Activity p_activity, String emptyMsg, String p_top_hint){
		View mEmptyView = LayoutInflater.from(p_activity).inflate(R.layout.empty_view_collected_list, null);
		// txv_empty_desc is filled and made visible only when a non-empty hint is given; otherwise
		// it keeps its state from the layout.
		if (CheckUtils.isNotEmpty(p_top_hint)){
			TextView txvEmptyDesc = (TextView) mEmptyView.findViewById(R.id.txv_empty_desc);
			txvEmptyDesc.setText(p_top_hint);
			txvEmptyDesc.setVisibility(View.VISIBLE);
		}
		// An empty message keeps the layout's default text in txv_list_empty.
		if (CheckUtils.isNotEmpty(emptyMsg)){
			((TextView) mEmptyView.findViewById(R.id.txv_list_empty)).setText(emptyMsg);
		}
		return mEmptyView;
	}

	/**
	 * Reads back the string that saveCacheData stored for the given gact and returns null when
	 * there is no activity or no row.
	 */
	public static String loadCachedResult(Activity mActivity, int gact){
		if (CheckUtils.isNull(mActivity)){
			Log.d(TAG, "obtain cache data without context");
			return null;
		}

		String cachedResult = null;
		FinalDb mFinalDb = FinalDb.create(mActivity);
		List<CacheSavedEntity> mCachedData = null;
		try{
			// A disk I/O error is caught and logged, and mCachedData stays null, which the
			// emptiness check below handles the same way as no rows.
			mCachedData = mFinalDb.findAllByWhere(CacheSavedEntity.class, String.format("gact = %d", gact));
		} catch (SQLiteDiskIOException e){
			e.printStackTrace();
			Log.d(TAG, "error code 10：disk I/O erro");
		}

		if (CheckUtils.isEmpty(mCachedData) || 0 >= mCachedData.size()){
			return cachedResult;
		} else{
			// Only the first matching row is used; saveCacheData updates an existing row rather
			// than adding a new one, so one gact normally has a single row.
			cachedResult = mCachedData.get(0)
					.getCommondResult();
		}
		return cachedResult;
	}

	/**
	 * 格式化相对时间
	 */
	private static String formatRelativeTime(Calendar p_firstCalendar, Calendar p_secondCalendar){
		if (CheckUtils.isNull(p_firstCalendar) || CheckUtils.isNull(p_secondCalendar))
			return "";
		String relativeTimeStr = "";
		int relativeToday = p_secondCalendar.get(Calendar.DAY_OF_YEAR) - p_firstCalendar.get(Calendar.DAY_OF_YEAR);
		int relativeTimeHour = p_secondCalendar.get(Calendar.HOUR_OF_DAY) - p_firstCalendar.get(Calendar.HOUR_OF_DAY);
		// 小于等于0表示今天
		if (0 >= relativeToday){
			if (1 < relativeTimeHour){
				relativeTimeStr = "今天";
				if (3 >= relativeTimeHour){
					relativeTimeStr = "3小时内";
				} else if (6 >= relativeTimeHour){
					relativeTimeStr = "6小时内";
				} else if (12 >= relativeTimeHour){
					relativeTimeStr = "12小时内";
				}
			} else{
				relativeTimeStr = "刚刚更新";
			}
		} else if (1 == relativeToday){
			relativeTimeStr = "昨天";
		} else if (2 == relativeToday){
			relativeTimeStr = "前天";
		} else if (3 <= relativeToday && 31 > relativeToday){
			relativeTimeStr += relativeToday + "天前";
		} else{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			relativeTimeStr = formatter.format(p_firstCalendar.getTimeInMillis());
		}
		return relativeTimeStr;
	}

	/**
	 * The link is sent under the "url" key.
	 */
	public static void reportAdClick(int p_action, String p_linkHref, String appPackageName){
		HashMap<String, String> mEventMap = new HashMap<String, String>();
		mEventMap.put("type", String.valueOf(p_action));
		mEventMap.put("url", p_linkHref);
		mEventMap.put("appPackage", appPackageName);
		mEventMap.put("sid", DeviceHelper.getSid());
		mEventMap.put("mac", DeviceHelper.getMacAddress());
		mEventMap.put("time", String.valueOf(System.currentTimeMillis()));
		MobclickAgent.onEvent(MainApplication.getInstance(), "AdClick", mEventMap);
	}

	/**
	 * Stores the result string under its gact key. It does nothing when the activity is null or
	 * the string is empty, so an empty response never overwrites a good cached one.
	 */
	public static void saveCacheData(Activity mActivity, int gact, String commonResult){
		if (CheckUtils.isNull(mActivity)){
			Log.d(TAG, "Save cache data without context");
			return;
		}

		if (CheckUtils.isEmpty(commonResult)){
			Log.d(TAG, "cache data is empty");
			return;
		}
		FinalDb mFinalDb = FinalDb.create(mActivity);
		// This lookup runs outside the try below, so a disk I/O error here is not caught by this
		// method.
		List<CacheSavedEntity> mCachedData = mFinalDb.findAllByWhere(CacheSavedEntity.class, String.format("gact = %d", gact));
		CacheSavedEntity saveEntity = new CacheSavedEntity();
		saveEntity.setGact(gact);
		saveEntity.setCommondResult(commonResult);

		try{
			// When a row already exists it is updated in place by its gact where clause; otherwise
			// a new row is inserted, which keeps one row per gact.
			if (0 < mCachedData.size()){
				mFinalDb.update(saveEntity, String.format("gact = %d", gact));
			} else{
				mFinalDb.save(saveEntity);
			}
		} catch (SQLiteDiskIOException e){
			e.printStackTrace();
			Log.d(TAG, "error code 10：disk I/O erro");
		}
	}

	/**
	 * 显示更新微信的提示
	 * 
	 * @param mContext
	 */
	public static void showUpdateWeixinDialog(Context mContext){
		// Shows a title and message from string resources through showAlertDialog; a null context
		// does nothing.
		if (CheckUtils.isNull(mContext)){
			return;
		}
		showAlertDialog(mContext, mContext.getString(R.string.label_update_weixin_title),
				mContext.getString(R.string.label_update_weixin_message));
	}

	/**
	 * 检测本地微信的版本号
	 * 
	 * @param mContext
	 * @param versionCode
	 */
	private static void checkWechatVersion(Context mContext, int versionCode){
		// Reports the WeChat version bucket once per version change. The last reported code is
		// stored under DEVICE_WECHAT_VERSION, and its default of -1 makes the first call always
		// report.
		PreferenceHelper mPreference = PreferenceHelper.getInstance("preference_name");
		int oldVersionCode = mPreference.getInt("DEVICE_WECHAT_VERSION", -1);
		if (versionCode == oldVersionCode){
			return;
		}

		// Buckets by version code: below 169 reports 微信3, 169–349 reports 微信4, 350 and up reports
		// 微信5. For example, 300 reports 微信4 and then stores 300, so a later call with 300 returns
		// early.
		if (169 > versionCode){
			WeixinHelper.reportEvent("微信3");
		} else if (169 <= versionCode && 350 > versionCode){
			WeixinHelper.reportEvent("微信4");
		} else if (350 <= versionCode){
			WeixinHelper.reportEvent("微信5");
		}
		mPreference.putInt("DEVICE_WECHAT_VERSION", versionCode);
	}

	/**
	 * Confirm dialog for clearing the cache. The caller's listener runs only on OK; cancel is
	 * always shown.
	 */
	public static void showClearCacheDialog(Context mContext, DialogInterface.OnClickListener p_onClickListener){
		if (CheckUtils.isNull(mContext))
			return;

		// 清理缓存
		String cacheHintMsg = mContext.getString(R.string.label_cache_clear);
		String title = mContext.getString(R.string.label_title_clear_cache);
		showConfirmDialog(mContext, title, cacheHintMsg, p_onClickListener, true);
	}

	/**
	 * 显示一个弹框
	 * 
	 * @param mContext
	 * @param title
	 * @param content
	 */
	public static void showAlertDialog(Context mContext, String title, String content){
		// Message-only dialog: OK and cancel both get a DismissClickListener, so no caller code
		// runs on either button.
		if (!CheckUtils.isNotNull(mContext))
			return;

		showConfirmDialog(mContext, title, content, new DismissClickListener(), true);
	}

	/**
	 * 显示一个确定-取消弹框
	 * 
	 * @param mContext
	 * @param title
	 * @param content
	 * @param p_onClickListener
	 * @param p_isNegativeVisible
	 */
	public static void showConfirmDialog(Context mContext, String title, String content,
			DialogInterface.OnClickListener p_onClickListener, boolean p_isNegativeVisible){
		// The context must not be null; this method does not check it, and only the wrappers above
		// do.
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(title);
		dialog.setMessage(content);
		android.content.DialogInterface.OnClickListener dismissClickListener = new DismissClickListener();
		// A null listener is replaced by the same DismissClickListener used for cancel, so OK
		// still has a handler.
		if (CheckUtils.isNotNull(p_onClickListener)){
			dialog.setPositiveButton(android.R.string.ok, p_onClickListener);
		} else{
			dialog.setPositiveButton(android.R.string.ok, dismissClickListener);
		}

		// 显示取消
		if (p_isNegativeVisible){
			dialog.setNegativeButton(android.R.string.cancel, dismissClickListener);
		}
		dialog.create().show();
	}

	/**
	 * 播放淡入效果
	 * 
	 * @param p_view
	 */
	public static void playFadeScaleAnimation(View p_view){
		// A null view is ignored.
		if (CheckUtils.isNull(p_view))
			return;

		// 设置透明度动画
		AnimationSet mAnimationSet = new AnimationSet(true);
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(0, 1);
		mAlphaAnimation.setDuration(800);
		// The listener is on the alpha animation only, so it follows the fade's start and end.
		mAlphaAnimation.setAnimationListener(new VisibilityAnimationListener(p_view));

		// 设置伸缩动画
		ScaleAnimation mScaleAnimation = new ScaleAnimation(0.7f, 1.3f, 0.7f, 1.3f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.5f);
		mScaleAnimation.setDuration(800);

		mAnimationSet.addAnimation(mAlphaAnimation);
		mAnimationSet.addAnimation(mScaleAnimation);
		p_view.startAnimation(mAnimationSet);
	}

	/**
	 * 设置平铺背景
	 * 
	 * @param p_view
	 * @param mContext
	 * @param p_resourceId
	 */
	public static void setTiledBackground(View p_view, Activity mContext, int p_resourceId){
		// Repeats the decoded resource bitmap in both directions; the bitmap is decoded before the
		// view null check, so a null view still costs one decode.
		if (CheckUtils.isNull(mContext))
			return;
		Bitmap mBgBitmap = BitmapFactory.decodeResource(mContext.getResources(), p_resourceId);
		BitmapDrawable mBgDrawable = new BitmapDrawable(mBgBitmap);
		mBgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		mBgDrawable.setDither(true);

		if (CheckUtils.isNull(p_view)){
			return;
		}
		p_view.setBackgroundDrawable(mBgDrawable);
	}

	/**
	 * 长按、触摸监听
	 * 
	 * @param p_view
	 * @param mSoureView
	 */
	public static void bindTouchListeners(View p_view, View mSoureView){
		// Both listeners get the same view pair, so long-press and touch handling act on the same
		// source view; p_view must not be null.
		p_view.setOnLongClickListener(new LongClickSwitchListener(p_view, mSoureView));
		p_view.setOnTouchListener(new TouchSwitchListener(p_view, mSoureView));
	}

	/**
	 * Uses empty strings for both texts, so the layout's default empty-view text stays.
	 */
	public static void setListEmptyView(ListView mListView, Activity mActivity){
		setListEmptyViewWithText(mListView, mActivity, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * 设置空视图
	 * 
	 * @param mListView
	 * @param mActivity
	 * @param p_hintMsg
	 * @param p_emptyMsg
	 */
	public static void setListEmptyViewWithText(ListView mListView, Activity mActivity, String p_hintMsg,
			String p_emptyMsg){
		// Builds the empty view, adds it to the list's parent and registers it as the list's empty
		// view; a list that has no parent yet gets no empty view at all.
		if (CheckUtils.isNull(mListView) || CheckUtils.isNull(mActivity))
			return;
		// Argument order is swapped on purpose: createEmptyView takes the empty message before the
		// hint.
		View emptyView = createEmptyView(mActivity, p_emptyMsg, p_hintMsg);
		if (CheckUtils.isNull(mListView.getParent()))
			return;
		// WindowManager.LayoutParams is used here as plain wrap-content params, and the parent's
		// addView then accepts or converts them.
		emptyView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		((ViewGroup) mListView.getParent()).addView(emptyView);
		mListView.setEmptyView(emptyView);
	}

	/**
	 * 设置空视图
	 * 
	 * @param p_listView
	 * @param mActivity
	 */
	public static void setPullListEmptyView(PullToRefreshListView p_listView, Activity mActivity){
		// The empty_view_list layout is inflated without a parent and handed straight to the
		// pull-to-refresh list, which places it itself.
		if (CheckUtils.isNull(mActivity))
			return;
		View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_view_list, null);
		if (CheckUtils.isNotNull(p_listView)){
			p_listView.setEmptyView(emptyView);
		}
	}

	/**
	 * 微信分享
	 * 
	 * @param mApi
	 * @param content
	 * @param isShareToTimeLine
	 * @param transaction
	 */
	public static void shareTextToWechat(IWXAPI mApi, String content, boolean isShareToTimeLine, String transaction){
		// Null or empty content sends nothing; mApi itself is not checked.
		if (null == content || 0 == content.length()){
			return;
		}

		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The same text is used as the message description, because a text-only share has no
		// separate title.
		msg.description = content;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = transaction;
		// Scene 1 is the timeline (moments) and scene 0 is a single chat, following the WeChat SDK
		// scene constants.
		req.scene = isShareToTimeLine ? 1 : 0;
		// 调用api接口发送数据到微信
		mApi.sendReq(req);
	}

	/**
	 * 事件上报
	 */
	public static void reportEvent(String eventId){
		// Generic analytics event that carries only device sid, MAC address and the current epoch
		// millis; eventId becomes the MobclickAgent event name.
		HashMap<String, String> mEventMap = new HashMap<String, String>();
		mEventMap.put("sid", DeviceHelper.getSid());
		mEventMap.put("mac", DeviceHelper.getMacAddress());
		mEventMap.put("time", String.valueOf(System.currentTimeMillis()));
		MobclickAgent.onEvent(MainApplication.getInstance(), eventId, mEventMap);
	}

	/**
	 * 打开一个WEB界面
	 * 
	 * @param p_url
	 * @param p_pageName
	 */
	public static void startWebFragment(String p_url, String p_pageName){
		// The URL travels inside the fragment argument bundle under KEY_LOAD_URL, and p_pageName
		// must be a fragment class name that CommonSingleFragmentActivity can instantiate.
		Bundle mBundle = new Bundle();
		mBundle.putString("KEY_LOAD_URL", p_url);
		startSingleFragmentActivity(p_pageName, mBundle);
	}

	/**
	 * 打开一个单例的Fragment，直接显示Fragment
	 * 
	 * @param p_pageName
	 * @param mBundle
	 */
	public static void startSingleFragmentActivity(String p_pageName, Bundle mBundle){
		Intent mIntent = new Intent();
		// The activity is started from the application context, not an activity, so Android
		// requires FLAG_ACTIVITY_NEW_TASK here.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setClass(MainApplication.getInstance(), CommonSingleFragmentActivity.class);
		mIntent.putExtra("KEY_FRAGMENT_NAME", p_pageName);
		mIntent.putExtra("KEY_FRAGMENT_ARGUMENTS", mBundle);
		MainApplication.getInstance().startActivity(mIntent);
	}

	/**
	 * 活跃度统计
	 * 
	 * @param actionName
	 * @param keyName
	 * @param valueGUID
	 */
	public static void postAsyncEvent(String actionName, String keyName, String valueGUID){
		// An empty GUID sends nothing; otherwise each call starts a new OperateThread, so calls
		// are not queued or merged.
		if (CheckUtils.isEmpty(valueGUID))
			return;
		OperateThread mThread = new OperateThread(actionName, keyName, valueGUID);
		mThread.start();
	}

	/**
	 * 分享内容到微信
	 * 
	 * @param mActivity
	 * @param p_shareMsg
	 */
	public static boolean shareTextToWeixin(Activity mActivity, String p_shareMsg){
		// Returns true when the activity or message is missing and false in every other case,
		// whether or not WeChat was found.
		if (CheckUtils.isNull(mActivity) || CheckUtils.isEmpty(p_shareMsg))
			return true;
		Intent mIntent = new Intent(Intent.ACTION_SEND);
		mIntent.setType("text/plain"); //$NON-NLS-1$
		mIntent.putExtra(Intent.EXTRA_TEXT, p_shareMsg);
		// Only activities that accept a text/plain ACTION_SEND with the default category are
		// queried; the intent is pinned to com.tencent.mm and started once for each matching
		// entry.
		List<ResolveInfo> mResInfos = mActivity.getPackageManager().queryIntentActivities(mIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		int mResSize = mResInfos.size();
		for (int i = 0; i < mResSize; i++){
			if ("com.tencent.mm".equals(mResInfos.get(i).activityInfo.packageName)){
				mIntent.setPackage("com.tencent.mm");
				mActivity.startActivity(mIntent);
			}
		}
		return false;
	}

	/**
	 * 关注微信公众号
	 * 
	 * @param mContext
	 * @param p_uri
	 */
	public static boolean followWeixinAccount(Context mContext, String p_uri){
		// Returns false on missing input, a missing WeChat install or an empty username. It
		// becomes true when the version branch runs without throwing, and that includes the branch
		// below 169, which only shows the update dialog.
		boolean isFollowSuccess = false;
		if (CheckUtils.isNull(mContext) || CheckUtils.isEmpty(p_uri)){
			Log.d(TAG, "Follow action without context, or uri is empty!"); //$NON-NLS-1$
			return isFollowSuccess;
		}
		// 获取应用信息，如果没有安装则不处理
		PackageInfo mPackageInfo = null;
		try{
			// Any lookup failure leaves mPackageInfo null, and that null is what sends the flow to
			// the install dialog below.
			mPackageInfo = mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
			Log.d(TAG, "Weixin package name is not found!"); //$NON-NLS-1$
		} catch (Exception e){
			e.printStackTrace();
		}

		// 没有安装微信时，弹出提示框
		if (CheckUtils.isNull(mPackageInfo)){
			showInstallWeixinDialog(mContext);
			Log.d(TAG, "Do not installed WeChat!~"); //$NON-NLS-1$
			return isFollowSuccess;
		}

		// 获取版本号
		int versionCode = mPackageInfo.versionCode;
		// The version bucket is reported before the follow attempt, so it is counted even when the
		// follow later fails.
		checkWechatVersion(mContext, versionCode);

		try{
			if (169 > versionCode){
				showUpdateWeixinDialog(mContext);
			} else if (169 <= versionCode && 350 > versionCode){
				// Versions 169–349 open the QR-code info screen with the URI as data; NO_HISTORY
				// keeps that screen off the back stack.
				Intent mDialogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(p_uri));
				mDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				mDialogIntent.setClassName("com.tencent.mm", //$NON-NLS-1$
						"com.tencent.mm.ui.qrcode.GetQRCodeInfoUI"); //$NON-NLS-1$
				mContext.startActivity(mDialogIntent);
			} else if (350 <= versionCode){
				String accountName = ""; //$NON-NLS-1$
				try{
					Uri parseUri = Uri.parse(p_uri);
					// From 350 on, only the username query value is needed; a URI whose query has
					// username=abc yields abc, and an opaque URI throws, which leaves the name
					// empty.
					accountName = parseUri.getQueryParameter("username"); //$NON-NLS-1$
				} catch (UnsupportedOperationException e){
					e.printStackTrace();
					Log.d(TAG, "This isn't a hierarchical URI"); //$NON-NLS-1$
				} catch (Exception e){
					e.printStackTrace();
					Log.d(TAG, "Obtain accountName error~"); //$NON-NLS-1$
				}

				// 如果置空，返回
				if (CheckUtils.isEmpty(accountName)){
					return isFollowSuccess;
				}

				// 将微信公众号置于粘贴版
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// The account name is put on the clipboard so the user can paste it into WeChat's
				// search after it opens.
				cmb.setText(accountName);

				// 弹出帮助提示框
				if (355 <= versionCode){
					PreferenceHelper mPreference = PreferenceHelper.getInstance("preference_name"); //$NON-NLS-1$
					boolean isNotAsk = mPreference.getBoolean("IS_NOT_ASK_AGAIN", false); //$NON-NLS-1$
					if (!isNotAsk){
						Bundle mBundle = new Bundle();
						mBundle.putBoolean("KEY_IS_FOLLOW_ME", true);
						startSingleFragmentActivity(FollowHelpFragment.class.getName(), mBundle);
					} else{
						// 拉起微信
						Intent mResultIntent = mContext.getPackageManager().getLaunchIntentForPackage(
								"com.tencent.mm");
						if (CheckUtils.isNotNull(mResultIntent)){
							mContext.startActivity(mResultIntent);
						}
					}
				} else{
					// 使用模拟方案的关注
					Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(
							"com.tencent.mm");
					// For versions 350–354 the account name is put in the launch intent's action,
					// together with the LauncherUI_From_Biz_Shortcut extra, on the launch intent
					// for WeChat.
					intent.setAction(accountName);
					intent.putExtra("LauncherUI_From_Biz_Shortcut", true); //$NON-NLS-1$
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
			isFollowSuccess = true;
		} catch (Exception e){
			e.printStackTrace();
			Log.d(TAG, "follow fail~"); //$NON-NLS-1$
		}
		return isFollowSuccess;
	}

	/**
	 * 一条微信的页码匹配,如果succ则表示当前已跳到相同的页面
	 * 
	 * @param mWebVew
	 * @param currentUrl
	 * @param newUrl
	 */
	public static boolean loadMatchingUrl(WebView mWebVew, String currentUrl, String newUrl){
		// Loads newUrl only when both URLs end in the same non-empty last path segment, ignoring
		// the query. For example, /a/Detail?guid=1 and /b/Detail?guid=2 both end in Detail, so the
		// page loads and a page view is reported.
		boolean succ = false;
		if (CheckUtils.isNull(mWebVew) || CheckUtils.isEmpty(currentUrl) || CheckUtils.isEmpty(newUrl))
			return succ;

		Uri currentUri = Uri.parse(currentUrl);
		String currentLastPath = currentUri.getLastPathSegment();
		Uri newUri = Uri.parse(newUrl);
		String newLastPath = newUri.getLastPathSegment();

		if (CheckUtils.isEmpty(currentLastPath) || CheckUtils.isEmpty(newLastPath))
			return succ;
		if (!currentLastPath.equals(newLastPath))
			return succ;

		succ = true;
		mWebVew.loadUrl(newUrl);
		// The page view is reported only after a successful match, so a rejected URL sends no
		// statistic.
		reportPageView(newUrl);

		return succ;
	}

	/**
	 * 显示一个加载数据框
	 * 
	 * @param mActivity
	 * @param p_msgResId
	 */
	public static Dialog showLoadingDialog(Activity mActivity, int p_msgResId){
		// Returns null with no activity; otherwise the caller owns the shown dialog and must
		// dismiss it.
		if (CheckUtils.isNull(mActivity))
			return null;
		Dialog mDialog = new Dialog(mActivity, R.style.dialog_style_image_pic);
		TextView txv_loading = new TextView(mActivity);
		WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		txv_loading.setLayoutParams(mLayoutParams);

		// The dimension is read in pixels and applied as COMPLEX_UNIT_PX, so it is not scaled a
		// second time.
		txv_loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelSize(R.dimen.text_size_14));
		txv_loading.setBackgroundResource(R.drawable.bg_dialog);
		txv_loading.setTextColor(mActivity.getResources().getColor(R.color.white));
		txv_loading.setText(p_msgResId);
		// Padding is in raw pixels, not dp, so it looks smaller on dense screens.
		txv_loading.setPadding(16, 8, 16, 8);
		mDialog.setContentView(txv_loading);

		Window mWindow = mDialog.getWindow();
		mWindow.setWindowAnimations(R.style.DialogWindowAnim);
		mWindow.setGravity(Gravity.CENTER);
		mDialog.show();
		return mDialog;
	}

	/**
	 * 显示一个自定义的Toast
	 * 
	 * @param p_activity
	 * @param p_toastMsg
	 */
	public static Toast showCustomToast(Activity p_activity, String p_toastMsg){
		// Null or empty text shows no toast and returns null.
		if (p_activity == null || p_toastMsg == null || p_toastMsg.length() == 0)
			return null;

		View mToastLayout = LayoutInflater.from(p_activity).inflate(R.layout.inc_custom_toast, null);
		TextView toast_msg = (TextView) mToastLayout.findViewById(R.id.txv_toast_text);
		toast_msg.setText(p_toastMsg);

		// A custom view replaces the default toast view; the toast is centered with no offset and
		// uses the short duration.
		Toast mToast = new Toast(p_activity);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(mToastLayout);
		mToast.show();
		return mToast;
	}

	/**
	 * 显示安装微信的提示框
	 * 
	 * @param mContext
	 */
	public static void showInstallWeixinDialog(Context mContext){
		// Shown by followWeixinAccount when WeChat is not installed; a null context does nothing.
		if (CheckUtils.isNull(mContext)){
			return;
		}
		showAlertDialog(mContext, mContext.getString(R.string.label_install_weixin_title),
				mContext.getString(R.string.label_install_weixin_message));
	}

	/**
	 * 打开一个单例的Fragment，直接显示Fragment
	 * 
	 * @param p_pageName
	 */
	public static void startSingleFragment(String p_pageName){
		// Same launch as startSingleFragmentActivity, but without an argument bundle, so the
		// fragment receives no KEY_FRAGMENT_ARGUMENTS extra.
		Intent mIntent = new Intent();
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setClass(MainApplication.getInstance(), CommonSingleFragmentActivity.class);
		mIntent.putExtra("KEY_FRAGMENT_NAME", p_pageName);
		MainApplication.getInstance().startActivity(mIntent);
	}

	/**
	 * 活跃度统计
	 * 
	 * @param actionName
	 * @param guid
	 */
	public static void postStatistic(String actionName, String guid){
		// An empty GUID sends nothing; each call starts its own GuidThread with the action and
		// GUID.
		if (CheckUtils.isEmpty(guid))
			return;
		GuidThread mThread = new GuidThread(actionName, guid);
		mThread.start();
	}

	/**
	 * 格式化微信返回的时间格式/Date(毫秒数+0800)/ 转换为 yyyy-MM-dd或HH:mm
	 * 
	 * @param p_weixinTimeStamp
	 */
	public static String formatWeixinDate(String p_weixinTimeStamp){
		String time = ""; //$NON-NLS-1$
		// Empty input gives "" and so does a parse failure, because the timestamp stays 0.
		if (CheckUtils.isEmpty(p_weixinTimeStamp)){
			return time;
		}
		Long dataTimestamp = 0L;
		try{
			// Strips the wrapper text around the number, so /Date(86400000+0800)/ becomes
			// 86400000. Any other offset suffix is left in place and fails to parse.
			dataTimestamp = Long.parseLong(p_weixinTimeStamp.replace("/Date(", "").replace("+0800)/", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (Exception e){
			e.printStackTrace();
		}
		if (0 == dataTimestamp){
			return time;
		}
		TimeZone timeZone = TimeZone.getTimeZone("GMT+0800"); //$NON-NLS-1$
		Calendar firstCalendar = Calendar.getInstance(timeZone);
		firstCalendar.setTimeInMillis(dataTimestamp);
		Calendar secondCalendar = Calendar.getInstance(timeZone);
		// Only day-of-year is compared: a same-day or earlier day-of-year value shows HH:mm, and a
		// later one shows yyyy-MM-dd.
		int relativeDay = secondCalendar.get(Calendar.DAY_OF_YEAR) - firstCalendar.get(Calendar.DAY_OF_YEAR);
		SimpleDateFormat formatter = null;
		if (0 >= relativeDay){
			formatter = new SimpleDateFormat("HH:mm"); //$NON-NLS-1$
		} else{
			formatter = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
		}
		time = formatter.format(dataTimestamp);
		return time;
	}

	/**
	 * 格式化微信返回的时间格式/Date(毫秒数+0800)/ 转换为相对时间描述
	 * 
	 * @param p_weixinTimeStamp
	 */
	public static String formatRelativeDate(String p_weixinTimeStamp){
		// Unlike formatWeixinDate, a parse failure here returns null while empty input returns "",
		// so callers must handle both.
		String time = ""; //$NON-NLS-1$
		if (CheckUtils.isEmpty(p_weixinTimeStamp)){
			return time;
		}
		// The Long starts as null rather than 0, so a failed parse can be told apart from a parsed
		// zero timestamp.
		Long dataTimestamp = null;
		try{
			dataTimestamp = Long.parseLong(p_weixinTimeStamp.replace("/Date(", "").replace("+0800)/", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (Exception e){
			e.printStackTrace();
		}
		// 解析失败时返回null
		if (CheckUtils.isNull(dataTimestamp)){
			return null;
		}
		TimeZone timeZone = TimeZone.getTimeZone("GMT+0800"); //$NON-NLS-1$
		Calendar firstCalendar = Calendar.getInstance(timeZone);
		firstCalendar.setTimeInMillis(dataTimestamp);
		Calendar secondCalendar = Calendar.getInstance(timeZone);
		// Both calendars use GMT+0800, so day and hour differences are counted in that zone and
		// not the device's zone.
		time = formatRelativeTime(firstCalendar, secondCalendar);
		return time;
	}

	/**
	 * 执行一个应用内的Scheme操作,成功返回true,解析错误或不支持返回false（约定返回成功）
	 * 
	 * @param p_content
	 */
	public static boolean handleSchemeUri(String p_content){
		// Each missing or non-numeric query parameter below becomes -1, because
		// Integer.parseInt(null) throws NumberFormatException; an opaque URI throws
		// UnsupportedOperationException, which also leaves -1.
		boolean isSupportOperate = false;
		if (CheckUtils.isEmpty(p_content)){
			return isSupportOperate;
		}
		Uri jumpUri = Uri.parse(p_content);
		int openInterface = -1;
		try{
			openInterface = Integer.parseInt(jumpUri.getQueryParameter("interface")); //$NON-NLS-1$
		} catch (UnsupportedOperationException e){
			e.printStackTrace();
		} catch (NumberFormatException e){
			// 如果没有该字段也返回
			e.printStackTrace();
		}

		// A missing interface parameter is treated like interface=0, the detail path; any
		// interface value other than -1, 0 or 1 returns false.
		if (-1 == openInterface || 0 == openInterface){
			// Detail
			int detailNode = -1;
			try{
				detailNode = Integer.parseInt(jumpUri.getQueryParameter("detail")); //$NON-NLS-1$
			} catch (UnsupportedOperationException e){
				e.printStackTrace();
			} catch (NumberFormatException e){
				// 如果没有该字段也返回
				e.printStackTrace();
			}
			// Only detail=1 goes on; missing or 0 returns false, and any other value falls through
			// and also returns false.
			if (0 == detailNode || -1 == detailNode){
				return isSupportOperate;
			}
			if (1 == detailNode){
				int accountNode = -1;
				try{
					accountNode = Integer.parseInt(jumpUri.getQueryParameter("account")); //$NON-NLS-1$
				} catch (UnsupportedOperationException e){
					e.printStackTrace();
				} catch (NumberFormatException e){
					// 如果没有该字段也返回
					e.printStackTrace();
				}

				// Trace: interface=0&detail=1&share=1 has no account, so account is -1; share 1
				// then opens HistoryDetailFragment with the whole URI as its URL and returns true.
				if (1 == accountNode){
					startWebFragment(p_content, DetailFragment.class.getName());
					isSupportOperate = true;
				} else if (0 == accountNode || -1 == accountNode){
					int sharectNode = -1;
					try{
						sharectNode = Integer.parseInt(jumpUri.getQueryParameter("share")); //$NON-NLS-1$
					} catch (UnsupportedOperationException e){
						e.printStackTrace();
					} catch (NumberFormatException e){
						e.printStackTrace();
					}
					// Share missing or 0 opens SpecialFragment, 1 opens HistoryDetailFragment, 2
					// opens SortRectConatainerFragment without a URL, and other values return
					// false.
					if (0 == sharectNode || -1 == sharectNode){
						startWebFragment(p_content, SpecialFragment.class.getName());
						isSupportOperate = true;
					} else if (1 == sharectNode){
						startWebFragment(p_content, HistoryDetailFragment.class.getName());
						isSupportOperate = true;
					} else if (2 == sharectNode){
						startSingleFragment(SortRectConatainerFragment.class.getName());
						isSupportOperate = true;
					}
				}
			}
		} else if (1 == openInterface){
			int channelFeature = -1;
			try{
				// The gact value picks the page: 1002 opens AllCategoryFragment, 1003
				// TopListFragment, and 1004 or 1005 TopContainerFragment. Any other value opens
				// nothing but still returns true.
				channelFeature = Integer.parseInt(jumpUri.getQueryParameter("gact")); //$NON-NLS-1$
			} catch (UnsupportedOperationException e){
				e.printStackTrace();
			} catch (NumberFormatException e){
				e.printStackTrace();
			}
			// 通道 或 专辑轮换
			if (1002 == channelFeature){
				startSingleFragment(AllCategoryFragment.class.getName());
			} else if (1004 == channelFeature || 1005 == channelFeature){
				startSingleFragment(TopContainerFragment.class.getName());
			} else if (1003 == channelFeature){
				startSingleFragment(TopListFragment.class.getName());
			}
			// 与通道内容无关,默认返回true
			isSupportOperate = true;
		}
		return isSupportOperate;
	}

	/**
	 * 打开一个页面上报规则，sguid为专辑
	 * 
	 * @param url
	 */
	public static void reportPageView(String url){
		// Chooses the statistic action from the URL's last path segment and takes the GUID from a
		// query parameter; a URL with no GUID sends nothing.
		if (CheckUtils.isEmpty(url))
			return;
		Uri mUri = Uri.parse(url);
		String lastPath = mUri.getLastPathSegment();
		if (CheckUtils.isEmpty(lastPath))
			return;
		// NewsDetail需要走解析统计的guid
		if (lastPath.startsWith("NewsDetail")){ //$NON-NLS-1$
			String mGUID = ""; //$NON-NLS-1$
			try{
				mGUID = mUri.getQueryParameter("sguid"); //$NON-NLS-1$
			} catch (UnsupportedOperationException e){
				e.printStackTrace();
				Log.d(TAG, "This isn't a hierarchical URI"); //$NON-NLS-1$
			}
			if (!CheckUtils.isEmpty(mGUID)){
				// 专辑点击
				postStatistic("addspevc", mGUID);
			}
		} else{
			String mGUID = ""; //$NON-NLS-1$
			try{
				mGUID = mUri.getQueryParameter("guid"); //$NON-NLS-1$
			} catch (UnsupportedOperationException e){
				e.printStackTrace();
				Log.d(TAG, "This isn't a hierarchical URI"); //$NON-NLS-1$
			}
			if (!CheckUtils.isEmpty(mGUID)){
				// These are prefix checks, so a segment such as DetailList also counts as adddjs;
				// HistoryDetail and SpecialDetail do not start with Detail, so each goes to its
				// own action.
				if (lastPath.startsWith("HistoryDetail")){ //$NON-NLS-1$
					// 历史文章点击
					postStatistic("addartvc", mGUID);
				} else if (lastPath.startsWith("SpecialDetail")){ //$NON-NLS-1$
					// 专辑点击
					postStatistic("addspevc", mGUID);
				} else if (lastPath.startsWith("Detail")){ //$NON-NLS-1$
					// 订阅号点击
					postStatistic("adddjs", mGUID);
				}
			}
		}
	}
}
