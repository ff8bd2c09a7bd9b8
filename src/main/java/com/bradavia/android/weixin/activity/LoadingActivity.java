/*
 * Shows a full-screen loading cover and starts a LoadingThread for this activity, pausing it in
 * onPause and resuming it in onResume. The cover is the file topweixin_cover.jpeg in the app
 * directory, the same path MainFragmentActivity downloads into, with a bundled drawable as
 * fallback. The CURRENT_LODING_PIC preference, which MainFragmentActivity writes, may carry dUrl
 * and packageName query parameters. When dUrl is present, a download button is shown, and both the
 * button and the cover send clicks to LoadingClickListener.
 */
package com.bradavia.android.weixin.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferenceHelper;

import java.io.File;

/**
 * ClassName: LoadingActivity
 * FileName: LoadingActivity.java
 * Description: 加载界面
 */
public class LoadingActivity extends SherlockActivity
{
	protected final static String TAG = LoadingActivity.class.getSimpleName();
	
	private LoadingThread countdownThread;
	
	/**
	 * Package-visible, and null unless initLoadingView parses them from the stored preference.
	 */
	String downloadUrl = null;
	String packageName = null;
	
	private View.OnClickListener downloadClickListener = new LoadingClickListener(this);
	
	/**
	 * private void initLoadingView()
	 * 
	 * 初始化加载界面的封面及下载按钮
	 */
	private void initLoadingView()
	{
		View rootView = getLayoutInflater().inflate(R.layout.act_loading, null);
		ImageView imvLoadingBg = (ImageView) rootView.findViewById(R.id.imv_loading_bg);
		ImageButton imbDownload = (ImageButton) rootView.findViewById(R.id.imb_download);
		
		String loadingCoverPath = DeviceHelper.getAppDirectory().concat("topweixin_cover.jpeg");
		String curLoadingPic = PreferenceHelper.getInstance("preference_name")
				.getString("CURRENT_LODING_PIC");
		
		if (new File(loadingCoverPath).exists())
		{
			imvLoadingBg.setImageBitmap(BitmapFactory.decodeFile(loadingCoverPath));
		}
		else
		{
			imvLoadingBg.setBackgroundResource(R.drawable.bg_loading);
		}
		
		// Both parameters are read in one try block, so if the first lookup throws, packageName
		// stays null as well. Opaque URIs throw UnsupportedOperationException, and any other error
		// is logged separately.
		if (CheckUtils.isNotEmpty(curLoadingPic))
		{
			Uri loadingPicUri = Uri.parse(curLoadingPic);
			try 
			{
				downloadUrl = loadingPicUri.getQueryParameter("dUrl");
				packageName = loadingPicUri.getQueryParameter("packageName");
			} 
			catch (UnsupportedOperationException e) 
			{
				e.printStackTrace();
				Log.d(TAG, "This isn't a hierarchical URI");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.d(TAG, "Obtain params error");
			}
			
			// The button keeps its layout visibility unless a non-empty dUrl was found.
			if (CheckUtils.isNotEmpty(downloadUrl))
			{
				imbDownload.setVisibility(View.VISIBLE);
				imbDownload.setOnClickListener(downloadClickListener);
				imvLoadingBg.setOnClickListener(downloadClickListener);
			}
		}
		
		setContentView(rootView);
	}
	
	/**
	 * 当Activity创建时
	 */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// 1、设置全屏效果
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   
    	// The fullscreen flag and the no-title feature are set before super.onCreate and before
    	// setContentView, because window features must be requested before content is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        super.onCreate(savedInstanceState);
        
        if (CheckUtils.isNotNull(this.getSupportActionBar()))
        {
            // 2、不显示顶部标题栏
            this.getSupportActionBar().hide();
        }
        
        // 3、初始化LoadingView
        this.initLoadingView();
        
        // 4、使用多线程处理业务
        countdownThread = new LoadingThread(this);
        // The thread starts only after initLoadingView has set the content view.
        countdownThread.start();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	if (CheckUtils.isNotNull(countdownThread))
    	{
    		countdownThread.pause();
    	}
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	
    	if (CheckUtils.isNotNull(countdownThread))
    	{
	    	countdownThread.resumeLoading();
    	}
    }
}
