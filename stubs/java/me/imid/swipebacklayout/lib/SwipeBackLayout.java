/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.SwipeBackLayout): attachToActivity()
 * moves the activity's window content into this layout; a drag to the right that starts at the
 * left edge moves the content with the finger, and releasing it past a third of the width
 * finishes the activity (otherwise the content springs back).
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private static final int EDGE_SIZE_DIP = 20;

    private final int edgeSize;
    private final int touchSlop;
    private Activity activity;
    private View contentView;
    /** The current gesture started at the left edge. */
    private boolean tracking;
    /** The current gesture is a swipe to the right that this layout handles. */
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_SIZE_DIP * getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts this layout between the window's decor view and its content. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decor.getChildAt(0);
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = contentView != null && downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (tracking && !dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!tracking) {
            return super.onTouchEvent(event);
        }
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                contentView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                if (dx > getWidth() / 3f) {
                    // This finishes at once, with the content still where the finger left it; the
                    // real library first slides the content off the right edge, then finishes.
                    activity.finish();
                } else {
                    contentView.setTranslationX(0);
                }
                tracking = false;
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                contentView.setTranslationX(0);
                tracking = false;
                dragging = false;
                break;
        }
        return true;
    }
}
