/*
 * Builds the parameter blob that GuidThread and OperateThread attach to their requests. It reads
 * device, network, locale and app settings, joins them into a key=value string and encodes the
 * string with JsonUtil.encodeParams.
 */
package com.bradavia.android.weixin.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.core.JsonUtil;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.Locale;

/**
 * 请求参数
 */
public class RequestParams {
	/**
	 * 参数
	 */
	private static String params;

	/**
	 * 缓存参数
	 */
	private static String cached = null;

	public static String buildParams() {
		// The no-argument form always passes 3 as the recommand value.
		return buildParams(3);
	}

	public static String buildParams(final int recommand) {
		TelephonyManager telephonyManager = (TelephonyManager) DeviceHelper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager connManager = (ConnectivityManager) DeviceHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		// With no active network this "0" falls through to net=2, the same as any non-wifi
		// connection.
		String typeNameStr = "0";
		if(CheckUtils.isNotNull(activeNetInfo)){
			typeNameStr = activeNetInfo.getTypeName();
		}
		StringBuilder sb = new StringBuilder();
		// Device id, MAC address, manufacturer, language and app version are read fresh on every
		// call, while uno, login, loginkey, nickname, mode and usertoken are always sent empty.
		sb.append("sid=").append(telephonyManager.getDeviceId())
				.append("&pid=").append(DeviceHelper.getString(R.string.config_pid))
				.append("&pt=").append(DeviceHelper.getString(R.string.config_pt))
				.append("&dt=").append(DeviceHelper.getString(R.string.config_dt))
				.append("&mac=").append(DeviceHelper.getMacAddress())
				.append("&mtype=").append(Build.MANUFACTURER)
				.append("&lang=").append(Locale.getDefault().getLanguage())
				.append("&uno=")
				.append("&login=")
				.append("&net=").append("wifi".equalsIgnoreCase(typeNameStr) ? "1" : "2")
				.append("&loginkey=")
				.append("&nickname=")
				.append("&mode=")
				.append("&usertoken=")
				.append("&agent=andriod")
				.append("&ver=").append(DeviceHelper.getVersionName());

		// 生成参数
		params = JsonUtil.encodeParams("0", recommand, sb.toString());

		// The result is also stored in the static params field, and each call overwrites it.
		return params;
	}

}
