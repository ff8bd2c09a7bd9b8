/*
 * Drives a WebView inside a pull-to-refresh view, and keeps a loading and error overlay
 * (container) up until a page finishes. A reported error, or a page title equal to the not-found
 * string, sets loadFailed and replaces the web view with the error text. Tapping the overlay runs
 * ClickRetryListener, which clears loadFailed, reloads and shows the loading state.
 * shouldOverrideUrlLoading sends detail, special, news, history and category links to in-app web
 * fragments, and passes other URLs to WeixinHelper's scheme handling.
 */
package com.bradavia.android.weixin.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavia.android.weixin.activity.MainFragmentActivity;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.fragment.DetailFragment;
import com.bradavia.android.weixin.fragment.HistoryDetailFragment;
import com.bradavia.android.weixin.fragment.SpecialFragment;
import com.bradavia.android.weixin.helper.JokeProvider;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * @Description: 详情基类WebViewClient
 * @File: BaseWebViewClient.java
 * @Package com.bradavia.android.weixin.web
 * 
 */
public class BaseWebViewClient extends WebViewClient
{
	private static final String TAG = BaseWebViewClient.class.getSimpleName();
	/**
	 * Shared with ClickRetryListener, which clears it before reloading. While it is true,
	 * onPageFinished leaves the overlay up.
	 */
	boolean								  loadFailed;
	PullToRefreshWebView				  refreshView;

	private Boolean						  noError	   = true;
	private Boolean						  showRetry	   = true;

	private ProgressBar					  loadingBar;
	private TextView					  emptyText;
	private TextView					  jokeText;
	private View						  container;
	private SherlockFragmentActivity	  activity;

	/**
	 * 点击重试事件时间
	 */
	private View.OnClickListener		  retryListener = new ClickRetryListener(this);

	public BaseWebViewClient(SherlockFragmentActivity activity,View container,PullToRefreshWebView rfWebView)
	{

		this.activity = activity;
		this.container = container;
		// The whole overlay is the retry target, so a tap anywhere on the error screen reloads the
		// page.
		this.container.setOnClickListener(this.retryListener);

		this.loadingBar = (ProgressBar)this.container.findViewById(R.id.pgb_empty);
		this.emptyText = (TextView)this.container.findViewById(R.id.txv_empty);

		this.jokeText = (TextView)this.container.findViewById(R.id.txv_joke);

		this.refreshView = rfWebView;
	}

	private void showError(WebView view)
	{

		// Set first so that an onPageFinished call for the same load skips the step that reveals
		// the page.
		this.loadFailed = true;
		view.setVisibility(View.GONE);

		// 停止加载
		view.stopLoading();

		if(CheckUtils.isNotNull(this.refreshView))
		{
			this.refreshView.setVisibility(View.GONE);
			this.refreshView.onRefreshComplete();
		}

		if(CheckUtils.isNotNull(this.container))
		{
			this.loadingBar.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.VISIBLE);

			this.container.setVisibility(View.VISIBLE);
			this.emptyText.setText(R.string.label_received_error);
		}
	}

	public boolean isLoadFailed()
	{

		return this.loadFailed;
	}

	protected void showLoading()
	{

		this.jokeText.setText(JokeProvider.nextJoke());
		this.emptyText.setText(MainApplication.getInstance().getString(R.string.label_loading));
		this.loadingBar.setVisibility(View.VISIBLE);
		this.container.setVisibility(View.VISIBLE);

		// Hides the inner WebView rather than the refresh wrapper. onPageFinished makes both
		// visible again.
		this.refreshView.getRefreshableView().setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view,String url)
	{

		super.onPageFinished(view,url);

		// 当404时
		if(CheckUtils.isNotNull(this.activity)
				&& this.activity
						.getString(R.string.error_page_not_found)
						.equals(view.getTitle()))
			this.showError(view);

		// After a not-found title this is already true, so one call both shows the error and skips
		// the reveal.
		if(!this.loadFailed)
		{
			if(CheckUtils.isNotNull(container))
				this.container.setVisibility(View.GONE);

			if(CheckUtils.isNotNull(refreshView))
			{
				this.refreshView.onRefreshComplete();
				this.refreshView.setVisibility(View.VISIBLE);
			}

			if(CheckUtils.isNotNull(view))
			{
				view.setVisibility(View.VISIBLE);

				// Focus, both normal and touch focus, is requested explicitly only on releases
				// before Ice Cream Sandwich.
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					if(!view.hasFocus())
					{
						view.requestFocus();
						view.requestFocusFromTouch();
					}

				// Network image loading is unblocked only after a page finishes without failure.
				view.getSettings().setBlockNetworkImage(false);
			}

			// On the main activity, the first successful page sends delayed messages and then
			// turns sliding off. The isSlidingEnabled check makes this run once per enable.
			if(CheckUtils.isNotNull(this.activity)
					&& this.activity instanceof MainFragmentActivity)
				if(((MainFragmentActivity)activity).isSlidingEnabled())
				{
					((MainFragmentActivity)activity).sendDelayedMessages();
					((MainFragmentActivity)activity).setSlidingEnabled(false);
				}
		}
	}

	@Override
	public void onPageStarted(WebView view,String url,Bitmap favicon)
	{

		super.onPageStarted(view,url,favicon);

		// A new joke is put in the overlay every time a load starts.
		this.jokeText.setText(JokeProvider.nextJoke());
	}

	@Override
	public void onReceivedError(WebView view,int errorCode,String description,String failingUrl)
	{

		super.onReceivedError(view,errorCode,description,failingUrl);

		this.noError = false;
		this.showError(view);
		Log.e(TAG, description);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view,String url)
	{

		boolean retCode = true;
		Uri uri = Uri.parse(url);
		// Each known path prefix opens its own fragment and consumes the URL. Detail links are
		// rewritten from Detail.aspx to AccountDetail.aspx on the example host before opening.
		String lastPath = uri.getLastPathSegment(); // Detail.aspx
		String category = null;

		try
		{
			// getQueryParameter throws UnsupportedOperationException for URIs that are not
			// hierarchical, such as mailto:, and category then stays null.
			category = uri.getQueryParameter("category");
		}
		catch(UnsupportedOperationException e)
		{
			e.printStackTrace();
			Log.d(TAG, "This isn't a hierarchical URI");
		}

		if(CheckUtils.isNotEmpty(lastPath))
		{
			if(lastPath.startsWith("SpecialDetail"))
			{
				WeixinHelper.startWebFragment(url,SpecialFragment.class
						.getName());
				return retCode;
			}
			if(lastPath.startsWith("NewsDetail"))
			{
				WeixinHelper.startWebFragment(url,SpecialFragment.class
						.getName());
				return retCode;
			}
			if(lastPath.startsWith("HistoryDetail"))
			{
				WeixinHelper.startWebFragment(url,HistoryDetailFragment.class
						.getName());
				return retCode;
			}
			if(lastPath.startsWith("Detail"))
			{
				WeixinHelper.startWebFragment(url.replace(
						"http://articles.example/Detail.aspx?guid=",
						"http://articles.example/AccountDetail.aspx?guid="),
						DetailFragment.class.getName());
				return retCode;
			}
		}

		// A category parameter opens the special fragment, and a URI that handleSchemeUri accepts
		// is consumed. Anything else gets WebViewClient's default, which lets the WebView load it.
		if(CheckUtils.isNotEmpty(category))
			WeixinHelper.startWebFragment(url,SpecialFragment.class.getName());
		else if(WeixinHelper.handleSchemeUri(url))
			retCode = true;
		else
			retCode = super.shouldOverrideUrlLoading(view,url);

		return retCode;
	}
}
