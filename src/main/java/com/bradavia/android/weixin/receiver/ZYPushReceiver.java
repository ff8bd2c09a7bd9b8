/*
 * Receives push broadcasts through the WeChat SDK's MMPluginOAuth.Receiver and turns custom
 * messages into a notification that opens an official account or article. onReceive filters by the
 * push action and the MESSAGE_KEY_CUSTOM key, hands the value JSON to parseMessage, which fills
 * the four fields, and then picks WeChat, an in-app fragment host or the loading screen from them.
 * Title and body of the notification both come from that JSON. createWeChatIntent reads the parsed
 * URL and username, so parsing must come first.
 */
package com.bradavia.android.weixin.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.activity.LoadingActivity;
import com.bradavia.android.weixin.fragment.DetailFragment;
import com.bradavia.android.weixin.fragment.HistoryDetailFragment;
import com.bradavia.android.weixin.fragment.SpecialFragment;
import com.bradavia.android.weixin.helper.PackageChecker;
import com.bradavia.android.wxzs360.R;
import com.syvodor.push.tool.PushConfig;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tencent.mm.sdk.plugin.MMPluginOAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class ZYPushReceiver extends MMPluginOAuth.Receiver {
	/**
	 * Values from the last parsed message; a JSON error leaves them all unchanged, and a missing
	 * key gives an empty string rather than null.
	 */
	private String userName;
	private String accountDetailUrl;
	private String messageTitle;
	private String messageContent;

	
	/**
	 * The notification clears itself when tapped; FLAG_ONE_SHOT lets the tap intent fire only
	 * once, and FLAG_UPDATE_CURRENT gives it this message's extras.
	 */
	private Notification buildNotification(final Context context, final Intent intent, final String title, final String msg) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// 默认点击后取消自动删除
		builder.setAutoCancel(true);
		// 设置默认声音和震动
		builder.setDefaults(Notification.DEFAULT_ALL);
		// 设置标题图标
		builder.setSmallIcon(R.drawable.ic_notification);
		// 设置通知标题
		builder.setContentTitle(title);
		// 设置通知内容
		builder.setContentText(msg);
		// 设置滚动文字
		builder.setTicker(msg);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBuilder(builder);
		// 设置展开后的长文字
		bigTextStyle.bigText(msg);
		Notification notification = bigTextStyle.build();
		// 设置点击进入详细信息
		notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		return notification;
	}

	/**
	 * Null when WeChat's version can't be read, is below 169, or the chosen intent can't be built.
	 */
	private Intent createWeChatIntent(final Context context) {
		String packageName = "com.tencent.mm";
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (CheckUtils.isNull(packageInfo)) {
			return null;
		}
		int code = packageInfo.versionCode;
		// E.g. version code 200 opens accountDetailUrl in WeChat's QR-code info screen, while 350
		// or more launches WeChat with userName as the action plus the biz-shortcut extra.
		Intent qrCodeIntent = null;
		// 按微信版本选择打开公众号的方式
		if (code >= 169 && code < 350) {
			try {
				qrCodeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(accountDetailUrl));
				qrCodeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				qrCodeIntent.setClassName(packageName, "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else if (code >= 350) {
			
			try {
				qrCodeIntent = context.getPackageManager().getLaunchIntentForPackage(packageName)
						.setAction(userName)
						.putExtra("LauncherUI_From_Biz_Shortcut", true)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return qrCodeIntent;
	}

	private void parseMessage(String message) {
		try {
			JSONObject jsonData = new JSONObject(message);
			// A Detail.aspx article link is rewritten to the AccountDetail.aspx page with the same
			// guid.
			accountDetailUrl = jsonData.optString("account_detail").replace("http://articles.example/Detail.aspx?guid=", "http://articles.example/AccountDetail.aspx?guid=");
			messageTitle = jsonData.optString("message_title");
			messageContent = jsonData.optString("message_content");
			if (CheckUtils.isNotEmpty(accountDetailUrl)) {
				try {
					// No username parameter yields null, which sends onReceive to the in-app
					// branch instead of WeChat.
					userName = Uri.parse(accountDetailUrl).getQueryParameter("username");
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}
			}else{
				userName=null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The parent receiver gets every broadcast before the action filter below.
		super.onReceive(context, intent);
		Intent redirectIntent;
		// get intent's action
		String action = intent.getAction();
		// unify push message action
		String targetAction = PushConfig.getMessageAction(context);
		// if not equal, return
		if (!targetAction.equals(action)) {
			return;
		}
		// get params
		Bundle bundle = intent.getExtras();
		// get push message key
		String key = bundle.getString("key");
		// Other message kinds are ignored; for custom ones the value extra holds the JSON.
		if (!"MESSAGE_KEY_CUSTOM".equals(key)) {
			return;
		}
		
		String extraMessage = bundle.getString("value");
		parseMessage(extraMessage);
		if (CheckUtils.isNotEmpty(this.accountDetailUrl)) {
			if(CheckUtils.isNotNull(this.userName)){
				// Without WeChat, or without an intent for it, the message is dropped and no
				// notification appears.
				if (!PackageChecker.isInstalled("com.tencent.mm")) {
					return;
				}
				redirectIntent = createWeChatIntent(context);
				if (CheckUtils.isNull(redirectIntent)) {
					return;
				}
			}else{
				redirectIntent = new Intent(context, CommonSingleFragmentActivity.class);
				Bundle extras = new Bundle();
				extras.putString("KEY_LOAD_URL", this.accountDetailUrl);
				extras.putBoolean("KEY_IS_FROM_PUSH", true);
				this.setFragmentName(redirectIntent, this.accountDetailUrl);
				// The push flag is set both in the fragment arguments and on the intent itself.
				redirectIntent.putExtra("KEY_IS_FROM_PUSH", true);
				redirectIntent.putExtra("KEY_FRAGMENT_ARGUMENTS", extras);
			}	
		} else {
			redirectIntent = new Intent(context, LoadingActivity.class);
		}
		// Without a username the intent is marked as a launcher entry; a username that is present
		// but empty takes the WeChat branch yet still lands here.
		if(CheckUtils.isEmpty(this.userName)){
			redirectIntent.setAction(Intent.ACTION_MAIN);
			redirectIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		// An absent message_content gives an empty notification body.
		Notification notification = this.buildNotification(context, redirectIntent, this.messageTitle,  this.messageContent);
		DeviceHelper.showNotification(context,0, notification, false);
	}

	

	private void setFragmentName(final Intent intent, final String accountDetailUrl) {
		Uri accountDetailUri = Uri.parse(accountDetailUrl);
		String seg = accountDetailUri.getLastPathSegment();
		// Prefixes are checked in order with SpecialFragment as the fallback; e.g.
		// HistoryDetail.aspx maps to HistoryDetailFragment, and AccountDetail.aspx fails the
		// Detail test to reach its own branch.
		if (seg.startsWith("SpecialDetail")) {
			intent.putExtra("KEY_FRAGMENT_NAME", SpecialFragment.class.getName());
		} else if (seg.startsWith("NewsDetail")) {
			intent.putExtra("KEY_FRAGMENT_NAME", SpecialFragment.class.getName());
		} else if (seg.startsWith("Detail")) {
			intent.putExtra("KEY_FRAGMENT_NAME", DetailFragment.class.getName());
		} else if (seg.startsWith("AccountDetail")) {
			intent.putExtra("KEY_FRAGMENT_NAME", DetailFragment.class.getName());
		} else if (seg.startsWith("HistoryDetail")) {
			intent.putExtra("KEY_FRAGMENT_NAME", HistoryDetailFragment.class.getName());
		} else {
			intent.putExtra("KEY_FRAGMENT_NAME", SpecialFragment.class.getName());
		}
	}
}
