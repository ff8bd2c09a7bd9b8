/*
 * Static helpers for the push client. Most settings live in the private "App_Info"
 * SharedPreferences file: they are written with commit and read back with fixed defaults. A JSON
 * object held in the "serviceData.temp" file, read through FileCache and rewritten through
 * FileWriter, stores values per service. The JSON parsers swallow errors and return a
 * ConnectResult, LoginResult or ServerAddress that may be only partly filled. Scheduling checks
 * compare stored values with the device clock. Before either download helper starts
 * DownloadService, it sets DownloadConfig.packageName and calls DownloadProvider.init.
 */
package com.syvodor.push.tool;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.syvodor.push.model.AppReport;
import com.syvodor.push.model.BroadcastPayload;
import com.syvodor.push.model.ConnectResult;
import com.syvodor.push.model.DownloadTask;
import com.syvodor.push.model.LoginResult;
import com.syvodor.push.model.ServerAddress;
import com.syvodor.push.providers.downloads.DownloadConfig;
import com.syvodor.push.providers.downloads.DownloadProvider;
import com.syvodor.push.providers.downloads.DownloadService;
import com.syvodor.push.service.PushService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushUtils {
	/**
	 * The root of external storage as text, captured once when the class loads.
	 */
	private static String externalDir = Environment
			.getExternalStorageDirectory() + "";

	// Returns the share of dividend in divisor in percent, 0 when the divisor is unknown (-1).
	public static int percent(long divisor, long dividend){
		if(divisor == -1){
			return 0;
		}
		// Integer division truncates toward zero; for example, divisor 200 and dividend 50 give
		// 5000 / 200 = 25, and dividend 1 gives 0.
		return (int)((dividend * 100)/ divisor);
	}

	public static ConnectResult parseServerResponse(String response) {
		// getInt and getString throw on a missing key, and the fields are read in this order. A
		// reply without "ip" therefore keeps result and id but leaves ip, isupdate and port at
		// their defaults.
		ConnectResult result = new ConnectResult();
		try {
			JSONObject json = new JSONObject(response);
			result.setResult(json.getInt("result"));
			result.setId(json.getString("id"));
			result.setIp(json.getString("ip"));
			result.setIsUpdate(json.getString("isupdate"));
			result.setPort(json.getInt("port"));
		} catch (Exception e) {
		}

		return result;
	}

	// Reply to a later login (s_ver31): {"id":"<userId>","sessionid":"<sessionId>"}.
	public static LoginResult parseLoginResult(String response) {
		LoginResult result = new LoginResult();
		try {
			JSONObject json = new JSONObject(response);
			// optString returns an empty string for a missing key, so a reply without "sessionid"
			// yields an empty session id rather than an error.
			result.setUserId(json.optString("id"));
			result.setSessionId(json.optString("sessionid"));
		} catch (Exception e) {
		}
		return result;
	}

	// Stores the push server address, or forgets it when ip and port are null.
	public static void saveServerAddress(Context context, String ip, String port) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		if (ip == null) {
			editor.remove("SERVER_IP");
		} else {
			editor.putString("SERVER_IP", ip);
		}
		if (port == null) {
			editor.remove("SERVER_PORT");
		} else {
			editor.putString("SERVER_PORT", port);
		}
		// Both keys change in this single commit, so the stored ip and port are updated together.
		editor.commit();
	}

	// Asks the app for its location (LBS_PUSH.<appkey>); it answers with ACTION_LBS_PUSH_UPLOAD.<appkey>.
	public static void uploadLocation(Context context) {
		PushConfig.gpsUploading = true;
		requestLocation(context);
	}

	public static String formatDate(long time) {
		Date date = new Date(time);
		// The pattern uses the device's default time zone, so the same millisecond value can
		// format differently on two devices.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static File ensureExternalDir(String name) {
		File dir = null;
		// Returns null when external storage is not mounted. Otherwise it returns the named
		// directory under the storage root and creates it with any missing parents if it is
		// absent.
		if (Environment.getExternalStorageState().equals("mounted")) {
			dir = new File(Environment.getExternalStorageDirectory(), name);
		}
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static String formatFileSize(Context context, long size) {
		String shortText = "";
		// A negative size skips formatting, so -1 falls through to the fallback text.
		if (size >= 0) {
			shortText = Formatter.formatFileSize(context, size);
		}
		if (shortText == "") {
			return "未知大小";
		}
		return shortText;
	}

	public static String getServiceData(Context context, String key) {
		String value = null;
		FileCache cache = new FileCache(context, "serviceData.temp");
		String content = cache.read();
		// The cache must be non-null, not the literal "null" and non-empty before it is parsed. A
		// missing key or a JSON null gives null, and malformed JSON is logged and also gives null.
		if ((((content != null)) && (!(content.equals("null"))))
				&& (content.length() > 0)) {
			try {
				JSONObject json = new JSONObject(content);
				if (!(json.isNull(key))) {
					value = json.getString(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static JSONObject buildReportJson(Context context, AppReport report,
			String type) {
		String detail = "";
		String mainShow = "";
		JSONObject json = new JSONObject();
		String appKey = SystemUtils.getMetaDataValue(context, "appkey");
		String deviceId = SystemUtils.getDeviceMd5(context);
		// Types "0" and "1" send the report detail as a2. Types "3" and "4" send the package name
		// as a2 and mainShow as "1" or "0". Any other type leaves both empty.
		if ((type.equals("0")) || (type.equals("1"))) {
			detail = report.getDetail();
		} else if ((type.equals("3")) || (type.equals("4"))) {
			detail = report.getPackageName();
			mainShow = report.isMainShow() ? "1" : "0";
		}
		if ((detail.equals("null")) || (detail.equals("NULL"))) {
			detail = "";
		}
		try {
			// Each value is concatenated with "" so it is stored as a string; a time of 1500
			// becomes "1500" and a null package name becomes "null".
			json.put("packageName", report.getPackageName() + "");
			json.put("type", type + "");
			json.put("time", report.getTime() + "");
			json.put("a1", appKey + "");
			json.put("a2", detail + "");
			json.put("deviceId", deviceId + "");
			json.put("flag", report.getFlag() + "");
			json.put("mainShow", mainShow + "");
		} catch (JSONException e) {
		}

		return json;
	}

	public static int getNetworkType(Context context) {
		// Falls back to 3 when saveNetworkType has stored nothing.
		return (context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getInt("NETWORK_TYPE_NAME",
				3));
	}

	public static boolean isUploadDue(Context ctx) {
		// An upload is due only when uploads are allowed and the stored hour spacing, raised to at
		// least 2, has passed. For example, a stored 0 becomes 2 h, which is 7,200,000 ms. With no
		// stored upload time the base is 0, so any current time is past the interval.
		if (getBooleanPref(ctx, "NAME_IS_ALLOW_UPLOAD_BOOLEAN")) {
			long lastUpload = getLongPref(ctx, "NAME_GPS_UPLOAD_TIME");
			int spaceHours = getIntPref(ctx, "NAME_GPS_TIME_SPACE_INT");
			if (spaceHours < 2) {
				spaceHours = 2;
			}
			long interval = System.currentTimeMillis() - lastUpload;
			return (interval > (spaceHours * 3600000));
		}
		return false;
	}

	private static long getLongPref(Context context, String key) {
		return (context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getLong(key, 0L));
	}

	public static void countLaunch(Context context) {
		// While PushConfig.heartbeatPending is set, the call neither counts nor changes the
		// reconnect flag.
		if (PushConfig.heartbeatPending) {
			return;
		}
		int count = getIntPref(context, PushConfig.loginCountKey);
		// The first count saves the window start time and then falls through to the increment
		// below, so the stored count becomes 1.
		if (count == 0) {
			long now = System.currentTimeMillis();
			saveLongSetting(context, PushConfig.loginCountTimeKey, now);
		} else if (count > 200) {
			long windowStart = getLongPref(context,
					PushConfig.loginCountTimeKey);
			long now = System.currentTimeMillis();
			long delta = now - windowStart;
			if (delta < AlarmManager.INTERVAL_DAY) {
				saveBoolean(context, PushConfig.reconnectTimeKey, true);
				return;
			}
			saveLongSetting(context, PushConfig.loginCountTimeKey, now);
			saveInt(context, PushConfig.loginCountKey, 1);
			saveBoolean(context, PushConfig.reconnectTimeKey, false);
			return;
		}
		int newCount = count + 1;
		saveInt(context, PushConfig.loginCountKey, newCount);
		saveBoolean(context, PushConfig.reconnectTimeKey, false);
	}

	public static void saveInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void saveLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void saveStringValue(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void saveServiceData(Context context, String key,
			String value) {
		// Reads, changes and rewrites the whole JSON file. Missing or unparsable content starts
		// from an empty object. FileWriter is opened with false, so the file is overwritten rather
		// than appended to.
		FileCache cache = new FileCache(context, "serviceData.temp");
		String existing = cache.read();
		JSONObject json;
		if (existing == null) {
			json = new JSONObject();
		} else {
			try {
				json = new JSONObject(existing);
			} catch (JSONException e) {
				json = new JSONObject();
			}
		}
		try {
			// A null key together with a null value empties the file. A null value alone removes
			// that key, and any other value replaces the stored one.
			if ((value == null) && (key == null)) {
				FileWriter writer = new FileWriter(context,
						"serviceData.temp", false);
				writer.write("");
				return;
			}

			if (value == null) {
				json.remove(key);
			} else {
				json.put(key, value);
			}
			String content = json.toString();
			FileWriter writer = new FileWriter(context, "serviceData.temp",
					false);
			writer.write(content);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	public static boolean isMainApp(Context context) {
		// The cached PushConfig.pushInfoCache takes priority. Without it, the result is true only
		// when the service-data file holds "ismain" equal to "1".
		if (PushConfig.pushInfoCache != null) {
			return PushConfig.pushInfoCache.isMain();
		}
		boolean main = false;
		FileCache cache = new FileCache(context, "serviceData.temp");
		String content = cache.read();
		String isMain = PushUtils.getServiceData(context, "ismain");
		if ((((content != null) && (!(content.equals("null"))))
				&& (content.length() > 0))
				&& ((isMain != null) && (isMain.equals("1")))) {
			main = true;
		}
		return main;
	}

	public static String readPref(Context context, String key) {
		return context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getString(key,"");
	}

	public static boolean isInTimeWindow(Context context) {
		// A missing start or end hour defaults to 0 or 24, and the default is saved back. The
		// current hour must also satisfy start <= hour < end, and the weekday must be allowed.
		// With start "8" and end "22", 21:59 passes and 22:00 fails. A stored value that is not
		// numeric makes parseInt throw.
		String start = PushUtils.readPref(context,
				PushConfig.startTimeKey);
		String end = PushUtils.readPref(context, PushConfig.endTimeKey);
		if (start.equals("")) {
			start = "0";
			PushUtils.saveStringSetting(context, PushConfig.startTimeKey,
					start);
		}

		if (end.equals("")) {
			end = "24";
			PushUtils.saveStringSetting(context, PushConfig.endTimeKey, end);
		}
		int startHour = Integer.parseInt(start);
		int endHour = Integer.parseInt(end);
		int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
		if ((!(PushUtils.isTodayAllowed(context)))
				|| ((hour < startHour) || (hour >= endHour))) {
			return false;
		}
		return true;
	}
	public static String buildEventJson(String type, String vc, String nw,
			String st, String et) {
		// org.json's put removes the key when the value is null, so a null argument leaves that
		// field out of the JSON.
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("vc", vc);
			json.put("nw", nw);
			json.put("st", st);
			json.put("et", et);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
	public static String buildEventJsonWithNetwork(String type, String vc, String nw, String st, String et, String lnw) {
		// Same fields as buildEventJson plus "lnw", and a null argument is likewise omitted.
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("vc", vc);
			json.put("nw", nw);
			json.put("st", st);
			json.put("et", et);
			json.put("lnw", lnw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	public static void saveLongValue(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void saveNetworkType(Context context, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putInt("NETWORK_TYPE_NAME", value);
		editor.commit();
	}

	public static void startDownload(Context context, DownloadTask task) {
		// The download setup runs before DownloadService starts. The task travels as the
		// Serializable extra "bean", together with the action from
		// PushConfig.getRichDownloadAction.
		DownloadConfig.packageName = context.getPackageName();
		DownloadProvider.init();
		Intent intent = new Intent(context, DownloadService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", PushConfig.getRichDownloadAction(context));
		bundle.putSerializable("bean", task);
		intent.putExtras(bundle);
		context.startService(intent);

	}

	public static void deleteCountFiles(File dir) {
		// listFiles returns null when dir is not a readable directory, and then nothing is
		// deleted. Only files directly inside dir that are named count.txt are removed.
		File[] files = dir.listFiles();
		if (files != null) {
			int i;
			for (i = 0; i < files.length; ++i) {
				if (files[i].getName().equals("count.txt")) {
					files[i].delete();
				}
			}
		}
	}

	// Returns true only for result codes other than 1, -1, -2 and -3.
	public static boolean handleRegisterResult(ConnectResult result,
			PushClient client, PushService service) {
		// Codes -1, -2 and -3 turn off PushConfig.reconnectEnabled and broadcast a matching
		// message key to the app. Code 1 does nothing.
		boolean unexpected = false;
		String appKey = SystemUtils.getMetaDataValue(service, "appkey");
		Bundle bundle = new Bundle();
		int code = result.getResult();
		if (code != 1) {
			if (code == -1) {
				PushConfig.reconnectEnabled = false;
				bundle.putString("key", "MESSAGE_KEY_EMPTY");
				client.dispatchBroadcast(bundle, appKey);
			} else if (code == -2) {
				PushConfig.reconnectEnabled = false;
				bundle.putString("key", "MESSAGE_KEY_NOMATCH");
				client.dispatchBroadcast(bundle, appKey);
			} else if (code == -3) {
				PushConfig.reconnectEnabled = false;
				bundle.putString("key", "MESSAGE_KEY_NONORM");
				client.dispatchBroadcast(bundle, appKey);
			} else {
				unexpected = true;
			}
		}

		return unexpected;
	}

	public static ServerAddress parseAddress(String response) {
		ServerAddress address = new ServerAddress();
		try {
			// ip is read before port, so a reply missing "port" keeps the ip. Any error is logged,
			// and the returned address is left partly filled.
			JSONObject json = new JSONObject(response);
			address.setIp(json.getString("ip"));
			address.setPort(json.getString("port"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return address;
	}

	public static boolean clearUploadFlag(Context context) {
		PushUtils.getBooleanOrTrue(context, "IS_UPLOAD_NAME");
		return false;
	}

	public static boolean isNotEmpty(String value) {
		// Only the spellings "null" and "NULL" are rejected, so "Null" counts as a value. An empty
		// string returns false.
		if ((value != null) && (!(value.equals("null")))
				&& (!(value.equals("NULL")))) {
			return (value.length() > 0);
		}
		return false;
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Unlike getBooleanPref, this falls back to true when the key is absent.
	 */
	public static boolean getBooleanOrTrue(Context context, String key) {
		return (context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getBoolean(key,
				true));
	}

	public static int getIntPref(Context context, String key) {
		return (context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getInt(key, 0));
	}

	public static void saveDisNetworkTime(Context context, String time) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putString("DIS_NETWORK_TIME_NAME", time);
		editor.commit();
	}

	public static String getDisNetworkTime(Context context) {
		// Falls back to the string "0" when no time has been saved.
		return context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getString(
				"DIS_NETWORK_TIME_NAME", "0");

	}

	public static String getStringPref(Context context, String key) {
		return context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getString(key, "");

	}

	public static void clearBoolean(Context context, String key, boolean value) {
		// Writes false under the key in the preferences file named by PushConfig.uninstallFileKey,
		// not in App_Info.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PushConfig.uninstallFileKey, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, false);
		editor.commit();
	}

	public static void saveStringSetting(Context ctx, String key, String value) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static boolean getBooleanPref(Context context, String key) {
		return (context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getBoolean(key,
				false));
	}

	public static void writeLog(String text) {
		try {
			// Writes only when storage is mounted and more than 10 MB is free in whole megabytes:
			// 10.9 MB truncates to 10 and is skipped. The text plus CRLF is appended to count.txt
			// under PushConfig.safeDirPath, and every failure is silently ignored.
			if (Environment.getExternalStorageState().equals("mounted")) {
				StatFs statFs = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				long blockSize = statFs.getBlockSize();
				long availableBytes = blockSize * statFs.getAvailableBlocks();
				long unit = 1024;

				if ((availableBytes / unit / unit) <= 10) {
					return;
				}
				File dir = new File(PushConfig.safeDirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(PushConfig.safeDirPath + "count.txt");
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
					}
				}

				try {
					OutputStream stream = new FileOutputStream(file, true);
					try {
						stream.write(text.getBytes());
						stream.write("\r\n".getBytes());
						stream.flush();
						stream.close();
					} catch (IOException e) {
					}
				} catch (FileNotFoundException e) {
				}

			}
		} catch (Exception e) {
		}
	}

	public static void saveLongSetting(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static boolean isGpsFresh(Context ctx) {
		// True within one day of UPDATE_GPS_TIME. With no stored time the base is 0, so the result
		// is false.
		return (((System.currentTimeMillis() - ctx.getSharedPreferences(
				"App_Info", Context.MODE_PRIVATE).getLong("UPDATE_GPS_TIME", 0L)) <= AlarmManager.INTERVAL_DAY));
	}

	public static void requestLocation(Context ctx) {
		// The broadcast carries an empty Bundle, so only its action tells the receiver what is
		// wanted.
		BroadcastPayload inPayload = new BroadcastPayload(ctx, new Bundle(),
				PushConfig.getLbsPushAction(ctx));
		SystemUtils.sendMessageBroadcast(inPayload);
	}

	public static void clearBooleanSetting(Context context, String key,
			boolean value) {
		// Always stores false under the key in App_Info.
		SharedPreferences.Editor editor = context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, false);
		editor.commit();

	}

	public static void startDownloadService(Context context) {
		// Same setup as startDownload, but the service starts with no action or task extras.
		DownloadConfig.packageName = context.getPackageName();
		DownloadProvider.init();
		context.startService(new Intent(context, DownloadService.class));
	}

	private static boolean isTodayAllowed(Context ctx) {
		// Days use Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday. An empty
		// setting defaults to all seven days, and the default is saved.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int todayDay = calendar.get(Calendar.DAY_OF_WEEK);
		String daysStr = PushUtils.readPref(ctx, PushConfig.daysKey);
		if (daysStr.equals("")) {
			daysStr = "1,2,3,4,5,6,7";
			PushUtils.saveStringSetting(ctx, PushConfig.daysKey, daysStr);
		}

		// Only one leading comma is dropped. A setting of just "," becomes empty and then matches
		// no day.
		if (daysStr.substring(0, 1).equals(",") == true) {
			daysStr = daysStr.substring(1);
		}

		// A comma-separated list is split and compared entry by entry; otherwise the whole string
		// must equal today's number. For example, "2,3" allows Monday, and "7" allows only
		// Saturday.
		if (daysStr.indexOf(",") > 0) {
			String[] daysArray = daysStr.split(",");
			for (int i = 0; i < daysArray.length; i++) {
				if (daysArray[i].toString().equals("" + todayDay) == true) {
					return true;
				}
			}
		} else if (daysStr.equals("" + todayDay) == true) {
			return true;
		}
		return false;
	}
}
