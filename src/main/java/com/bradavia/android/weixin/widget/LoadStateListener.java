package com.bradavia.android.weixin.widget;

/**
 * The list's two loads: onLoadMore when the last item is reached or the footer tapped (next
 * page), onReload on a pull-down or refresh() (reload).
 */
public interface LoadStateListener {
	/**
	 * 加载下一页
	 */
	public void onLoadMore();

	/**
	 * 重新加载
	 */
	public void onReload();
}
