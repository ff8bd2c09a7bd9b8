/*
 * Opens search results for a tapped tag in the grid, after posting an addhw event with the tag's
 * id.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.weixin.entity.SearchTagItemEntity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.tandy.android.fw2.utils.CheckUtils;

class SearchTagItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment fragment;

	SearchTagItemClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchTagItemEntity entity = null;
		// With no adapter the entity stays null and the tap does nothing. A tag with an empty name
		// is ignored too.
		if (CheckUtils.isNotNull(fragment.tagGrid.getAdapter())) {
			entity = (SearchTagItemEntity) fragment.tagGrid.getAdapter().getItem(position);
		}
		if (!CheckUtils.isNull(entity) && !CheckUtils.isEmpty(entity.getTagName())) {
			// Event failures are printed and swallowed so the search still opens.
			try {
				WeixinHelper.postAsyncEvent("addhw", "id", String.valueOf(entity.getId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragment.openSearchResult(entity.getTagName(), SearchResultListFragment.class.getName());
		}
	}
}
