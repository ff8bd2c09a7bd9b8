package com.bradavia.android.weixin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;

import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.widget.PullToRefreshListView;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * <b>功能描述：</b>列表数据适配器基类<br>
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

	private LinkedList<T>	items	= new LinkedList<T>();
	private BaseListFragment fragment;
	private Handler	handler	= new Handler(Looper.getMainLooper(), new AdapterRefreshHandler(this));
	private Context	context;
	private PullToRefreshListView refreshView;
	private View	emptyView;

	public ItemListAdapter(Context context) {
		this.context = context;
	}

	public PullToRefreshListView getRefreshView() {
		return refreshView;
	}

	public void setFragment(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	public void setViews(PullToRefreshListView refreshView, View emptyView) {
		this.refreshView = refreshView;
		this.emptyView = emptyView;
	}
	
	/**
	 * <b>功能描述：</b>前端插入数据集<br>
	 * 
	 * @param list 待插入的数据
	 * @return 是否插入成功
	 */
	public boolean prependItems(List<T> list) {
		boolean result = false;
		
		// The list is inserted ahead of the existing items with its order kept. Callers run on the
		// main thread (replies arrive there), where runOnUiThread announces the change at once;
		// context must be an Activity or the cast throws.
		if(CheckUtils.isNotEmpty(list) && items.addAll(0, list)){
			((Activity) context).runOnUiThread(new NotifyDataSetChangedTask(this));
			result = true;
		}
		
		return result;
	}

	public View getEmptyView() {
		return emptyView;
	}

	/**
	 * <b>功能描述：</b>添加项到数据集后面<br>
	 * 
	 * @param items4Add 待添加的数据
	 * @return 是否添加成功
	 */
	public boolean appendItems(List<T> items4Add) {
		boolean bResult = false;
		// Appends at the end. A list that CheckUtils.isNotEmpty rejects leaves the data unchanged and returns false.
		if (CheckUtils.isNotEmpty(items4Add) && items.addAll(items.size(),items4Add)) {
			((Activity) context).runOnUiThread(new NotifyDataSetChangedRunnable(this));
			bResult = true;
		}
		return bResult;
	}

	/**
	 * @return the items
	 */
	public LinkedList<T> getItems() {
		return items;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return CheckUtils.isNotEmpty(this.items) ? this.items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Positions outside 0..getCount()-1 give null rather than throwing, so callers must
		// range-check before dereferencing.
		if (position < 0 || position >= getCount())
			return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so every id shifts after prependItems.
		return position;
	}

}
