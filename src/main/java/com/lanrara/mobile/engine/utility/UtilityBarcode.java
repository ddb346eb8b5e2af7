package com.lanrara.mobile.engine.utility;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

public final class UtilityBarcode {

	/**
	 * Draws the value as a black on white Code 128 barcode of the given size; the barcode is made
	 * wider when the width cannot hold it.
	 */
	public static Bitmap createCode128Bitmap(String value, int width, int height) throws WriterException {
		BitMatrix matrix = new Code128Writer().encode(value, BarcodeFormat.CODE_128, width, height);
		int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				pixels[y * matrix.getWidth() + x] = (matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
	}

	private UtilityBarcode() {
	}
}
