/*
 * Reacts to connectivity broadcasts by comparing the current mobile and Wi-Fi states with states
 * kept in static arrays. It disconnects the push client on a drop and reconnects it when a link
 * comes back, and with no client it only starts PushService. Devices that report no mobile network
 * info take a Wi-Fi-only path that uses lastPadStates. On reconnects it also writes network-type
 * statistics, keeping the last type and the disconnect time through PushUtils so a later broadcast
 * can compare against them. Any exception in the handling is swallowed.
 */
package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.ConnectionHelper;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.SystemUtils;

public class NetworkReceiver extends BroadcastReceiver
{
  /**
   * Set when a type-change event is written and cleared on each detected drop. While it is set, a
   * reconnect with an unchanged type writes no statistics event.
   */
  private static boolean networkTypeChanged = false;
  private PushClient client = null;
  /**
   * Network class for statistics: 2 for Wi-Fi, 1 for the listed 3G subtypes, 0 for other mobile
   * subtypes, and 3 when the mobile info can't be read.
   */
  private int networkType = 0;
  /**
   * Static, so the last seen {mobile, wifi} states outlive each receiver instance. It stays null
   * until the first mobile-capable broadcast, which only records them.
   */
  private static boolean[] lastStates;
  /**
   * Same role for the Wi-Fi-only path: it holds a single last Wi-Fi state.
   */
  private static boolean[] lastPadStates;

  @SuppressWarnings("deprecation")
  public void onReceive(Context context, Intent intent)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // The client comes from the running service. A null client means there is no connection
    // object, so the service is started instead of the change being handled.
    this.client = PushService.getPushClient();

    Logger.debug("网络监听器", "NetworkReceiver-----------41---->" + this.client);

    if (this.client == null)
    {
      PushUtils.saveServerAddress(context, null, null);
      Intent serviceIntent = new Intent(context, PushService.class);
      context.startService(serviceIntent);
    }
    else
    {
      try {
        // A null mobile NetworkInfo marks a device without mobile data, and such devices go to the
        // Wi-Fi-only branch below.
        if (gprs != null) {
          boolean statusChanged = false;
          boolean isconnectGprs = false;
          boolean isconnectWifi = false;

          if (gprs.getState() == NetworkInfo.State.CONNECTED) {
            isconnectGprs = true;
          }
          if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            isconnectWifi = true;
          }

          // Wi-Fi wins when both links are up, so type 2 is recorded even if mobile is also
          // connected.
          if (isconnectWifi) {
            this.networkType = 2;
          } else if (isconnectGprs) {
            NetworkInfo pnetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (pnetworkInfo == null) {
              this.networkType = 3;
            } else {
              int subtype = pnetworkInfo.getSubtype();
              // Preset to 0 so that subtypes with no case, such as NETWORK_TYPE_LTE, also count as
              // 0.
              this.networkType = 0;
              switch (subtype) {
              case TelephonyManager.NETWORK_TYPE_GPRS:
                Logger.debug("Log", "NetworkReceiver--------132------NETWORK_TYPE_GPRS->");
                this.networkType = 0;
                break;
              case TelephonyManager.NETWORK_TYPE_EDGE:
                Logger.debug("Log", "NetworkReceiver--------144------NETWORK_TYPE_EDGE->");
                this.networkType = 1;
                break;
              case TelephonyManager.NETWORK_TYPE_CDMA:
                Logger.debug("Log", "NetworkReceiver--------136------NETWORK_TYPE_CDMA->");
                this.networkType = 0;
                break;
              case TelephonyManager.NETWORK_TYPE_EVDO_0:
                Logger.debug("Log", "NetworkReceiver--------160------NETWORK_TYPE_EVDO_0->");
                this.networkType = 1;
                break;
              case TelephonyManager.NETWORK_TYPE_EVDO_A:
                Logger.debug("Log", "NetworkReceiver--------164------NETWORK_TYPE_EVDO_A->");
                this.networkType = 1;
                break;
              case TelephonyManager.NETWORK_TYPE_1xRTT:
                Logger.debug("Log", "NetworkReceiver--------148------NETWORK_TYPE_1xRTT->");
                this.networkType = 1;
                break;
              case TelephonyManager.NETWORK_TYPE_HSDPA:
                Logger.debug("Log", "NetworkReceiver--------156------NETWORK_TYPE_HSDPA->");
                this.networkType = 1;
                break;
              case TelephonyManager.NETWORK_TYPE_HSUPA:
                Logger.debug("Log", "NetworkReceiver--------168------NETWORK_TYPE_HSUPA->");
                this.networkType = 1;
                break;
              case TelephonyManager.NETWORK_TYPE_HSPA:
                Logger.debug("Log", "NetworkReceiver--------172------NETWORK_TYPE_HSPA->");
                this.networkType = 1;
                break;
              case TelephonyManager.NETWORK_TYPE_IDEN:
                Logger.debug("Log", "NetworkReceiver--------140------NETWORK_TYPE_IDEN->");
                this.networkType = 0;
                break;
              case TelephonyManager.NETWORK_TYPE_UMTS:
                Logger.debug("Log", "NetworkReceiver--------152------NETWORK_TYPE_UMTS->");
                this.networkType = 1;
              }
            }

            Logger.debug("统计", "当前网络类型------55----->" + this.networkType);
          } else {
            Logger.debug("统计", "NetworkReceiver----------68----当前网络不可用-在数据库存储断网的时间-->");
            // With nothing connected, the current time is stored as the disconnect time. A later
            // reconnect reads it back for the statistic and then resets it to "0".
            try {
              PushUtils.saveDisNetworkTime(context, PushUtils.formatDate(System.currentTimeMillis()));
            }
            catch (Exception e) {
            }
          }

          // A saved type of 3 is replaced right away with the current type, so the statistics
          // comparison below starts from a real value.
          if (PushUtils.getNetworkType(context) == 3) {
            PushUtils.saveNetworkType(context, this.networkType);
          }
          // The first broadcast only seeds the states. No disconnect or reconnect happens until a
          // later broadcast can compare against them.
          if (lastStates == null) {
            lastStates = new boolean[] { isconnectGprs, isconnectWifi };
          }
          else {
            // A drop is either nothing connected, or Wi-Fi off with mobile on while Wi-Fi was on
            // last time, e.g. last {true,true} and now {true,false}.
            if (!isconnectWifi) {
              if (!isconnectGprs)
                statusChanged = true;
              else if (isconnectWifi != lastStates[1])
                statusChanged = true;
            }

            if ((statusChanged) && (this.client != null)) {
              Logger.warn("Log", "网络断开--------------------------->");
              PushConfig.networkDown = true;
              NetworkReceiver.networkTypeChanged = false;
              Logger.info("Service", "[PushService] 网络异常，请检查网络状态...");

              // The flag is set before notifying, so repeated drops notify only once until the
              // flag is cleared.
              if (!PushConfig.reconnecting) {
                PushConfig.reconnecting = true;
                this.client
                    .notifySocketDisconnected(SystemUtils.getMetaDataValue(this.client.getService(), "appkey"));
              }
              ConnectionHelper.reset();
              // statusChanged stays true, so with mobile still up the check below reconnects in
              // this same broadcast.
              lastStates = new boolean[] { isconnectGprs, isconnectWifi };
              this.client.disconnect();
            }

            if (isconnectGprs || isconnectWifi){
              // True after a drop above, or when either flag differs from lastStates, e.g. last
              // {false,false} and now {true,true}.
              statusChanged = statusChanged || (lastStates[1] ^ isconnectWifi) || (lastStates[0] ^ isconnectGprs);
              // Only a change updates the stored states; after a drop, the array was already
              // replaced above.
              if (statusChanged) {
                lastStates[1] = isconnectWifi;
                lastStates[0] = isconnectGprs;
              }
            } else {
              // With nothing connected there is nothing to reconnect to, so a full drop never goes
              // on to reconnect.
              statusChanged = false;
            }

            if ((statusChanged) && (this.client != null)) {
              Logger.info("Service", "[PushService] 网络连接了...");
              Logger.warn("Log", "网络连接------------------>");

              PushConfig.networkDown = false;
              //统计网络类型
              if ((isconnectWifi) || (isconnectGprs))
              {
                try {
                  // A saved type of 3 is simply replaced. A saved type that differs from the
                  // current one writes event "6" with the new type, the old type and both times,
                  // then saves the new type. An unchanged type writes event "1" unless a type
                  // change was logged since the last drop. For example, saved 1 and now Wi-Fi
                  // gives event 6 with type_new "2" and type_old "1".
                  int type = PushUtils.getNetworkType(context);
                  if (type == 3)
                  {
                    Logger.debug("统计", "NetWorkReceiver-------------59-------数据库存储的网络类型为  3--存储当前的网络类型->");
                    PushUtils.saveNetworkType(context, this.networkType);
                  }
                  else if (this.networkType != type)
                  {
                    Logger.debug("统计", "NetworkRecevier-------64----当前网络类型改变了，和数据库的不同-----需要统计-->");
                    NetworkReceiver.networkTypeChanged = true;
                    String disconnectTime = PushUtils.getDisNetworkTime(context);
                    String connectTime = PushUtils.formatDate(System.currentTimeMillis());
                    String type_old = new StringBuilder(String.valueOf(PushUtils.getNetworkType(context))).toString();
                    String type_new = new StringBuilder(String.valueOf(this.networkType)).toString();
                    String stastDateStr =
                        PushUtils.buildEventJsonWithNetwork("6", "16", type_new,
                            disconnectTime, connectTime, type_old);

                    Logger.debug("统计", "NetworkReceiver----------76--当前网络类型改变，需要统计的数据-->" + stastDateStr);
                    PushUtils.writeLog(stastDateStr);

                    PushUtils.saveNetworkType(context, this.networkType);
                  }
                  else if (!NetworkReceiver.networkTypeChanged){
                    Logger.debug("统计", "NetwrokReceiver--79---当前网络类型没有改变------需要统计之前的断网----->");
                    String disconnectTime = PushUtils.getDisNetworkTime(context);
                    String connectTime = PushUtils.formatDate(System.currentTimeMillis());
                    String savedType = new StringBuilder(String.valueOf(PushUtils.getNetworkType(context))).toString();
                    String stastDateStr = PushUtils.buildEventJson("1", "16", savedType, disconnectTime, connectTime);

                    Logger.debug("统计", "NetworkReceiver---------85------网络类型没有改变，统计数据时---->" + stastDateStr);
                    PushUtils.writeLog(stastDateStr);
                  }
                } catch (Exception e) {
                }
                //end统计网络类型
              }

              // The disconnect time is reset once the statistics have used it. Errors in the
              // statistics block are caught above, so they don't stop this reset, the address
              // clearing or the reconnect.
              PushUtils.saveDisNetworkTime(context, "0");

              PushUtils.saveServerAddress(context, null, null);
              Logger.warn("Log", "NetworkReceiver--------117--发起重连-->");

              this.client.reconnect(true);
            } else if (this.client == null) {
              Logger.warn("Log", "网络监听中出现连接对象为null，重新连接服务----------------->");
              Intent serviceIntent = new Intent(context, PushService.class);
              Bundle bundle = new Bundle();
              // This start carries the restart action in its extras, unlike the plain start made
              // when the client was null at the top.
              bundle.putString("action", PushConfig.getRestartAction(context));
              serviceIntent.putExtras(bundle);
              context.startService(serviceIntent);
            }
          }
        }
        else {
          // On the Wi-Fi-only path, every broadcast with Wi-Fi down disconnects again, because no
          // previous state is checked before the drop handling.
          Logger.debug("Log", "NetworkReceiver------------77----pad版网络监听---->");
          boolean isconnectPadWifi = false;

          if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)
            isconnectPadWifi = true;

          if (lastPadStates == null)
            lastPadStates = new boolean[] { isconnectPadWifi };

          if (!isconnectPadWifi) {
            Logger.warn("Log", "网络断开--------------------------->");
            Logger.info("Service", "[PushService] 网络异常，请检查网络状态...");

            if (!PushConfig.reconnecting) {
              PushConfig.reconnecting = true;
              this.client
                  .notifySocketDisconnected(SystemUtils.getMetaDataValue(
                      this.client.getService(), "appkey"));
            }
            ConnectionHelper.reset();
            lastPadStates = new boolean[] { isconnectPadWifi};
            this.client.disconnect();
          }

          boolean sysUpOrDown = false;
          // Reconnect happens only on an off-to-on edge: Wi-Fi up now and down last time. The
          // first broadcast seeds the array with the current value, so it never counts as an edge.
          if ((isconnectPadWifi) && (lastPadStates[0] ^ isconnectPadWifi))
            sysUpOrDown = true;

          if (sysUpOrDown) {
            lastPadStates[0] = isconnectPadWifi;
          }

          if (sysUpOrDown) {
            Logger.info("Service", "[PushService] 网络连接了...");
            Logger.warn("Log", "网络连接------------------>");

            PushUtils.saveServerAddress(context, null, null);
            this.client.reconnect(true);
          } else if (this.client == null) {
            Logger.warn("Log", "网络监听中出现连接对象为null，重新连接服务----------------->");
            Intent serviceIntent = new Intent(context, PushService.class);
            Bundle bundle = new Bundle();
            bundle.putString("action", PushConfig.getRestartAction(context));
            serviceIntent.putExtras(bundle);
            context.startService(serviceIntent);
          }
        }
      } catch (Exception e) {
      }
    }
  }
}
