/*
 * Splash timer thread. After a two-second sleep it waits while paused, then starts the help
 * activity on first run or the main activity otherwise, and finishes the loading activity. pause
 * and resumeLoading toggle a flag under a shared lock, so callers can hold the switch until
 * resumeLoading is called.
 */
package com.bradavia.android.weixin.activity;

import android.content.Intent;

import com.tandy.android.fw2.utils.DeviceHelper;

public class LoadingThread extends Thread {
	final LoadingActivity	activity;

	private Object			lock	= new Object();
	private boolean			paused	= false;

	public LoadingThread(LoadingActivity activity) {
		super();
		this.activity = activity;
	}

	private void waitIfPaused() {
		synchronized (lock) {
			if (paused) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void pause() {
		synchronized (lock) {
			paused = true;
		}
	}

	public void resumeLoading() {
		synchronized (lock) {
			paused = false;
			// notifyAll wakes the run thread if it is blocked in waitIfPaused, and has no effect
			// when nothing waits.
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			// A pause set during the sleep still blocks here; a pause set after this check no
			// longer stops the switch.
			waitIfPaused();
			final boolean showHelp = DeviceHelper.isFirstRun();
			final Intent intent;
			if (showHelp) {
				intent = new Intent(activity, HelpActivity.class);
			} else {
				intent = new Intent(activity, MainFragmentActivity.class);
			}
			activity.startActivity(intent);
			activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
