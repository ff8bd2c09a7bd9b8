/*
 * Handles package broadcasts. A restart of any package starts PushService if it isn't in the
 * running-service list. The removal of another package is reported from a background thread by
 * broadcasting its name to the main or assistant client action, and the install of another package
 * is rebroadcast as an install-success action. Additions and removals also start an app-list
 * upload when the network is up, while the receiver's own package is ignored.
 */
package com.syvodor.push.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvodor.push.model.BroadcastPayload;
import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.AppListUploader;
import com.syvodor.push.tool.FileCache;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.SystemUtils;

import java.util.List;

public class PackageActionsReceiver extends BroadcastReceiver
{
  private final String restartAction = "android.intent.action.PACKAGE_RESTARTED";
  private final String removeAction = "android.intent.action.PACKAGE_REMOVED";
  private final String addAction = "android.intent.action.PACKAGE_ADDED";
  /**
   * Read by handlePackageRemoved: when there is no pushInfoCache, a null client means the removal
   * is not reported.
   */
  PushClient client = null;

  public PackageActionsReceiver(PushClient client)
  {
    this.client = client;
  }

  // Runs off the main thread after a package was removed and reports the removal.
  static void handlePackageRemoved(PackageActionsReceiver receiver, Intent intent, Context context)
  {
    // Without a network, nothing is reported for the removal.
    boolean networkAvailable = SystemUtils.isNetworkAvailable(context);
    try
    {
      if (networkAvailable)
      {
        String dataString = intent.getDataString();
        // Takes everything after the first colon, e.g. "package:com.example.app" gives
        // "com.example.app". A null data string throws, and the outer catch swallows it.
        String packageName = dataString.substring(dataString.indexOf(":") + 1);
        Logger.verbose("Log", "<------PackageActoinReceiver------------74--------->" + packageName);
        if (PushConfig.pushInfoCache != null)
        {
          String storedValue = PushUtils.getServiceData(context, packageName);
          // With pushInfoCache present, a main client always reports. A non-main client reports
          // only if service data is stored under the removed package's name.
          if (PushConfig.pushInfoCache.isMain())
          {
            Bundle bundle = new Bundle();
            bundle.putInt("value", 1);
            bundle.putString("packageName", packageName);
            SystemUtils.sendMessageBroadcast(new BroadcastPayload(context, bundle, PushConfig.mainClientAction));
          }
          else if (!PushConfig.pushInfoCache.isMain() && storedValue != null)
          {
            Bundle bundle = new Bundle();
            bundle.putInt("value", 1);
            bundle.putString("packageName", packageName);
            SystemUtils.sendMessageBroadcast(new BroadcastPayload(context, bundle, PushConfig.assistantClientAction));
          }
        }
        else
        {
          try
          {
            if (receiver.client != null)
            {
              String serviceData = new FileCache(context, "serviceData.temp").read();
              String isMain = PushUtils.getServiceData(context, "ismain");
              // Without pushInfoCache, a report needs a client, a non-empty cache that isn't the text
              // "null", and a stored "ismain". A value of "1" picks the main action.
              if (serviceData != null && !serviceData.equals("null") && serviceData.length() > 0 && isMain != null)
              {
                if (isMain.equals("1"))
                {
                  Bundle bundle = new Bundle();
                  bundle.putInt("value", 1);
                  bundle.putString("packageName", packageName);
                  SystemUtils.sendMessageBroadcast(new BroadcastPayload(context, bundle, PushConfig.mainClientAction));
                }
                else
                {
                  Bundle bundle = new Bundle();
                  bundle.putInt("value", 1);
                  bundle.putString("packageName", packageName);
                  SystemUtils.sendMessageBroadcast(new BroadcastPayload(context, bundle, PushConfig.assistantClientAction));
                }
              }
            }
          }
          catch (Exception localException)
          {
          }
        }
      }
    }
    catch (Exception localException)
    {
    }
  }

  private static boolean isServiceRunning(List services, String className)
  {
    boolean running = false;
    try
    {
      // Linear scan by class name. Any exception, such as one from a null list, leaves the result
      // false, so the caller starts the service.
      for (int i = 0; ; i++)
      {
        if (i >= services.size())
          break;
        String name = ((ActivityManager.RunningServiceInfo)services.get(i)).service.getClassName();
        if (className.equals(name))
        {
          running = true;
          break;
        }
      }
    }
    catch (Exception localException)
    {
    }
    return running;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    Logger.debug("Log", "PackageActionReceivr--------------------36---------->" + action);
    try
    {
      if (action.equals("android.intent.action.PACKAGE_RESTARTED"))
      {
        Logger.verbose("Log", "有包被重启了");
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        // Only the first 30 running services are checked, so a PushService past that limit reads
        // as not running and is started again.
        List runningService = activityManager.getRunningServices(30);
        boolean isPushServiceRunning = isServiceRunning(runningService, "com.syvodor.push.service.PushService");
        Logger.verbose("Log", "有包被重启了，PushService是否是开启状态--------->" + isPushServiceRunning);
        if (!isPushServiceRunning)
        {
          PushUtils.saveServerAddress(context, null, null);
          Intent serviceIntent = new Intent(context, PushService.class);
          context.startService(serviceIntent);
        }
      }
      else {
        // Strips the "package:" prefix. The receiver's own package returns here, which also skips
        // the removal report, the install broadcast and the upload.
        String packageName = intent.getDataString().replace("package:",
            "");
        if (context.getPackageName().equals(packageName))
          return;

        if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
          // The report runs on a separate PackageRemovedThread, so onReceive returns without
          // waiting for it.
          Thread thread = new PackageRemovedThread(this, intent, context);
          thread.start();
        }
      }

      // Restart broadcasts don't pass this condition. Additions and removals of other packages do,
      // after the removal thread has been started.
      if (action.equals("android.intent.action.PACKAGE_ADDED") ||
          action.equals("android.intent.action.PACKAGE_REMOVED")) {
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
          Logger.debug("Log", "Pack");
          Uri uri = intent.getData();
          // getSchemeSpecificPart gives the bare package name, the same value the replace above
          // produced.
          String packageName = uri.getSchemeSpecificPart();
          Intent installSuccessIntent = new Intent();
          installSuccessIntent.setAction(PushConfig.getInstallSuccessAction(context));
          installSuccessIntent.putExtra("INSTALL_SUCCESS_PACKAGENAME", packageName);
          context.sendBroadcast(installSuccessIntent);
        }

        // The upload starts only when the network is already available; otherwise this change
        // triggers no upload.
        if (SystemUtils.isNetworkAvailable(context)) {
          AppListUploader uploader = new AppListUploader(context, 2);
          uploader.checkNetworkAndStart();
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
