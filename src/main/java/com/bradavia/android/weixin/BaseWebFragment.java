/*
 * Base for screens that show a page in a pull-to-refresh WebView. onViewCreated finds the
 * PullToRefreshWebView and gives it a reload listener, stores it and the inner common layout,
 * configures the WebView, then binds touch handling. The order is needed because
 * createWebViewClient reads the content and refresh views stored just before setupWebView.
 * onActivityCreated takes the page URL from the arguments and posts a statistic chosen by the
 * URL's last path segment. In the options menu, home steps back through the web history and the
 * search item opens the search screen.
 */
package com.bradavia.android.weixin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.callback.AdsClickEventCallBack;
import com.bradavia.android.weixin.callback.FollowEventCallback;
import com.bradavia.android.weixin.fragment.SearchFragment;
import com.bradavia.android.weixin.helper.RequestParams;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.web.BaseWebViewClient;
import com.bradavia.android.wxzs360.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tandy.android.fw2.utils.NetworkUtils;
import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.analytics.MobclickAgentJSInterface;

/**
 * PullToRefreshWebView基本使用逻辑包装
 */
public abstract class BaseWebFragment extends BaseFragment{
    private static final String TAG = BaseWebFragment.class.getSimpleName();
    
    private PullToRefreshWebView refreshView;
    private WebView webView;
    private View contentView;

    /**
     * 根据页面url统计相关信息
     * 
     * @param bundle url所在bundle
     */
    private void handleLoadUrl(Bundle bundle) {
        if (CheckUtils.isNull(bundle)) {
            Log.d(TAG, "BaseWebFragment obtain null bundle!");
            return;
        }
        String url = bundle.getString("KEY_LOAD_URL"); // 获取url
        if (CheckUtils.isEmpty(url)) {
            Log.d(TAG, "BaseWebFragment obtain empty web url!");
            return;
        }
        Uri uri = Uri.parse(url);
        // getLastPathSegment gives null when the URI has no path, which the empty check below
        // catches.
        String path = uri.getLastPathSegment(); // 获取页面地址
        if (CheckUtils.isEmpty(path)) {
            Log.d(TAG, "BaseWebFragment's load url illegal!");
            return;
        }
        String guid = null;
        // Uri.getQueryParameter throws UnsupportedOperationException for opaque (non-hierarchical)
        // URIs; catching it leaves guid null.
        try {
            guid = uri.getQueryParameter("guid");
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            Log.d(TAG, "This isn't a hierarchical URI");
        }
        if (path.startsWith("NewsDetail")) {
            String sguid = null;
            try {
                sguid = uri.getQueryParameter("sguid");
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                Log.d(TAG, "This isn't a hierarchical URI");
            }
            if (CheckUtils.isNotEmpty(sguid)) {
                WeixinHelper.postStatistic("addspevc", sguid);
            } else if (CheckUtils.isNotEmpty(guid)) {
                WeixinHelper.postStatistic("addspevc", guid);
            } else {
                Log.d(TAG, "The guid of load url is empty! ");
                return;
            }
        } else if (path.startsWith("HistoryDetail")) {
            // guid may be null here; unlike the NewsDetail branch, nothing checks it.
            WeixinHelper.postStatistic("addartvc", guid);
        } else if (path.startsWith("SpecialDetail")) {
            WeixinHelper.postStatistic("addspevc", guid);
        } else if (path.startsWith("Detail")) {
            WeixinHelper.postStatistic("adddjs", guid);
        }
    }

    /**
     * PullToRefreshWebView的内面布局
     *
     * @param ptrWebView PullToRefreshWebView实例
     * @return 获取PullToRefreshWebView中的内面布局
     */
    protected View findCommonLayout(View ptrWebView) {
        // Searches below whatever view is passed; onViewCreated passes the fragment's root view,
        // not the refresh view.
        return ptrWebView.findViewById(R.id.inc_common_layout);
    }

    /**
     * One AdsClickEventCallBack is exposed as "TopAds", and a single shared FollowEventCallback
     * instance is exposed under four names, so page scripts can reach it through any of them.
     */
    protected void addJsInterfaces(WebView webView){
        webView.addJavascriptInterface(new AdsClickEventCallBack(getSherlockActivity()), "TopAds");
        FollowEventCallback followEventCallback = new FollowEventCallback(getSherlockActivity());
        webView.addJavascriptInterface(followEventCallback, "Detail");
        webView.addJavascriptInterface(followEventCallback, "SortList");
        webView.addJavascriptInterface(followEventCallback, "TopList");
        webView.addJavascriptInterface(followEventCallback, "AllList");
    }
    
    /**
     * 配置WebView
     *
     * @param webLayout       WebView布局
     * @param webViewRefresh 包含WebVeiw的PullToRefreshWebView视图
     * @return 返回WebView实例
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected WebView setupWebView(View webLayout, final PullToRefreshWebView webViewRefresh) {
        WebView localWebView = webViewRefresh.getRefreshableView();

        // The cache mode is chosen once, at setup. Online uses the default policy; offline prefers
        // cached content and falls back to the network.
        if (NetworkUtils.isNetworkAvailable(getSherlockActivity())) {
            localWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else { // 当网络不可用时，使用本地缓存数据
            localWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        
        localWebView.getSettings().setSupportZoom(false); // 是否支持缩放
        localWebView.getSettings().setPluginState(WebSettings.PluginState.ON); // 启动插件，支持flash等
        localWebView.getSettings().setBuiltInZoomControls(false); // 是否支持显示缩放控件
        localWebView.getSettings().setJavaScriptEnabled(true);
        // Replaces the WebView's user agent with the string from RequestParams.buildParams(0).
        localWebView.getSettings().setUserAgentString(RequestParams.buildParams(0)); // 自定义UserAgent

        localWebView.getSettings().setBlockNetworkImage(true);
        localWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        localWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // createWebViewClient reads contentView and refreshView, so setRefreshView and
        // setContentView must run before this, as they do in onViewCreated.
        localWebView.setWebViewClient(createWebViewClient()); // 自定义WebViewClient处理URL

        // Before 4.2 page script reaches every public method of these objects by reflection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On versions before 4.2 no interfaces are added, so those pages get no TopAds or
            // follow callbacks.
            addJsInterfaces(localWebView);
        }

        // The instance is discarded; only its construction with this WebView is needed.
        new MobclickAgentJSInterface(getSherlockActivity(), localWebView);
        
        return localWebView;
    }

    public void setRefreshView(PullToRefreshWebView refreshView) {
        this.refreshView = refreshView;
    }

    /**
     * 与WebView相关信息处理
     *
     * @param webViewRefresh 包含WebVeiw的PullToRefreshWebView视图
     * @param localWebView    WebView实例
     * @param innerLayout     内面布局视图
     */
    protected void bindTouchListeners(final PullToRefreshWebView webViewRefresh, WebView localWebView, View innerLayout) {
        // Delegates to WeixinHelper with the WebView and the inner layout.
        WeixinHelper.bindTouchListeners(localWebView, innerLayout);
    }

    /**
     * 获取PullToRefreshWebView(可下拉刷新Web)
     *
     * @param webViewContainer 视图容器
     * @return 视图容器中包含的PullToRefreshWebView视图
     */
    protected PullToRefreshWebView findRefreshView(View webViewContainer) {
        // Returns null when the container has no such view; the reload listener is attached only
        // when the view is found.
        PullToRefreshWebView ptrWebView = (PullToRefreshWebView) webViewContainer.findViewById(R.id.prw_common_layout);
        if (CheckUtils.isNotNull(ptrWebView)) {
            ptrWebView.setOnRefreshListener(new WebRefreshListener(this));
        }
        return ptrWebView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public WebView getWebView() {
        return webView;
    }

    public PullToRefreshWebView getRefreshView() {
        return refreshView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * @return 返回自定义的WebViewClient实例
     */
    protected WebViewClient createWebViewClient() {
        // Takes the content and refresh views as they are at call time; they are null if the
        // setters have not run yet.
        return new BaseWebViewClient(getSherlockActivity(), getContentView(), getRefreshView());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments may be null; handleLoadUrl then just logs and returns.
        handleLoadUrl(getArguments());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_layout_web, container, false);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // 点击标题上返回按钮
                // Acts only when the page has history; otherwise home does nothing here and goes
                // on to super.
                if (CheckUtils.isNotNull(webView) && webView.canGoBack()) {
                    webView.goBack(); // 返回前一个页面
                    // After one step back, the title goes back to getPageName and the up arrow is
                    // hidden, however much history is left.
                    getSherlockActivity().getSupportActionBar().setTitle(getPageName()); // 设置标题
                    getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false); // 不显示返回标题时候的提示
                }
                break;
            case R.id.action_search: // 点击标题上搜索按钮

                // -- 开启搜索Fragment
                Intent intent = new Intent(getSherlockActivity(), CommonSingleFragmentActivity.class);
                // CommonSingleFragmentActivity is told by class name which fragment to show.
                intent.putExtra("KEY_FRAGMENT_NAME", SearchFragment.class.getName());
                getSherlockActivity().startActivity(intent);
                break;
        }
        // Every item, handled or not, also goes to super, and super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // -- 可下载的WebView
        PullToRefreshWebView ptrWebView = findRefreshView(view);
        // If no refresh view is found, webView stays null, so home-button back navigation never
        // acts.
        if (CheckUtils.isNotNull(ptrWebView)) {
            View commonLayout = findCommonLayout(view);
            setRefreshView(ptrWebView);
            setContentView(commonLayout);
            WebView refreshableWebView = setupWebView(commonLayout, ptrWebView);
            setWebView(refreshableWebView);
            bindTouchListeners(ptrWebView, refreshableWebView, commonLayout);
        }
    }

}
