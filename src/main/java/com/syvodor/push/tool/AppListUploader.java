package com.syvodor.push.tool;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Uploads the installed package names as a form POST to &lt;base&gt;applist with fields id (user id),
 * k (appkey), type (2 = a package was added or removed) and list (names joined by ",").
 */
public class AppListUploader {
    private final Context context;
    private final int type;

    public AppListUploader(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void checkNetworkAndStart() {
        if (!SystemUtils.isNetworkAvailable(context)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                StringBuilder list = new StringBuilder();
                for (PackageInfo info : packages) {
                    if (list.length() > 0) {
                        list.append(",");
                    }
                    list.append(info.packageName);
                }
                HashMap params = new HashMap();
                params.put("id", PushUtils.getStringPref(context, "USERID_MESSAGE"));
                params.put("k", SystemUtils.getMetaDataValue(context, "appkey"));
                params.put("type", String.valueOf(type));
                params.put("list", list.toString());
                Logger.debug("Log", "AppListUploader----" + HttpHelper.postForm(PushConfig.randomServerUrl() + "applist", params));
            }
        }.start();
    }
}
