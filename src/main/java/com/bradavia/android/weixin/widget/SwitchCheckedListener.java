package com.bradavia.android.weixin.widget;

/**
 * Fires only when a touch toggles the switch, never from setChecked.
 */
public interface SwitchCheckedListener {

	/**
	 * 监听switch状态变化
	 * 
	 * @param buttonView
	 *            switch控件
	 * @param isChecked
	 *            是否选中
	 */
	public void onCheckedChanged(SwitchButton buttonView, boolean isChecked);

}
