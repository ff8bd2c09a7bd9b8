/*
 * Draws an on/off switch as an ImageView. Its background drawable shows the state, and the
 * matching text is drawn over it. Each finger lift toggles the state while the view is enabled,
 * then notifies the listener with the new state. The switch starts checked. The text is drawn with
 * a black anti-aliased Paint, whose size can be changed later.
 */
package com.bradavia.android.weixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bradavia.android.wxzs360.R;

/**
 * 自定义开关按钮
 */
public class SwitchButton extends ImageView {

	private boolean checked;
	private Paint paint;
	/**
	 * Raw pixel size, since Paint.setTextSize takes pixels; the default is 16.
	 */
	private int textSize = 16;
	private String onText;
	private String offText;
	private SwitchCheckedListener checkedChangeListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onText = context.getResources().getString(R.string.label_switch_button_on);
		offText = context.getResources().getString(R.string.label_switch_button_off);
		// setChecked runs before initPaint, yet this holds because postInvalidate only schedules a
		// later draw.
		setChecked(true);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (checked) {
			// The on text sits in the left part: on a 100 x 40 view it starts at x 10 with its
			// baseline at y 28.
			canvas.drawText(onText, getWidth() * 0.1f, getHeight() * 0.7f, paint);
		} else {
			// The off text starts at 60% of the width, so on a 100 px view it begins at x 60.
			canvas.drawText(offText, getWidth() * 0.6f, getHeight() * 0.7f, paint);
		}
	}

	/**
	 * 点击触发点击事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP toggles. Returning true for every event, including ACTION_DOWN, is what
		// lets the later UP event reach this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isEnabled()) {
				setChecked(!checked);
				if (checkedChangeListener != null) {
					// Only touch toggles notify; calls to setChecked from code change the state
					// silently.
					checkedChangeListener.onCheckedChanged(this, checked);
				}
			}
			break;
		}
		return true;
	}

	public void setChecked(boolean isChecked) {
		this.checked = isChecked;
		if (checked) {
			this.setBackgroundResource(R.drawable.bg_switch_button_on);
		} else {
			this.setBackgroundResource(R.drawable.bg_switch_button_off);
		}
		postInvalidate();
	}

	/**
	 * 传入监听器，当点击触发开关状态更改后，就会调用监听器的方法
	 */
	public void setOnCheckedChangeListener(SwitchCheckedListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		// The paint exists from construction, so the new size applies on the next draw; no redraw
		// is requested here.
		paint.setTextSize(textSize);
	}

}
