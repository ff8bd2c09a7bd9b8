/*
 * Page script calls this as the ad click handler. Every call is first reported through
 * WeixinHelper, and then the action code chooses between a browser view, an in-app article screen
 * and launching an installed app. Action values other than 1, 2 and 3 are only reported.
 */
package com.bradavia.android.weixin.callback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.bradavia.android.weixin.fragment.DetailFragment;
import com.bradavia.android.weixin.fragment.SpecialFragment;
import com.bradavia.android.weixin.helper.PackageChecker;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * 类功能描述：

 广告点击事件回调接口
 
 - **EventType**
 	- `1`：【打开链接】
 		- `linkHref`参数传输要打开的链接
 	- `2`：【打开文章】
 		- `linkHref`参数传输文章页链接
 	- `3`：【启动应用或浏览器】
 		- `packageName`已安装时启动该应用
 		- 否则打开`linkHref`链接
 
 * 
 */
public class AdsClickEventCallBack implements IAdsJavascriptCallBack{
	private Context mContext;
	
	public AdsClickEventCallBack(Context mContext){
		this.mContext=mContext;
	}

	@JavascriptInterface
	@Override
	public void Open(int action, String linkHref, String packageName) {
		WeixinHelper.reportAdClick(action,linkHref,packageName);
		switch (action) {
		case 1:
			//打开链接
			if(CheckUtils.isNotEmpty(linkHref)){
				Intent intent=new Intent();                   
				intent.setAction(Intent.ACTION_VIEW);                   
				intent.setData(Uri.parse(linkHref));    
				mContext.startActivity(intent);
			}
			break;
		case 2:
			//跳转到微信文章
			if(CheckUtils.isEmpty(linkHref)) break;
			// SpecialDetail is tested first because such links also contain Detail and would
			// otherwise open the plain detail screen; links that contain neither are ignored.
			if(linkHref.contains("SpecialDetail"))
			   WeixinHelper.startWebFragment(linkHref,SpecialFragment.class.getName());
			else if(linkHref.contains("Detail"))WeixinHelper.startWebFragment(linkHref,DetailFragment.class.getName());
			break;
		case 3:
			//已安装则启动应用，否则跳转到广告网页
			if(CheckUtils.isNotEmpty(linkHref)&&CheckUtils.isNotEmpty(packageName)){
				Intent intent=null;
				if(PackageChecker.isInstalled(packageName)) intent=mContext.getPackageManager().getLaunchIntentForPackage(packageName);
				// The launch intent can also be null for an installed package that has no
				// launchable activity, so that case and the not-installed case both fall back to
				// viewing linkHref.
				if(CheckUtils.isNull(intent)) intent=new Intent(Intent.ACTION_VIEW,Uri.parse(linkHref));
				mContext.startActivity(intent);
			}
			break;
		}
	}
}
