package com.bradavia.android.weixin.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * LuminanceSource backed by the greyscale values of an Android Bitmap.
 */
public final class BitmapLuminanceSource extends LuminanceSource {

	private final byte[] matrix;

	public BitmapLuminanceSource(Bitmap bitmap){
		super(bitmap.getWidth(), bitmap.getHeight());

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		// Total number of pixels suffices, can ignore shape
		int size = width * height;
		// One byte per pixel in row-major order, so pixel (x, y) sits at y * width + x.
		matrix = new byte[size];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				int pixel = pixels[offset + x];
				// Alpha is ignored and only the RGB channels count.
				int r = (pixel >> 16) & 0xff;
				int g = (pixel >> 8) & 0xff;
				int b = pixel & 0xff;
				if (r == g && g == b) {
					// Image is already greyscale, so pick any channel.
					matrix[offset + x] = (byte) r;
				} else {
					// Calculate luminance cheaply, favoring green.
					matrix[offset + x] = (byte) ((b + (r + g + g)) >> 2);
				}
			}
		}
	}

	@Override
	public byte[] getMatrix() {
		// Returns the internal array itself, so callers must not write to it.
		return matrix;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// The caller's buffer is reused when it is long enough. Otherwise a new one is returned.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(matrix, y * width, row, 0, width);
		return row;
	}
}
