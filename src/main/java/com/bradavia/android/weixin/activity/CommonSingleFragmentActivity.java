/*
 * Hosts one fragment, chosen by the launching Intent, inside a frame built in code. onCreate reads
 * the extras through getBundleFromIntent and shows the fragment named by KEY_FRAGMENT_NAME with
 * the nested KEY_FRAGMENT_ARGUMENTS bundle. It then passes that same nested bundle to
 * handlePushUrl, which posts a statistic when the screen was opened from a push. The
 * KEY_IS_FROM_PUSH flag is kept in a field so that onBackPressed can also open the main screen. A
 * help overlay is shown once, and the image loader is paused, resumed and destroyed along with the
 * activity.
 */
package com.bradavia.android.weixin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bradavia.android.weixin.BaseFragmentActivity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferenceHelper;

import net.tsz.afinal.FinalBitmap;

/**
 * ClassName: CommonSingleFragmentActivity
 * FileName: CommonSingleFragmentActivity.java
 * Description: 公共单一Fragment Activity
 */
public class CommonSingleFragmentActivity extends BaseFragmentActivity 
{
	private final static String TAG = CommonSingleFragmentActivity.class.getSimpleName();
	private Fragment fragment;
	/**
	 * Set once in onCreate from the extras and read by handlePushUrl and onBackPressed, so both
	 * rely on onCreate having run first.
	 */
	private Boolean isFromPush;
	
	/**
	 * private Bundle getBundleFromIntent(Intent intent)
	 * 
	 * 从Intent中获取Bundle
	 * 如果Intent == null,则会根据new Bundle()作为返回
	 * 
	 * @param Intent intent
	 * @return bundle
	 */
	private Bundle getBundleFromIntent(Intent intent)
	{
		// Callers never get null back. With no Intent or no extras the result is an empty Bundle,
		// on which getBoolean returns false and getString returns null.
		Bundle bundle = null;
		
		// 如果Intent为null，则记录错误日志
		if (CheckUtils.isNull(intent))
		{
			Log.e(TAG, "跳转到CommonSingleFragmentActivity的Intent为null");
		}
		else
		{
			bundle = intent.getExtras();
			
			if (CheckUtils.isNull(bundle))
			{
				Log.e(TAG, "传递到CommonSingleFragmentActivity的Extras为null");
			}
			else
			{
				// 这就是最标准的返回结果
				return bundle;
			}
		}
		
		bundle = new Bundle();
		return bundle;
	}
	
	/**
	 * private void showHelpDialog()
	 * 
	 * 用于显示新手帮助层
	 * 默认情况下只显示一次
	 */
	private void showHelpDialog()
	{
		View dialogView = LayoutInflater.from(this).
							   inflate(R.layout.dialog_right_fling_help, null);
		// 提示窗口
		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(dialogView);
		
		// The dialog window is sized to the full screen so the overlay covers the whole activity.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = DeviceHelper.getScreenWidth();
		lp.height = DeviceHelper.getScreenHeight();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.DialogWindowAnim);
		dialog.show();
		
		// A tap anywhere on the overlay goes to DismissDialogListener, which is given this
		// activity and the dialog.
		dialogView.setOnClickListener(new DismissDialogListener(this, dialog));
	}
	
	/**
	 * private void handlePushUrl(Bundle bundle)
	 * 
	 * 用于在Push打开的时候发送统计
	 * 
	 * @param Bundle bundle
	 */
	private void handlePushUrl(Bundle bundle)
	{
		// Only the nested fragment arguments bundle is inspected here, not the top-level extras.
		if (!isFromPush || CheckUtils.isNull(bundle))
		{
			return;
		}
		
		String loadUrl = bundle.getString("KEY_LOAD_URL");
		if (CheckUtils.isEmpty(loadUrl))
		{
			return;
		}
		
		Uri uri = Uri.parse(loadUrl);
		String detailId = null;
		// getQueryParameter throws UnsupportedOperationException on an opaque URI, one without
		// "//" after the scheme. detailId then stays null and no statistic is sent.
		try 
		{
			detailId = uri.getQueryParameter("guid");
		} 
		catch (UnsupportedOperationException e) 
		{
			e.printStackTrace();
			Log.d(TAG, "This isn't a hierarchical URI");
		}
		
		if (CheckUtils.isNotEmpty(detailId))
		{
			// The last path segment picks the statistic. For example, a segment starting with
			// NewsDetail with guid=7 and sguid=9 posts push_addspevc with 9, or with 7 when sguid
			// is absent. SpecialDetail posts guid under push_addspevc, Detail posts guid under
			// push_adddjs, and any other segment posts nothing.
			String method = uri.getLastPathSegment();
			if (!CheckUtils.isEmpty(method))
			{
				if (method.startsWith("NewsDetail"))
				{
					String special_id = null;
					try 
					{
						special_id = uri.getQueryParameter("sguid");
					} 
					catch (UnsupportedOperationException e) 
					{
						e.printStackTrace();
						Log.d(TAG, "This isn't a hierarchical URI");
					}
					
					if (CheckUtils.isEmpty(special_id))
					{
						WeixinHelper.postStatistic("push_addspevc", detailId);
					}
					else
					{
						WeixinHelper.postStatistic("push_addspevc", special_id);
					}
				}
				else if (method.startsWith("SpecialDetail"))
				{
					WeixinHelper.postStatistic("push_addspevc", detailId);
				}
				else if (method.startsWith("Detail"))
				{
					WeixinHelper.postStatistic("push_adddjs", detailId);
				}
			}
		}
	}
	
	/**
	 * private void showFragment(String fragmentName, Bundle bundle)
	 * 
	 * 用于显示Fragment
	 * 
	 * @param String fragmentName
	 * @param Bundle bundle
	 */
	private void showFragment(String fragmentName, Bundle bundle)
	{
		// 1、收到Fragment名称及参数对象
		fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
		// A fragment already registered under this tag, for example one the fragment manager
		// restored after recreation, is reused instead of creating a second one.
		if (CheckUtils.isNull(fragment))
		{
			fragment = this.createFragment(fragmentName, bundle);
		}
		
		// createFragment returns null when instantiation fails, and the frame then stays empty.
		if (CheckUtils.isNotNull(fragment))
		{
		   FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		   ft.replace(R.id.frl_common, fragment, fragmentName);
		   // Allowing state loss keeps the commit from throwing when it runs after the activity's
		   // state was saved. Such a transaction may be lost on restore.
		   ft.commitAllowingStateLoss();
		}
	}
	
	private Fragment createFragment(String fragmentName, Bundle bundle)
	{
		   Fragment fragment = null;
		try 
		{
			// fragmentName must be a fully qualified Fragment class name with a public no-argument
			// constructor, and bundle becomes the fragment's arguments. Any failure is printed and
			// null is returned.
			fragment = Fragment.instantiate(this, fragmentName, bundle);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		   return fragment;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 点击后退按钮时的响应事件
	 */
	@Override
	public void onBackPressed() 
	{
		// 来自于消息时，后退到主界面
		if (isFromPush)
		{
			// When opened from a push there may be no main screen below this one, so it is started
			// before super finishes this activity.
			Intent intent = new Intent(CommonSingleFragmentActivity.this, MainFragmentActivity.class);
			startActivity(intent);
		}
		
		super.onBackPressed();
	}

	/**
	 * 当Activity创建的时候
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 1、超类调用
		super.onCreate(savedInstanceState);
		
		FrameLayout frameLayout = new FrameLayout(this);
		// The frame is given the frl_common id that showFragment replaces into, so no layout file
		// is needed.
		frameLayout.setId(R.id.frl_common);
		setContentView(frameLayout);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// 2、获取后参数
		Bundle bundle = this.getBundleFromIntent(this.getIntent());
		isFromPush = bundle.getBoolean("KEY_IS_FROM_PUSH", false);
		
		final String fragmentName = bundle.getString("KEY_FRAGMENT_NAME");
		final Bundle arguments = bundle.getBundle("KEY_FRAGMENT_ARGUMENTS");
		if (!"".equals(fragmentName))
		{
			this.showFragment(fragmentName, arguments);
		}
		
		this.handlePushUrl(arguments);
		
		// 在显示完详细之后，还需要显示帮助层
		boolean isFirstInDetail = PreferenceHelper.getInstance("preference_name")
				.getBoolean("IS_FIRST_IN_DETAIL", true);
		// The flag is written false before the overlay is shown, so the overlay appears once even
		// if it is never dismissed.
		if (isFirstInDetail)
		{
			PreferenceHelper.getInstance("preference_name")
			   .putBoolean("IS_FIRST_IN_DETAIL", false);
			this.showHelpDialog();
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// FinalBitmap.create is called in each lifecycle method to forward the destroy, pause and
		// resume events to the image loader.
		FinalBitmap.create(this).onDestroy();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		FinalBitmap.create(this).onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		FinalBitmap.create(this).onResume();
	}
}
