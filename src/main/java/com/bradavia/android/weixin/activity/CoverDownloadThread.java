/*
 * Background thread that downloads an image from a URL, decodes it to a bitmap and saves it as
 * JPEG at the path the main activity returns from getLoadingPicPath. A malformed URL or an I/O
 * failure is only printed. Either error stops the run before the save, so whatever file already
 * sits at that path stays as it was.
 */
package com.bradavia.android.weixin.activity;

import android.graphics.Bitmap;
import android.util.Log;

import com.tandy.android.fw2.utils.BitmapHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class CoverDownloadThread extends Thread {
	final MainFragmentActivity	activity;

	private String				imageUrl	= null;

	/**
	 * 实例化
	 */
	public CoverDownloadThread(MainFragmentActivity activity, String imageUrl) {
		super();
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	/*
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		InputStream inputStream = null;
		try {
			URL url = new URL(imageUrl);
			URLConnection conn = url.openConnection();
			inputStream = conn.getInputStream();
			// The whole response is held in memory, read in 1024-byte chunks, because decoding
			// needs the complete byte array.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = conn.getInputStream().read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.close();
			Bitmap bitmap = BitmapHelper.decode(outputStream.toByteArray(), null);
			// The path is asked of the activity only after decoding, so a failed download never
			// touches it.
			String loadingPicPath = activity.getLoadingPicPath();
			BitmapHelper.save(bitmap, loadingPicPath, Bitmap.CompressFormat.JPEG);
			Log.i(MainFragmentActivity.TAG, "新的封面下载完成，保存于：".concat(loadingPicPath));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A read that fails partway closes the stream too.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
