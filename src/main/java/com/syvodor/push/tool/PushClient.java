package com.syvodor.push.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.syvodor.push.model.BroadcastPayload;
import com.syvodor.push.model.ConnectResult;
import com.syvodor.push.model.LoginResult;
import com.syvodor.push.model.PushMessage;
import com.syvodor.push.service.PushService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushClient {
	public static int reconnectCount = 1;
	private int reconnectDelay;
	public static AlarmManager gpsAlarmManager = null;
	public static PendingIntent gpsAlarmIntent = null;
	public static AlarmManager statAlarmManager = null;
	public static PendingIntent statAlarmIntent = null;
	public static AlarmManager uploadLocationAlarmManager = null;
	public static PendingIntent uploadLocationIntent = null;
	public static AlarmManager notifyAlarmManager = null;
	public static PendingIntent notifyIntent = null;
	public static AlarmManager hutuiAlarmManager = null;
	public static PendingIntent hutuiIntent = null;
	public static String lastMessage = "";
	HashMap packageKeys;
	Client socketClient;
	AlarmManager reconnectAlarmManager;
	PendingIntent reconnectIntent;
	String latitude;
	String longitude;
	String locationType;
	public static ConnectionHelper heartbeat;
	private PushMessageListener messageReceiver;
	String socketResponse;
	String pendingData;
	String rootOpenTag;
	String rootCloseTag;
	StringBuffer responseBuffer;
	boolean connected;
	PushService service;
	String waitState;

	private String arrayOpenTag;
	private String arrayCloseTag;

	Runnable connectTask;
	Runnable loginTimeoutTask;
	private BroadcastReceiver downloadReceiver;
	private BroadcastReceiver actionReceiver;
	private Runnable openNotifyTask;
	private Runnable hutuiResultTask;
	Runnable uploadTask;

	public PushClient(PushService service) {
		packageKeys = new HashMap();
		socketResponse = null;
		pendingData = "";
		rootOpenTag = "<r>";
		rootCloseTag = "</r>";
		responseBuffer = new StringBuffer();
		waitState = "wait";
		arrayOpenTag = "[";
		arrayCloseTag = "]";
		connectTask = new ReconnectTask(this);
		loginTimeoutTask = new LoginTimeoutChecker(this);
		downloadReceiver = new ClickReceiver(this);
		actionReceiver = new PushActionReceiver(this);
		openNotifyTask = new NotificationCleanupTask(this);
		hutuiResultTask = new UploadResultChecker(this);
		uploadTask = new UserMessageUploader(this);
		this.service = service;
		Client.loadNativeLibrary();
		socketClient = new Client();
	}

	public static ConnectionHelper getHeartbeat() {
		return heartbeat;
	}

	private static String buildMessageXml(PushMessage pushMessage) {
		String returnString = "";
		try {

			String type = pushMessage.getType(); 
			if (type.equals("0") || type.equals("1")) {
				returnString = String.format(
						"<r>"
								+ "<c>%s</c>"
								+ "<o><ty>%s</ty><t>%s</t><a1>%s</a1><a2>%s</a2><d>%s</d><f>%s</f></o>"
								+ "</r>", pushMessage.getCommand(),
						pushMessage.getType(), pushMessage.getTime(), pushMessage.getAppKey(),
						pushMessage.getDetail(), pushMessage.getDeviceId(), pushMessage.getFlag());

			} else if (type.equals("3") || type.equals("4")) {

				returnString = String.format(
						"<r>"
								+ "<c>%s</c>"
								+ "<o><ty>%s</ty><t>%s</t><a1>%s</a1><a2>%s</a2><d>%s</d><f>%s</f><m>%s</m></o>"
								+ "</r>", pushMessage.getCommand(),
						pushMessage.getType(), pushMessage.getTime(), pushMessage.getAppKey(),
						pushMessage.getDetail(), pushMessage.getDeviceId(), pushMessage.getFlag(),
						pushMessage.getMainShow());
			}
		} catch (Exception e) {
			returnString = "";
		}

		return returnString;
	}

	private static String buildFrameXml(String command, Object content) {
		String returnString = "";
		try {

			PushMessage message = new PushMessage(command, content);
			returnString = String.format("<r><c>%s</c><o>%s</o></r>",
					message.getCommand(), message.getContent());
		} catch (Exception e) {

		}

		return returnString;
	}

	public static void startGpsAlarm(PushService pushService) {
		try {
			if (gpsAlarmManager == null) {
				
					Logger.verbose("Log", "发送广播了么-------------->");
					Intent intent = new Intent();
					intent.setAction(PushConfig.getGpsUpdateAction(pushService));
					gpsAlarmIntent = PendingIntent.getBroadcast(pushService, 10,
							intent, 0);
			
					long elapsedRealtime = SystemClock.elapsedRealtime();
					gpsAlarmManager = (AlarmManager) pushService
							.getSystemService(Context.ALARM_SERVICE);
					gpsAlarmManager.setRepeating(
						AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime,
						AlarmManager.INTERVAL_HOUR, gpsAlarmIntent);
			
			}
		
		} catch (Exception e) {


		}
	}

	// 连接推送服务器，并把连接结果广播给前台
	static void doConnect(PushClient client) {
		int resultCode = 0;
		PushConfig.connected = false;
		Bundle bundle = new Bundle();
		bundle.putString("key", "MESSAGE_KEY_CONNECT");
		try {
			String userId = PushUtils.getStringPref(client.service, "USERID_MESSAGE");
			String path;
			if (userId.length() > 0) {
				String appKey = SystemUtils.getMetaDataValue(client.service, "appkey");
				String deviceId = SystemUtils.getDeviceMd5(client.service);
				if (!PushUtils.isNotEmpty(appKey) || !PushUtils.isNotEmpty(deviceId) || !PushUtils.isNotEmpty(userId)) {
					client.scheduleReconnect(true);
					reconnectCount++;
					return;
				}
				path = "/push/s_ver31?UID=" + userId + "&APPKEY=" + appKey + "&IMEI=" + deviceId
						+ "&OS_TYPE=2&VERSION_CODE=16&SPERADER_ID=" + ChannelConfig.spreaderId
						+ "&PACKAGENAME=" + client.service.getPackageName();
			} else {
				String appKey = SystemUtils.getMetaDataValue(client.service, "appkey");
				String deviceId = SystemUtils.getDeviceMd5(client.service);
				if (!PushUtils.isNotEmpty(appKey) || !PushUtils.isNotEmpty(deviceId)) {
					client.scheduleReconnect(true);
					reconnectCount++;
					return;
				}
				path = "/push/s_ver3?APPKEY=" + appKey + "&IMEI=" + deviceId
						+ "&OS_TYPE=2&VERSION_CODE=16&SPERADER_ID=" + ChannelConfig.spreaderId
						+ "&PACKAGENAME=" + client.service.getPackageName();
			}
			if (client.socketClient == null) {
				client.socketClient = new Client();
			}
			Logger.debug("Log", "PushClinet----------300--连接socket之前，开始关闭socket通道----->");
			client.socketClient.LPTcpCloseConnect();
			Logger.debug("Log", "PushClinet----------301--开始连接socket通道----->");
			PushUtils.countLaunch(client.service);
			client.socketResponse = client.socketClient.LPTcpConnect(path);
			Logger.verbose("Log", "获取socket得到的json串====" + client.socketResponse);
			if (client.socketResponse.equals("NULL")) {
				PushConfig.connectFailed = true;
				Logger.verbose("Log", "PushClient-----socket返回结果alias==null------359------即将重连----->");
				PushConfig.connectIdle = true;
				bundle.putInt("value", 0);
				client.dispatchBroadcast(bundle, PushConfig.getMessageAction(client.service));
				client.scheduleReconnect(true);
				reconnectCount++;
				client.recordConnectFailure();
				return;
			}
			if (userId.length() == 0) {
				ConnectResult result = PushUtils.parseServerResponse(client.socketResponse);
				String prefsPath = "/data/data/" + client.service.getPackageName() + "/shared_prefs/"
						+ PushConfig.prefsName + ".xml";
				Logger.debug("卸载", "PushClient---------472------->" + prefsPath);
				new StringBuilder(String.valueOf(PushConfig.uninstallServerUrl)).append("un?k=")
						.append(SystemUtils.getMetaDataValue(client.service, "appkey")).append("&i=")
						.append(SystemUtils.getDeviceMd5(client.service)).append("&id=")
						.append(result.getId()).toString();
				if (PushUtils.handleRegisterResult(result, client, client.service)) {
					Logger.verbose("Log", "PushClient-----374----即将重连-->");
					PushConfig.connectIdle = true;
					client.scheduleReconnect(true);
					reconnectCount++;
					client.recordConnectFailure();
					PushConfig.connectFailed = true;
					return;
				}
				if (!PushConfig.serviceRunning) {
					return;
				}
				if (result.getIsUpdate().equals("1001")) {
					resultCode = 10000;
				} else if (result.getIsUpdate().equals("1002")) {
					resultCode = 10001;
				} else if (result.getIsUpdate().equals("1003")) {
					resultCode = 10002;
				}
				if (resultCode == 10002) {
					Logger.status("Service", "[PushService] 版本不可用，请下载最新的版本");
				}
				try {
					String appKey = SystemUtils.getMetaDataValue(client.service, "appkey");
					Bundle versionBundle = new Bundle();
					versionBundle.putString("key", "ACTION_RECEIVER_VERSION");
					versionBundle.putInt("value", resultCode);
					client.dispatchBroadcast(versionBundle, appKey);
				} catch (Exception e) {

				}
				if (resultCode == 10002) {
					return;
				}
				if (result.getResult() == 1) {
					PushUtils.saveStringValue(client.service, "USERID_MESSAGE", result.getId());
					Logger.info("Log", "PushClient-----------293------->");
					Logger.status("Service", "[PushService] Connect Successed...");
					bundle.putInt("value", 1);
					client.savePackageKey();
					client.startMessageReceiver();
					client.sendLogin();
					new Thread(client.loginTimeoutTask).start();
				} else {
					bundle.putInt("value", 0);
					Logger.status("Service", "[PushService] Connect Failed...");
				}
			} else {
				LoginResult loginResult = PushUtils.parseLoginResult(client.socketResponse);
				if (PushUtils.getBooleanPref(client.service, PushConfig.autoStartKey)) {
					PushUtils.saveBoolean(client.service, PushConfig.autoStartKey, false);
					Logger.debug("卸载", "PushClient-------508---存储了userid---开机自启了->");
					new StringBuilder(String.valueOf(PushConfig.uninstallServerUrl)).append("un?k=")
							.append(SystemUtils.getMetaDataValue(client.service, "appkey")).append("&i=")
							.append(SystemUtils.getDeviceMd5(client.service)).append("&id=")
							.append(userId).toString();
				}
				Logger.debug("卸载", "PushClient-----------516---不是开机自启，不能注册卸载统计d----->");
				if (loginResult.getUserId().length() > 0 && loginResult.getSessionId().length() > 0) {
					Logger.status("Service", "[PushService] Connect Successed...");
					bundle.putInt("value", 1);
					client.savePackageKey();
					client.startMessageReceiver();
					client.sendLogin();
					new Thread(client.loginTimeoutTask).start();
				} else {
					PushConfig.connectFailed = true;
					bundle.putInt("value", 0);
					Logger.status("Service", "[PushService] Connect Failed...");
					client.recordConnectFailure();
				}
			}
		} catch (Exception e) {
			Logger.status("Service", "[PushService] Connect Failed...");
			bundle.putInt("value", 0);
			client.recordConnectFailure();
			PushConfig.connectFailed = true;
		} finally {
			Logger.verbose("Log", "PushClient-------------finally-----337------->");
			PushConfig.connectIdle = true;
		}
		try {
			client.dispatchBroadcast(bundle, PushConfig.getMessageAction(client.service));
			if (bundle.getInt("value") == 0) {
				if (client.socketClient != null) {
					client.socketClient.LPTcpCloseConnect();
					Logger.verbose("Log", "PushClient---------562------jniPushClient = null;-->");
					client.socketClient = null;
				}
				if (PushConfig.reconnectEnabled && PushConfig.serviceRunning) {
					Logger.status("Service", "[PushService] 正在进行重连.....");
					if (SystemUtils.isNetworkAvailable(client.service)) {
						client.scheduleReconnect(true);
						reconnectCount++;
					}
				} else {
					Logger.info("Log", "不自动重连");
				}
			}
		} catch (Exception e) {

		}
	}

	static void clearSocketClient(PushClient client, Client socketClient) {
		client.socketClient = null;
	}

	static void sendHutuiRecords(PushClient client, JSONArray jsonArray) {
		client.handleJsonMessage(jsonArray);
	}

	static void retryConnect(PushClient client, boolean isFrequently) {
		client.scheduleReconnect(true);
	}

	private void sendToServer(String type, String data) {
		try {

			String xmlData = buildFrameXml(type, data);
			Logger.verbose("Log", "PushClient-------向服务器返回数据---369------->"
							+ xmlData);

			if (socketClient != null) {
				new TcpSendThread(this, xmlData).start();

			}
		} catch (Exception e) {

		}

	}

	private void handleJsonMessage(JSONArray jsonArray) {
		if (jsonArray.length() > 0) {
			PushMessage pushMessage = new PushMessage();

			try {

				JSONObject record;

				record = jsonArray.getJSONObject(0);

				pushMessage.setType(record.getString("type")); 
				pushMessage.setTime(record.getString("time")); 
				pushMessage.setAppKey(record.getString("a1")); 
				pushMessage.setDetail(record.getString("a2")); 
				pushMessage.setDeviceId(record.getString("deviceId")); 
				pushMessage.setFlag(record.getString("flag")); 
			
				if (record.getString("type").equals("3")
						|| record.getString("type").equals("4")) {
					pushMessage.setMainShow(record.getString("mainShow"));
				}

			} catch (JSONException e) {

			}
			pushMessage.setCommand("t");
			// Cleared before the send, so a quick confirmation from the server is not lost.
			PushConfig.hutuiConfirmed = false;

			sendMessageResponse(pushMessage);

			new Thread(hutuiResultTask).start();
		}

	}

	public static void stopGpsAlarm() {
		try {
			if (gpsAlarmManager != null && gpsAlarmIntent != null) {
				Logger.verbose("Log", "关闭GPS闹钟广播----------->");
				gpsAlarmManager.cancel(gpsAlarmIntent);
				gpsAlarmManager = null;

			}
		} catch (Exception e) {

		}
	}

	private void sendMessageResponse(PushMessage pushMessage) {
		try {
			String xmlData = buildMessageXml(pushMessage);

			Logger.verbose("Log", "PushClient-----互推--向服务器返回数据---1553------->"
					+ xmlData);

			if (socketClient != null) {
				new TcpSendBackupThread(this, xmlData).start();
			} 
		} catch (Exception e) {

		}

	}

	public static void startUploadLocationAlarm(PushService pushService) {
		try {
			if (uploadLocationAlarmManager == null) {
				Logger.debug("上传经纬度", "PushClent----检测是否需要上传---605----"+ "发送广播了么-------------->");
			
					Intent intent = new Intent();
					intent.setAction(PushConfig.getLbsPushStateAction(pushService));
					uploadLocationIntent = PendingIntent.getBroadcast(pushService, 30,
							intent, 0);
					long elapsedRealtime = SystemClock.elapsedRealtime();
					uploadLocationAlarmManager = (AlarmManager) pushService
							.getSystemService(Context.ALARM_SERVICE);
					uploadLocationAlarmManager.setRepeating(
						AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime,
						AlarmManager.INTERVAL_HOUR, uploadLocationIntent);
			
			}
		} catch (Exception e) {

		}
	}

	static void recordServiceEvent(PushClient client) {
		try {
			String date = PushUtils.formatDate(System.currentTimeMillis());
			PushUtils.writeLog(PushUtils.buildEventJson("5", "16",
					PushUtils.getNetworkType(client.service) + "", date, "0"));
		} catch (Exception e) {

		}
	}

	private void scheduleReconnect(boolean isFrequently) {
		try {

			if (!PushConfig.reconnectScheduled) {
				PushConfig.reconnectScheduled = true;
				boolean greatThan10Minute = PushUtils.getBooleanPref(service,
						PushConfig.reconnectTimeKey);
				if (!isFrequently) {

					reconnectDelay = 1 + (int) (Math.random() * 10);
				} else {
						reconnectDelay = 10 * reconnectCount;
						if (reconnectDelay > 120) {
							reconnectDelay = 120;
						} 
				}
				Logger.debug("Log", "PushClient----624----闹钟广播重连等待时间是------>"+ reconnectDelay);

				if (greatThan10Minute) {
					Logger.debug("重连","PushClient------575--登录频繁，10分钟后重连---->");
					reconnectDelay = 10 * 60;
				}
				

				if (reconnectAlarmManager == null) {
					Intent intent = new Intent();
					intent.setAction(PushConfig.getReconnectAction(service));
					reconnectIntent = PendingIntent.getBroadcast(service, 1,
							intent, 0);

					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					calendar.add(Calendar.SECOND, reconnectDelay);
					reconnectAlarmManager = (AlarmManager) service
							.getSystemService(Context.ALARM_SERVICE);
					reconnectAlarmManager.set(AlarmManager.RTC_WAKEUP,
							calendar.getTimeInMillis(), reconnectIntent);

				}

			} else {
				Logger.debug("Log", "PushClient------646----闹钟广播正在重连中---->");

			}
		} catch (Exception e) {

		}

	}

	public static void stopStatAlarm() {
		try {

			if (statAlarmManager != null && statAlarmIntent != null) {
				Logger.verbose("统计", "关闭统计闹钟广播--------->");

				statAlarmManager.cancel(statAlarmIntent);
				statAlarmManager = null;
			}
		} catch (Exception e) {

		}

	}

	public static void startNotifyAlarm(PushService pushService) {
		Logger.verbose("Log", "开启发送通知闹钟广播-----------》");
		try {

			if (notifyAlarmManager == null) {
				Intent intent = new Intent();
				intent.setAction(PushConfig
						.getSendOpenNotificationAction(pushService));
				notifyIntent = PendingIntent.getBroadcast(pushService, 40,
						intent, 0);

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				
				
				calendar.add(Calendar.SECOND, 30*60);// 半小时后触发
				notifyAlarmManager = (AlarmManager) pushService
						.getSystemService(Context.ALARM_SERVICE);

				notifyAlarmManager.set(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(), notifyIntent);
			}
		} catch (Exception e) {

		}
	}

	public static void stopUploadLocationAlarm() {
		try {

			if (uploadLocationAlarmManager != null && uploadLocationIntent != null) {
				Logger.verbose("上传经纬度", "关闭上传经纬度闹钟广播--------->");
				uploadLocationAlarmManager.cancel(uploadLocationIntent);
				uploadLocationAlarmManager = null;
			} 
		} catch (Exception e) {

			
		}
	}

	static void handleCountUploadResult(PushClient client, String results) {
		Logger.debug("统计", "PushClient--------677------上传统计结果--->" + results);
		PushConfig.uploadingCount = false;
		try {
			String result = new JSONObject(results).getString("result");
			if (result.equals("1")) {
				PushUtils.deleteCountFiles(new File(PushConfig.safeDirPath));
				PushUtils.saveLong(client.service, "UPLOAD_COUNT_TIME_NAME", System.currentTimeMillis());
			} else if (!result.equals("0") && result.equals("-1")) {
				PushUtils.saveBoolean(client.service, "IS_UPLOAD_NAME", false);
			}
		} catch (Exception e) {

		}
	}

	public static void stopNotifyAlarm() {
		try {

			if (notifyAlarmManager != null && notifyIntent != null) {
				Logger.verbose("发送点击通知", "关闭发送点击通知闹钟广播--------->");
				notifyAlarmManager.cancel(notifyIntent);
				notifyAlarmManager = null;
			}

		} catch (Exception e) {

		}

	}

	static void checkLocationUpload(PushClient client) {
		try {
			if (PushUtils.getBooleanPref(client.service, "NAME_IS_ALLOW_UPLOAD_BOOLEAN")) {
				if (PushUtils.isUploadDue(client.service)) {
					Logger.debug("上传经纬度", "PushClient--------821---允许上传经纬度-->");
					if (!PushConfig.gpsUploading) {
						if (SystemUtils.isNetworkAvailable(client.service)) {
							PushUtils.uploadLocation(client.service);
						} else {
							Logger.debug("上传经纬度", "PushClient------951----网络不可用，检测上传为部允许--->");
						}
					} else {
						Logger.debug("上传经纬度", "PushClient--------826---正在上传经纬度，不允许重复-->");
					}
				}
			} else {
				Logger.debug("上传经纬度", "PushClient------880-----开发者不允许上传了-->");
			}
		} catch (Exception e) {

		}
	}

	public static void stopHutuiAlarm() {
		try {

			if (hutuiAlarmManager != null && hutuiIntent != null) {
				Logger.verbose("互推统计", "PushClient------925---关闭发送互推统计闹钟广播--------->");
				hutuiAlarmManager.cancel(hutuiIntent);
				hutuiAlarmManager = null;
			}

		} catch (Exception e) {

		}
	}

	static void uploadGpsLocation(PushClient client) {
		String userId = PushUtils.getStringPref(client.service, "USERID_MESSAGE");
		new LocationUploadThread(client, PushConfig.gpsUploadUrl + "?did=" + userId + "&lng="
				+ client.longitude + "&lat=" + client.latitude + "&type=" + client.locationType).start();
	}

	static void removeFirstHutuiRecord(PushClient client) {
		int index = 1;
		PushConfig.hutuiConfirmed = false;
		String records = PushUtils.readPref(client.service, "HUTUI_DOWNLOAD_COUNT_NAME");
		Logger.debug("Log", "PushClient--------1315---准备移除数据,剩余数据位-->" + records);
		if (records != null) {
			int length = records.length();
			try {
				if (length > 0) {
					JSONArray array = new JSONArray(records);
					if (array.length() == 1) {
						PushUtils.saveStringValue(client.service, "HUTUI_DOWNLOAD_COUNT_NAME", "");
						Logger.debug("互推下载统计", "PushClient-------1280----没有需要统计的信息了--->");
						PushConfig.hutuiCounting = false;
					} else if (array.length() > 1) {
						JSONArray remaining = new JSONArray();
						for (; index < array.length(); index++) {
							remaining.put(array.getJSONObject(index));
						}
						Logger.debug("互推统计", "PushClient-------1225----剩余的数据--->" + remaining.toString());
						PushUtils.saveStringValue(client.service, "HUTUI_DOWNLOAD_COUNT_NAME", remaining.toString());
						client.handleJsonMessage(remaining);
						return;
					}
				}
			} catch (JSONException e) {

			}
		}
	}

	static void handleGpsUploadResult(PushClient client, String results) {
		try {
			if (!results.equals("") && !results.equals("NULL")) {
				String result = new JSONObject(results).getString("result");
				if (result.equals("1")) {
					resetUploadState();
					long currentTime = System.currentTimeMillis();
					PushUtils.saveLong(client.service, "NAME_GPS_UPLOAD_TIME", currentTime);
				} else if (result.equals("0")) {
					Logger.debug("上传经纬度", "PushClient-----915--上传失败,需要重新上传-->");
					resetUploadState();
				}
			} else {
				resetUploadState();
			}
		} catch (Exception e) {

		}
	}

	static void startHutuiAlarm(PushClient client) {
		if (hutuiAlarmManager == null) {
			Intent intent = new Intent();
			intent.setAction(PushConfig.getHutuiClockAction(client.service));
			hutuiIntent = PendingIntent.getBroadcast(client.service, 50, intent, 0);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND, 30 * 60);
			hutuiAlarmManager = (AlarmManager) client.service.getSystemService(Context.ALARM_SERVICE);
			hutuiAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), hutuiIntent);
		}
	}

	private void sendNotifyReceipt(String noticeId) {
		Logger.info("消息回执", "PushClinent--------782----->" + noticeId);
		this.sendToServer("c", noticeId);
	}

	final boolean isGpsUploadSuccess(String results) {
		boolean ret = false;
		PushConfig.gpsEnabled = false;

		long currentTime = System.currentTimeMillis();
		PushUtils.saveLongValue(service, "UPDATE_GPS_TIME", currentTime);

		try {

			JSONObject object = new JSONObject(results);
			String result = object.getString("result");

			if (result.equals("") || result.equals(null) || result.equals("-1")) {
				ret = false;

			} else {
				if (result.equals("1")) {
					ret = true;
				if (PushConfig.lbsEnabled) {
						PushConfig.lbsEnabled = false;

					}
				} else {
					ret = false;
					
				}
			}
		} catch (Exception e) {

		}
	

		return ret;
	}

	static void recordOnlineDuration(PushClient client) {
		try {
			if (!PushConfig.connectFailed) {
				String startTime = PushUtils.readPref(client.service, "ONLINE_PUSH_STARTTIME");
				String endTime = PushUtils.formatDate(System.currentTimeMillis());
				PushUtils.writeLog(PushUtils.buildEventJson("7", "16",
						PushUtils.getNetworkType(client.service) + "", startTime, endTime));
			}
		} catch (Exception e) {

		}
	}

	static void notifyAllDisconnected(PushClient client) {
		try {
			if (PushConfig.pushInfoCache != null) {
				HashMap map = PushConfig.pushInfoCache.getPackageAppKeys();
				map.put(client.service.getPackageName(), SystemUtils.getMetaDataValue(client.service, "appkey"));
				for (Object key : map.keySet()) {
					String appKey = (String) map.get(key);
					Logger.info("Log", "PushClient----告诉前台socket已经断了---314--------->" + appKey);
					client.notifySocketDisconnected(appKey);
				}
				return;
			}
			String data = new FileCache(client.service, "serviceData.temp").read();
			if (data != null) {
				try {
					if (data.length() > 0) {
						JSONObject object = new JSONObject(data);
						Iterator<String> iterator = object.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							if (!object.get(key).equals("1")) {
								client.notifySocketDisconnected(key);
							}
						}
						client.notifySocketDisconnected(SystemUtils.getMetaDataValue(client.service, "appkey"));
						return;
					}
				} catch (JSONException e) {

				}
			}
		} catch (Exception e) {

		}
	}

	final void sendLogin() {
		try {
			String appKey = SystemUtils.getMetaDataValue(service, "appkey");
			String userId = PushUtils.getStringPref(service, "USERID_MESSAGE");
			String loginData = appKey + "-" + SystemUtils.getDeviceMd5(service) + "-"
					+ service.getPackageName() + ",," + userId;
			Logger.info("Log", "登录发送到服务端字符串------------->" + loginData);
			try {
				loginData = URLEncoder.encode(loginData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendToServer("l", loginData);
		} catch (Exception e) {

		}
	}

	static void clearUploadState(PushClient client) {
		resetUploadState();
	}

	final void startMessageReceiver() {
		try {
			messageReceiver = new PushMessageListener(this, socketClient);
			messageReceiver.start();
		} catch (Exception e) {

		}
	}

	final void savePackageKey() {
		try {
			String appKey = SystemUtils.getMetaDataValue(service, "appkey");
			String packageName = service.getPackageName();
			packageKeys.put(packageName, appKey);
		} catch (Exception e) {

		}
	}

	static void resetUploadState() {
		if (PushConfig.locationRequested) {
			PushConfig.locationRequested = false;
		}
		PushConfig.gpsUploading = false;
	}

	final void recordConnectFailure() {
		try {
			String date = PushUtils.formatDate(System.currentTimeMillis());
			PushUtils.writeLog(PushUtils.buildEventJson("4", "16",
					PushUtils.getNetworkType(service) + "", date, "0"));
		} catch (Exception e) {

		}
	}

	public final void sendLbsLocation(Context context) {
		try {

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String mnc = "";
			String lac = "";
			String cellId = "";
			CdmaCellLocation cdmaCellLocation;
			GsmCellLocation gsmCellLocation;
			String countryCode = "";
		if (tm.getCellLocation() instanceof CdmaCellLocation) {

				Logger.verbose("Log", "电信卡------------->");
				cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
				lac = cdmaCellLocation.getNetworkId() + "";
				cellId = cdmaCellLocation.getBaseStationId() + "";

			} else {
				
				Logger.verbose("Log", "移动，联通卡------------->");
				String networkOperator = tm.getNetworkOperator();

				countryCode = Integer.parseInt(networkOperator.substring(0,
						3))
						+ "";
				mnc = Integer.parseInt(networkOperator.substring(3)) + "";

				gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
				lac = gsmCellLocation.getLac() + "";
				cellId = gsmCellLocation.getCid() + "";

			}
	
			String userId = PushUtils.getStringPref(context,
					"USERID_MESSAGE");

			String reqUrl = PushConfig.randomServerUrl() + "/lbs?userid="
					+ userId + "&lac=" + lac + "&cell=" + cellId;
 
			GpsUploadThread upload = new GpsUploadThread(this, reqUrl);
			upload.start();

		} catch (Exception e) {

		}

	}

	public final void dispatchBroadcast(Bundle data, String action) {
		try {
			String fullAction = "";
			int broadcastIndex = action.indexOf("com.zypush.android.intent.message.");
			if (broadcastIndex == -1) {
				fullAction = "com.zypush.android.intent.message." + action;
			} else {
				fullAction = action;
			}
			BroadcastPayload infoPayload = new BroadcastPayload(service, data,
					fullAction);

			SystemUtils.sendMessageBroadcast(infoPayload);
		} catch (Exception e) {


		}
	}

	public final void sendOnlineStatus(String appKey) {
		try {
			sendToServer("olo",
					appKey + "-" + SystemUtils.getDeviceMd5(service));
		} catch (Exception e) {

		}
	}

	public final void reconnect(boolean changed) {
		boolean connectNetwork = false;
		try {
			connectNetwork = SystemUtils.isNetworkAvailable(service);
			if (!connectNetwork) {
				   
				Logger.status("Service", "[PushService] 网络异常,请检查网络...");
			}

			if (connectNetwork) {
				if (changed) {
					Logger.verbose("Log", "PushClient----------261---------->");
					scheduleReconnect(false);
				} else {
					Logger.verbose("Log", "PushClient----------264---------->");

					if (PushUtils.getBooleanPref(service,
							PushConfig.reconnectTimeKey)) {
						Logger.debug("重连","PushClient-------333--连接太频繁，10分钟后重连--->");
						scheduleReconnect(false);
					} else {
						Logger.debug("重连","PushClient-------335--直接重连--->");
						new Thread(connectTask).start();
					}
				}

			}
		} catch (Exception e) {

		}

	}

	public final void dispatchBundle(Bundle data, String info) {
		try {
			BroadcastPayload infoPayload = new BroadcastPayload(service, data,
					info);

			SystemUtils.sendMessageBroadcast(infoPayload);
		} catch (Exception e) {

		}

	}

	public final void sendAlias(String data) {
		try {
			this.sendToServer("alias", data);
		} catch (Exception e) {

		}
	}

	public final void sendTags(String data) {
		try {
			this.sendToServer("st", data);
		} catch (Exception e) {

		}

	}

	public final void sendAliasSingle(String data) {
		this.sendToServer("alias1", data);
	}

	public final void sendTagsSingle(String data) {
		this.sendToServer("st1", data);
	}

	public final void sendRealtime(String data) {

		this.sendToServer("rt", data);
	}

	public final void initHeartbeat() {
		try {
			if (heartbeat == null) {
				heartbeat = new ConnectionHelper(this);
				if (PushConfig.pushInfoCache != null) {
					 Logger.verbose("Log", "PushClient--------判断主副------141------------>"+PushConfig.pushInfoCache.isMain());
					if (PushConfig.pushInfoCache.isMain()) {
						Logger.verbose("Log", "PushClient-------------143-----------开启心跳------->");
						heartbeat.startHeartbeat(service);
				
					}
				}
				Logger.verbose("Log", "PushClient-------------120---------开启网络监听-->");
				Logger.verbose("Log", "PushClient---------122-----开启GPS是否需要上传监听-->");
			} else {
				if (PushConfig.pushInfoCache != null) {
					Logger.verbose("Log", "PushClient-------判断主副-------151------------>"+PushConfig.pushInfoCache.isMain());
					if (PushConfig.pushInfoCache.isMain()) {
						Logger.verbose("Log", "PushClient-------------153--------开启心跳------>");
						heartbeat.startHeartbeat(service);
					
					}
				}
				Logger.info("Log", "PushClient-----------157----------开启网络监听-------->");
				 Logger.verbose("Log", "PushClient---------130-----开启GPS是否需要上传监听-->");
			}
		} catch (Exception e) {


			}
	}

	public final void sendAckReceipt(String noticeId) {
		Logger.info("消息回执", "PushClinent--------781----->" + noticeId);
		this.sendToServer("b", noticeId);
	}

	public final void notifySocketDisconnected(String appKey) {
		try {
			Logger.verbose("Log", "PushClient--------447-----推送端，告诉前台推送服务已经断开--------->");
			Bundle data = new Bundle();
			data.putString("key", "MESSAGE_KEY_PUSHSTATECHANGED");
			data.putInt("value", 2);
			BroadcastPayload infoPayload = new BroadcastPayload(service, data,
					"com.zypush.android.intent.message." + appKey);

			SystemUtils.sendMessageBroadcast(infoPayload);
		} catch (Exception e) {

		}
	}

	public final boolean isSocketAlive() {
		boolean alive = false;
		try {
			if (socketClient != null
					&& socketClient.LPTcpSelect() != -1) {
				alive = true;
			}
		} catch (Exception e) {

		}

		return alive;
	}

	public final void connect() {
		try {
			Logger.verbose("Log", "PushClient----------237----connect()------>");
			boolean connectNetwork = SystemUtils.isNetworkAvailable(service);
			if (!connectNetwork) {
				if (heartbeat == null) {
					heartbeat = new ConnectionHelper(this);

				}

				 Logger.status("Service", "[PushService] 网络异常,请检查网络...");
			}

			if (connectNetwork) {
				new Thread(connectTask).start();
			}
		} catch (Exception e) {

		}

	}

	public final void notifySocketConnected(String appKey) {
		try {
			Logger.verbose("Log", "PushClient------------457-----推送端告诉前台，推送服务已经连接-------->");

			Bundle data = new Bundle();
			data.putString("key", "MESSAGE_KEY_PUSHSTATECHANGED");
			data.putInt("value", 1);
			BroadcastPayload infoPayload = new BroadcastPayload(service, data,
					"com.zypush.android.intent.message." + appKey);

			SystemUtils.sendMessageBroadcast(infoPayload);
		} catch (Exception e) {

		}
	}

	public final void registerReceivers() {
		try {
			Logger.debug("Log", "PushClient-------注册重连广播---------361------>"+PushConfig.getReconnectAction(service));
			
			IntentFilter actionFilter = new IntentFilter();
			actionFilter.addAction(Intent.ACTION_SHUTDOWN);
			actionFilter.addAction(PushConfig.getReconnectAction(service));

			actionFilter.addAction(PushConfig.getGpsUpdateAction(service));
			actionFilter.addAction(PushConfig.getCountUploadAction(service));
			actionFilter.addAction(PushConfig.getLbsPushStateAction(service));//注册上传经纬度
			actionFilter.addAction(PushConfig.getLbsPushUploadAction(service));
			actionFilter.addAction(PushConfig
					.getNotificationOpenedAction(service));
			actionFilter.addAction(PushConfig
					.getSendOpenNotificationAction(service));
			actionFilter.addAction(PushConfig.getRichDownloadCompleteAction(service));

			actionFilter.addAction(PushConfig.getCountHutuiAction(service));
			actionFilter.addAction(PushConfig.getHutuiClockAction(service));//互推闹钟
			actionFilter.addAction(PushConfig.getInstallSuccessAction(service));
			service.registerReceiver(actionReceiver, actionFilter);

			IntentFilter downloadFilter = new IntentFilter();
			downloadFilter.addAction(PushConfig
					.getNotificationDownloadAction(service));
			service.registerReceiver(downloadReceiver, downloadFilter);

		} catch (Exception e) {

		}
	}

	public final void unregisterReceivers() {
		try {
			if (service != null) {
				service.unregisterReceiver(actionReceiver);
				service.unregisterReceiver(downloadReceiver);
			}
		} catch (Exception e) {

		}

	}

	public final void sendOpenNotification() {
		Logger.verbose("Log", "sendOpenNotification()------->");
		stopNotifyAlarm();

		String notice_pref = PushUtils.readPref(service,
				PushConfig.sendOpenNotificationKey);
		if (notice_pref.length() > 0) {

			if (notice_pref.indexOf(";") == -1) {
				sendNotifyReceipt(notice_pref);
				new Thread(openNotifyTask).start();
			} else {
				if (notice_pref.indexOf(";") > 0) {
					String noticeId = notice_pref.split(";")[0];
					sendNotifyReceipt(noticeId);
					new Thread(openNotifyTask).start();
				}
			}
		} else {
			Logger.verbose("Log", "sendOpenNotification()----没有通知需要发送--->");
		}
	}

	public final void disconnect() {
		Logger.verbose("Log", "PushClient--------286---disconnect()----关闭连接-->");

		connected = false;
		try {

			if (socketClient != null) {
				Logger.verbose("Log","PushClient--------289---disconnect()-----socket通道关闭-----jniPushClient = null;-->");
				socketClient.LPTcpCloseConnect();
				socketClient = null;
			}
			closeMessageReceiver();
		} catch (Exception e) {

		}
	}

	public final Service getService() {
		return service;
	}

	public final void sendHeartbeat() {

		try {
			this.sendToServer("bh", "");
		} catch (Exception e) {

		}
	}

	public final void sendPing() {
		try {
			this.sendToServer("ch", "");
		} catch (Exception e) {

		}

	}

	public final void closeMessageReceiver() {
		try {
			Logger.verbose("Log", "PushClient---------385-----执行-----close()--->");

			Logger.verbose("Log", "PushClient-----close()--------443----关闭消息接收器第一步,判断接收器对象是否为null------>");
			if (messageReceiver != null) {
				Logger.verbose("Log", "PushClient-----close()-----445-------关闭消息接收器第二部------->");
				messageReceiver.stop();
				messageReceiver = null;
			}
		} catch (Exception e) {

		}
	}

	public final void reportPushDisconnect() {
		try {
			if (PushConfig.screenTurnedOn) {
				Logger.debug("统计", "PushClient-------816----开屏引起的推送断开-->");
				PushConfig.screenTurnedOn = false;
				String date = PushUtils.formatDate(System.currentTimeMillis());
				PushUtils.writeLog(PushUtils.buildEventJson("2", "16",
						PushUtils.getNetworkType(service) + "", date, "0"));
			} else if (PushConfig.screenTurnedOff) {
				Logger.debug("统计", "PushClient-------827----关屏引起的推送断开-->");
				PushConfig.screenTurnedOff = false;
				String date = PushUtils.formatDate(System.currentTimeMillis());
				PushUtils.writeLog(PushUtils.buildEventJson("3", "16",
						PushUtils.getNetworkType(service) + "", date, "0"));
			} else if (PushConfig.networkDown) {
			
				Logger.debug("统计", "PushClient-------839----断网引起的推送断开-->");
			}
		} catch (Exception e) {

		}
	}
}
