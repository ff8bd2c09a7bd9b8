/*
 * Reads fragment.recommandApps directly, so the count and rows follow that list as it stands at
 * each call. Each row is inflated anew, its icon forced to a fixed square and loaded from the
 * entry's icon URL through FinalBitmap as PNG, and its name set.
 */
package com.bradavia.android.weixin.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.DeviceHelper;

import net.tsz.afinal.FinalBitmap;

/**
 * Supplies the fragment's recommandApps to a grid or list, showing each entry's icon and name.
 */
class RecommandAdapter extends BaseAdapter {
	
	 final FindFragment fragment;

	  RecommandAdapter(FindFragment fragment)
	  {
	    this.fragment= fragment;
	  }
 
  /**
   * Side length in pixels, computed once per adapter: a quarter of the screen width plus 10, e.g.
   * a 720 px wide screen gives 190.
   */
  private int iconSize = DeviceHelper.getScreenWidth() / 4 + 10;

  @Override
  public int getCount() {
    return this.fragment.recommandApps.size();
  }

  @Override
  public Object getItem(int position) {
    return this.fragment.recommandApps.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids shift whenever the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    convertView = LayoutInflater.from(this.fragment.getSherlockActivity()).inflate(R.layout.item_recommand, null);
    ImageView icon = (ImageView) convertView.findViewById(R.id.imv_app_icon);
    icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
    TextView nameView = (TextView) convertView.findViewById(R.id.txv_app_name);
    FinalBitmap finalBitmap = FinalBitmap.create(this.fragment.getSherlockActivity());
    finalBitmap.configCompressFormat(Bitmap.CompressFormat.PNG);
    finalBitmap.display(icon, this.fragment.recommandApps.get(position).getIcUrl());
    nameView.setText(this.fragment.recommandApps.get(position).getName());
    return convertView;
  }
}
