/*
 * Orders MyRssEntity items by latest time. The string, e.g. "/Date(1400000000000+0800)/", loses
 * its wrapper and the digits are parsed as a long.
 */
package com.bradavia.android.weixin.fragment;

import com.bradavia.android.weixin.entity.MyRssEntity;

import java.util.Comparator;

// Sorts entries by latest time, newest first
class LatestTimeComparator implements Comparator {
	final MyRssFragment fragment;

	LatestTimeComparator(MyRssFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Any other offset or wrapper leaves non-digits behind, and parseLong then throws
		// NumberFormatException.
		Long t1 = Long.parseLong(((MyRssEntity) lhs).getLatestTime().replace("/Date(", "")
			.replace("+0800)/", ""));
		Long t2 = Long.parseLong(((MyRssEntity) rhs).getLatestTime().replace("/Date(", "")
			.replace("+0800)/", ""));
		return t2.compareTo(t1);
	}
}
