/*
 * Keeps the adapter's shared selectedPositions list in step with one row's check box: checking
 * adds the row's position, and unchecking removes it.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.CompoundButton;

class AccountCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final AccountCollectAdapter adapter;
	private final int position;

	AccountCheckChangeListener(AccountCollectAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		 if (isChecked)
         {
           adapter.selectedPositions.add(position);
         }
         else
         {
        	 // Integer.valueOf selects remove(Object), so the value is deleted rather than the
        	 // element at that index; removing 3 from [5, 3] leaves [5].
        	 adapter.selectedPositions.remove(Integer.valueOf(position));
         }
	}
}
