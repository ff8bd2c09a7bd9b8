package com.bradavia.android.weixin.widget;

/**
 * Callback that receives a single boolean after it changes.
 */
public interface ValueChangeListener {

	/**
	 * 属性值改变
	 * 
	 * @param isChecked
	 *            实例改变后的值
	 */
	public void onValueChanged(boolean isChecked);
}
