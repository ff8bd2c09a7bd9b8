/*
 * Stand-in for Umeng's WebView analytics bridge (com.umeng.analytics.MobclickAgentJSInterface):
 * it attaches nothing, as there is no analytics service.
 */
package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebView;

public class MobclickAgentJSInterface {

    public MobclickAgentJSInterface(Context context, WebView webView) {
    }
}
