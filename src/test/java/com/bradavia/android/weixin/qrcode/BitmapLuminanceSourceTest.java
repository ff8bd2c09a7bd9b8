package com.bradavia.android.weixin.qrcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BitmapLuminanceSourceTest {

	@Test
	public void qrCodeInColourBitmapDecodes() throws Exception {
		String text = "http://weixin.qq.com/r/abc123";
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.rgb(0, 0, 128) : Color.rgb(255, 255, 200));
			}
		}
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
		assertEquals(text, new QRCodeReader().decode(binary).getText());
	}
}
