/*
 * Contract for the ad click handler, which page script calls with an action code, a link and a
 * package name.
 */
package com.bradavia.android.weixin.callback;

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
public interface IAdsJavascriptCallBack {
	void Open(int action,String linkHref,String packageName);
}
