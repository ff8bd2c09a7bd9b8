/*
 * Mirrors one row's check box in CollectedListAdapter.selectedPositions: a check adds the row
 * position, and an uncheck removes it.
 */
package com.bradavia.android.weixin.adapter;

import android.widget.CompoundButton;

class CollectedCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final CollectedListAdapter adapter;
	private final int position;

	CollectedCheckChangeListener(CollectedListAdapter collectedListAdapter, int position)
	{
		adapter = collectedListAdapter;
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
        	 // Boxing to Integer selects remove(Object), so the value is removed rather than the
        	 // element at that index.
        	 adapter.selectedPositions.remove(Integer.valueOf(position));
         }
	}
}
