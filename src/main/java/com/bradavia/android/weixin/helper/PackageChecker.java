/*
 * Reports whether a package is installed by asking the PackageManager for its info.
 */
package com.bradavia.android.weixin.helper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bradavia.android.weixin.app.MainApplication;

/**
 * 
 * 描述：包安装检测器
 */
public class PackageChecker {
	/**
	 * 
	 * 描述：判断是否安装APK
	 */
	public static boolean isInstalled(String packageName){
		PackageInfo packageInfo=null;
		try{
			packageInfo=MainApplication.getInstance().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		}catch(PackageManager.NameNotFoundException ex){
			ex.printStackTrace();
		}
		// NameNotFoundException leaves packageInfo null, so an absent package yields false after
		// its stack trace is printed.
		return (packageInfo == null) ? false : true;
	}
}
