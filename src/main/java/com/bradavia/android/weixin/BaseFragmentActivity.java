/*
 * Base activity that lets the user close it by swiping right and that reports to Umeng analytics.
 * onCreate makes the window background transparent so the activity below can show through during
 * the swipe, then creates the SwipeBackLayout. onPostCreate attaches that layout to the activity,
 * and findViewById searches the layout when the normal view tree has no match. onPause and
 * onResume forward the lifecycle to MobclickAgent.
 */
package com.bradavia.android.weixin;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavia.android.wxzs360.R;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * actionbarsherlock分支SherlockFragmentActivity基本使用包装
 */
public class BaseFragmentActivity extends SherlockFragmentActivity {
    /**
     * Created in onCreate and attached in onPostCreate; findViewById depends on it being set.
     */
    private SwipeBackLayout swipeBackLayout;

    // 重写方法，支持向右滑动关闭该Activity
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // This fallback dereferences swipeBackLayout, so it needs onCreate to have run.
        if (view == null)
            view = swipeBackLayout.findViewById(id);
        return view;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.actionbarsherlock.app.SherlockFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the home icon and gives the action bar the title-bar drawable.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title_bar));

        // 使Activity栈底界面能让其他Fragment透明显示（用以监听向右是否滑动关闭当前Fragment）
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clears the decor view's own background as well, or it would still cover the transparent
        // window.
        getWindow().getDecorView().setBackgroundDrawable(null);
        // 初始化向右滑动组件
        swipeBackLayout = new SwipeBackLayout(this);

        // 注册Activity关键错误报告
        MobclickAgent.onError(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.umeng.analytics.MobclickAgent#onPause(android.content.Context)
     */
    @Override
    public void onPause() {
        super.onPause();
        // 同步或者不发送用户量统计信息
        MobclickAgent.onPause(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.actionbarsherlock.app.SherlockFragmentActivity#onPostCreate(android.os.Bundle)
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Attached after onCreate has finished, so that any content view a subclass sets in
        // onCreate is already in place.
        swipeBackLayout.attachToActivity(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.umeng.analytics.MobclickAgent#onResume(android.content.Context)
     */
    @Override
    public void onResume() {
        super.onResume();
        // 同步或者发送用户量统计信息
        MobclickAgent.onResume(this);
    }
}
