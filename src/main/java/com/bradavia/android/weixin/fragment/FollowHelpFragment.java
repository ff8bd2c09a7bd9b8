/*
 * Shows the follow tutorial screen, whose two buttons share one FollowHelpClickListener. The
 * KEY_IS_FOLLOW_ME argument picks the mode: false hides both buttons, true keeps them and shows a
 * short hint toast. With no arguments at all, the buttons stay visible and no toast appears.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * <ul type="square">
 * <li>类描述：关注微信教程界面</li>
 * </ul>
 * 
 */
public class FollowHelpFragment extends SherlockFragment {

	private View.OnClickListener clickListener = new FollowHelpClickListener(this);
	
	private void initViews(View view) {
		TextView openWechatButton = (TextView) view.findViewById(R.id.btn_open_wechat);
		TextView notShowAgainButton = (TextView) view.findViewById(R.id.btn_do_not_ask_again);
		notShowAgainButton.setOnClickListener(clickListener);
		openWechatButton.setOnClickListener(clickListener);
		Bundle bundle = getArguments();
		if (!CheckUtils.isNull(bundle)) {
			// getBoolean gives false for a missing key, so a bundle without it hides both buttons.
			boolean isFollowMe = bundle.getBoolean("KEY_IS_FOLLOW_ME");
			if (!isFollowMe) {
				notShowAgainButton.setVisibility(View.GONE);
				openWechatButton.setVisibility(View.GONE);
			} else if (CheckUtils.isNotNull(getSherlockActivity())) {
				Toast.makeText(getSherlockActivity(), R.string.hint_follow_help, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here rather than in onCreate because the action bar comes from the attached
		// activity.
		getSherlockActivity().getSupportActionBar().setTitle(
				R.string.label_follow_help);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment take part in the options menu, which is how the home item reaches
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_follow_help, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// A detached fragment has no activity to finish, so the home press then does nothing.
			if (CheckUtils.isNotNull(getSherlockActivity())) {
				getSherlockActivity().finish();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
