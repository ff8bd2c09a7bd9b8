/*
 * Stand-in for com.tandy.android.extra.zxing.scan.AbstractScanActivity. The camera is a device, so
 * this plain base has no camera or decode code: it shows the subclass's content view, calls
 * onScanStarted() when it resumes, and hands a decoded zxing Result given to handleDecode() to
 * onScanResult() (only the first one unless continuous scan is on, until the next resume).
 */
package com.tandy.android.extra.zxing.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;

public abstract class AbstractScanActivity extends Activity {

    private boolean continuousScan = true;

    private boolean scanning = false;

    protected abstract View createContentView();

    protected abstract void onScanStarted();

    protected abstract void onScanResult(Result rawResult, Bitmap barcode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        onScanStarted();
    }

    @Override
    protected void onPause() {
        scanning = false;
        super.onPause();
    }

    /** With false, scanning stops after the first result. */
    public void setContinuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
    }

    /** Where the decoder (a camera frame read by zxing) delivers a result; call on the main thread. */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        if (!scanning) {
            return;
        }
        scanning = continuousScan;
        onScanResult(rawResult, barcode);
    }
}
