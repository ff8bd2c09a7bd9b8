/*
 * Hosts the main screen: a four-page TopViewPager of RecContainerFragment,
 * AccountContainerFragment, AllFragment and FindFragment, paged through a bottom
 * IconTabPageIndicator. onCreate registers the WeChat API before the superclass runs, then builds
 * the views, starts the update and package requests, refreshes the loading cover, shows the
 * first-run overlay and starts or stops both push services based on a stored flag. The default
 * page, welcome word and loading picture come from remote config parameters read through
 * MobclickAgent. Other classes use the public and package-visible methods to show or hide the
 * welcome word and loading animation and to set the sliding flag. The back key goes through a
 * two-press exit.
 */
package com.bradavia.android.weixin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.BaseFragmentActivity;
import com.bradavia.android.weixin.adapter.BaseFragmentPagerAdapter;
import com.bradavia.android.weixin.fragment.AccountContainerFragment;
import com.bradavia.android.weixin.fragment.AllFragment;
import com.bradavia.android.weixin.fragment.FindFragment;
import com.bradavia.android.weixin.fragment.RecContainerFragment;
import com.bradavia.android.weixin.helper.RequestParams;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.IconTabPageIndicator;
import com.bradavia.android.weixin.widget.TopViewPager;
import com.bradavia.android.wxzs360.R;
import com.syvodor.push.tool.PushInterface;
import com.tandy.android.fw2.jsonwork.JsonRequester;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import net.tsz.afinal.FinalBitmap;

/**
 * ClassName: MainFragmentActivity
 * FileName: MainFragmentActivity.java
 * Description: FragmentActivity作为主界面的宿主 
 */
public class MainFragmentActivity extends BaseFragmentActivity 
{
	final static String TAG = MainFragmentActivity.class.getSimpleName();

	/**
	 * MainHandler is given this activity, and sendDelayedMessages queues messages 1 and 2 to it.
	 */
	private Handler handler = new MainHandler(this);
	TextView welcomeView;
	
	private IWXAPI wxApi;
	
	/**
	 * 用于响应双击退出程序
	 */
	private long lastBackPressTime;
	
	/**
	 * 主页面的ViewPager
	 */
	private TopViewPager mainPager;
	
	/**
	 * 主页面ViewPager的Adapter
	 */
	private BaseFragmentPagerAdapter pagerAdapter;

	private ImageView animImageView;
	private IconTabPageIndicator tabIndicator;
	
	/**
	 * Only stored and returned by this class, and starts true.
	 */
	private boolean slidingEnabled = true;

	private void initViews()
	{
		this.setContentView(R.layout.activity_main);
		
		// 1、初始化pagerAdapter对象
		BaseFragment[] childs = new BaseFragment[]
	    {        
	        new RecContainerFragment(),
	        new AccountContainerFragment(),
	        new AllFragment(),
	        new FindFragment()
	    };
    	// The order of this array is the page index used by configPageNum and by the title switch,
    	// 0 through 3.
    	this.pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), childs);
    	
        final TopViewPager viewPager = (TopViewPager) findViewById(R.id.vip_main);
        // 2、设置分页预夹加载个数
        viewPager.setOffscreenPageLimit(3);
        // 3、设置分页适配器
		viewPager.setAdapter(pagerAdapter);
		welcomeView = (TextView) findViewById(R.id.txv_welcome_word);
		animImageView = (ImageView) findViewById(R.id.imv_anim_show);

        // 3、界面使用底部IconTabPageIndicator进行tab分页显示效果
		tabIndicator = (IconTabPageIndicator) findViewById(R.id.tpi_main);
		tabIndicator.setViewPager(viewPager);
		MainPageChangeListener pageChangeListener = new MainPageChangeListener(this);
		tabIndicator.setOnPageChangeListener(pageChangeListener);
		
		mainPager = viewPager;

		// 4、设置默认选中的tab
		int configPageNum;
		// A missing or non-numeric config value falls back to page 1. A parsed value outside 0 to
		// 3, such as 5, leaves the current page and the title unchanged.
		try
		{
			configPageNum = Integer.parseInt(
								MobclickAgent.getConfigParams(this, "defaultPageNum"));
		}
		catch (Exception e)
		{
			configPageNum = 1;
			e.printStackTrace();
		}
		
		if (configPageNum >= 0 && configPageNum <= 3)
		{
			// Called directly only for the already current page, e.g. 0: the pager reports a
			// change alone, so selecting it would not reach the listener.
			if (viewPager.getCurrentItem() == configPageNum)
			{
				pageChangeListener.onPageSelected(configPageNum);
			}
			viewPager.setCurrentItem(configPageNum);
			switch (configPageNum)
			{
				case 0:
					this.getSupportActionBar().setTitle(R.string.title_top_news);
					break;
				case 1:
					this.getSupportActionBar().setTitle(R.string.title_account);
					break;
				case 2:
					this.getSupportActionBar().setTitle(R.string.title_all);
					break;
				case 3:
					this.getSupportActionBar().setTitle(R.string.title_find);
					break;
			}
		}
	}
	
	/**
	 * private void exitApp()
	 * 
	 * 用于实现双击返回按钮退出应用程序
	 */
	private void exitApp()
	{
		// Two presses within 2000 ms exit the app. For example, a press at 10000 ms stores the
		// time and shows the hint. A second press at 11500 ms is 1500 ms later, inside the window,
		// so the app exits; a second press at 12500 ms shows the hint again and starts a new
		// window.
		if (System.currentTimeMillis() - lastBackPressTime <= 2000)
		{			
    		if (CheckUtils.isNotNull(wxApi))
    		{
    			wxApi.unregisterApp();
    		}
    		
			FinalBitmap.create(this).exitTasksEarly(true);

			// 关闭应用程序
			int pid = android.os.Process.myPid(); 
			// Killing the process ends every activity and thread in it at once, instead of
			// finishing only this activity.
			android.os.Process.killProcess(pid);    
		}
		else
		{
			Toast.makeText(getApplicationContext(), 
		    		   R.string.hint_double_click_to_exit, 
					   Toast.LENGTH_SHORT).show(); 
			lastBackPressTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 重载点击双击后退按钮处理
	 */
	@Override
	public void onBackPressed()
	{
		this.exitApp();
	}

	/**
	 * final BaseFragment getCurrentFragment()
	 * 
	 * 获取当前活动的Fragment
	 */
	final BaseFragment getCurrentFragment()
	{
		BaseFragment currentFragment;
		
		// Returns null if called before initViews assigns the pager. Otherwise it returns whatever
		// the adapter's getItem gives for the current index.
		if (CheckUtils.isNull(mainPager))
		{
			currentFragment = null;
			Log.e(TAG, "getCurrentFragment mMainPager is NULL");
		}
		else
		{
			currentFragment = (BaseFragment) 
					((BaseFragmentPagerAdapter)mainPager.getAdapter()).
						getItem(mainPager.getCurrentItem());
		}
		
		return currentFragment;
	}
	
	/**
	 * private void initWxApi()
	 * 
	 * 初始化wxApi对象
	 */
	private void initWxApi()
	{
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		// exitApp unregisters this same instance on the exiting back press.
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
	}
	
	private void showFirstRunDialog()
	{
		final SharedPreferences sharedPreferences = 
				getSharedPreferences("preference_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The flag is saved before the dialog is built, so onCreate offers the overlay only while
		// the stored flag is still false, whatever later happens to the dialog.
		editor.putBoolean("IS_FIRST_RUN_131", true);
		editor.commit();
		
		final Dialog dialog = new Dialog(this, R.style.dialog_style_image_pic);
		View dialogView = this.getLayoutInflater().
				inflate(R.layout.dialog_fling_indicator, null);
		if (!CheckUtils.isNull(dialogView))
		{
			dialogView.setOnClickListener(new CloseDialogListener(this, dialog));
			
			dialog.setContentView(dialogView);
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The dialog's attribute object is set to the display's size in pixels.
			lp.width = metrics.widthPixels;
			lp.height = metrics.heightPixels;
			
			dialog.show();
		}
	}
	
	final void showWelcomeWord()
	{
		String welcomeWord = MobclickAgent.getConfigParams(this, "welcomeWord");
		// An empty config value, or the value 隐藏, leaves the welcome text hidden.
		if (CheckUtils.isNotEmpty(welcomeWord) && !welcomeWord.equals("隐藏"))
		{
			if (CheckUtils.isNotNull(welcomeView))
			{
				welcomeView.setText(welcomeWord);
				Animation animation = AnimationUtils.loadAnimation(this, 
						R.anim.slide_in_from_top);
				welcomeView.startAnimation(animation);
				welcomeView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void hideWelcomeWord()
	{
		if (CheckUtils.isNotNull(welcomeView))
		{
			Animation animation = AnimationUtils.loadAnimation(this, 
					R.anim.slide_out_from_top);
			// Visibility is not changed here. HideAnimationListener is given the activity and
			// handles what happens when the slide-out ends.
			animation.setAnimationListener(new HideAnimationListener(this));
			welcomeView.startAnimation(animation);
		}
	}
	
	private void updateLoadingPic()
	{
		String loadingPic = MobclickAgent.getConfigParams(this, "loadingpic");
		if (CheckUtils.isNotEmpty(loadingPic))
		{
			String curLoadingPic = PreferenceHelper.getInstance("preference_name")
					.getString("CURRENT_LODING_PIC");
			
			// Only a changed config value triggers a download. The new value is stored first, then
			// CoverDownloadThread fetches it, and LoadingActivity later reads the same key for
			// dUrl and packageName.
			if (CheckUtils.isEmpty(curLoadingPic) || !curLoadingPic.equals(loadingPic))
			{
				PreferenceHelper.getInstance("preference_name")
						.putString("CURRENT_LODING_PIC", loadingPic);
				
				CoverDownloadThread coverDownloadThread = new CoverDownloadThread(this, loadingPic);
				coverDownloadThread.start();
			}
		}
	}
	
	final String getLoadingPicPath()
	{
		// LoadingActivity builds and checks this same path for its cover.
		return DeviceHelper.getAppDirectory().concat("topweixin_cover.jpeg");
	}
	
	public void setSlidingEnabled(boolean enabled)
	{
		slidingEnabled = enabled;
	}
	
	public boolean isSlidingEnabled()
	{
		return slidingEnabled;
	}
	
	protected void initPackageInfo()
	{
		try 
		{
			// Any exception from the request is printed and logged, so a failure does not stop
			// onCreate.
			JsonRequester.request(RequestParams.buildParams(0));	
		}
		catch (Exception e)	
		{
			e.printStackTrace();
			Log.d(TAG, "java.lang.SecurityException: PKG PERMISSION MANAGER");
		}
	}
	
	public void setAnimationShown(boolean needShow)
	{
		if (!CheckUtils.isNull(animImageView))
		{
			if (needShow)
			{
				animImageView.setVisibility(View.VISIBLE);
				AnimationDrawable animationDrawable = 
						WeixinHelper.getRandomLoadingAnimation();
				// The random animation is set as the background so the hide branch can get it back
				// with getBackground and stop it.
				animImageView.setBackgroundDrawable(animationDrawable);
				animationDrawable.start();
			}
			else
			{
				animImageView.setVisibility(View.GONE);
				AnimationDrawable animationDrawable =
						(AnimationDrawable) animImageView.getBackground();
				if (CheckUtils.isNotNull(animationDrawable))
				{
					animationDrawable.stop();
				}
			}
		}
	}
	
	public void sendDelayedMessages()
	{
		// Delays are in milliseconds: message 1 arrives after 0.6 s and message 2 after 5.6 s.
		handler.sendEmptyMessageDelayed(1, 600L);
		handler.sendEmptyMessageDelayed(2, 5600L);
	}
	
    /**
     * 在这里初始化数据等信息
     */
    @Override
    public void onCreate(Bundle bundle)
    {
    	// 注册应用程序号到微信
    	this.initWxApi();
        super.onCreate(bundle);

        getWindow().setBackgroundDrawable(null);

		// 在这里初始化View类
    	this.initViews();
        
    	// 自动更新
    	UmengUpdateAgent.update(this);
    	
    	this.initPackageInfo();
    	
    	this.updateLoadingPic();

    	// 首次启动提示
    	SharedPreferences sharedPreferences =
    			getSharedPreferences("preference_name", Context.MODE_PRIVATE);
    	boolean isFirstRun131 = sharedPreferences.
    			getBoolean("IS_FIRST_RUN_131", false);
    	if (!isFirstRun131)
    	{
    		this.showFirstRunDialog();
    	}
    	
    	// 启动Push
    	if (PreferenceHelper.getInstance("preference_name").getBoolean("KEY_IS_ENABLE_PUSH", true))
    	{
    		JPushInterface.resumePush(this);
    		PushInterface.getInstance().toggleMessage(this, false);
    	}
    	else
    	{
    		JPushInterface.stopPush(this);
    		PushInterface.getInstance().toggleMessage(this, true);
    	}
    }

	/**
	 * 当Activity销毁时
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Image loader lifecycle events are forwarded the same way as in
		// CommonSingleFragmentActivity.
		FinalBitmap.create(this).onDestroy();
	}

	/**
	 * 当Activity停止 
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		FinalBitmap.create(this).onPause();
	}

	/**
	 * 当Activity重新显示时 
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		FinalBitmap.create(this).onResume();
	}
}
