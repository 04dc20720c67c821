/*
 * Turns text into a QR code bitmap and can overlay a logo on a QR image's centre. createQRCode
 * encodes with ZXing at error-correction level H, the highest level, so the code stays readable
 * when addLogoQRCode later covers its middle with a framed logo. The two methods share no state
 * and can be called in either order; the second only needs any bitmap to draw on.
 */
package com.dorvonor.shop.QRCode.encoding;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public final class EncodingHandler {
	/**
	 * contents 二维码内容 size 二维码尺寸
	 */
	public static Bitmap createQRCode(String contents, int size)
			throws WriterException {
		// Setting UTF-8 lets non-ASCII text, such as Chinese, round-trip; level H gives the most
		// redundancy so a logo can cover part of the code.
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = new MultiFormatWriter().encode(contents,
				BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Pixels are stored row by row, so with width 300 the module at x=2, y=1 lands at index
		// 1*300+2 = 302.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = BLACK;
				} else {
					pixels[y * width + x] = WHITE;
				}
			}
		}
		// The size comes from the matrix, not from size, because the writer decides the final
		// width and height.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 添加logo到二维码中心
	 */
	public static Bitmap addLogoQRCode(Bitmap src, Bitmap logo) {
		// A null source yields null, while a null logo returns the same source bitmap unchanged
		// rather than a copy.
		if (src == null) {
			return null;
		}
		if (logo == null) {
			return src;
		}
		// 获取图片的宽高
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		// logo大小为二维码整体大小的1/6
		int width = srcWidth / 6;
		// For a 600x600 code the logo box is 100x100.
		int height = srcHeight / 6;
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		// FILL stretches the logo to the box without keeping its aspect ratio.
		RectF logoRect = new RectF(0, 0, (float) width, (float) height);
		RectF logoRectSrc = new RectF(0, 0, (float) logoWidth, (float) logoHeight);
		Matrix matrix = new Matrix();
		// 设置logo放置的范围
		matrix.setRectToRect(logoRectSrc, logoRect, Matrix.ScaleToFit.FILL);
		// The logo is painted through a shader rather than drawn directly, so drawRoundRect clips
		// it to rounded corners; CLAMP repeats the edge pixels outside the logo.
		BitmapShader bitmapShader = new BitmapShader(logo, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		bitmapShader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 画笔设置为logo格式
		paint.setShader(bitmapShader);
		// 创建一个和原图相同大小的画布
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.
				// 将原图画进画布
				drawBitmap(src, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 设置背景框
		RectF rectF2 = new RectF(0, 0, logoRect.width() + 8, logoRect.height()
				+ 8);
		// rectF2的位置为整个图的中心位置, 显示背景框的宽和高
		paint2.setColor(WHITE);
		// save and restore undo the translations, so later drawing on the canvas is not offset.
		canvas.save();
		// 此两行代码为画布平移
		canvas.translate(-(rectF2.width() / 2 - srcWidth / 2),
				-(rectF2.height() / 2 - srcHeight / 2));
		// 画背景框
		canvas.drawRoundRect(rectF2, 5, 5, paint2);
		// The 4-pixel shift centres the logo inside the 8-pixel-larger frame; at 600x600 the frame
		// spans 246 to 354 and the logo 250 to 350.
		canvas.translate(4, 4);
		//画logo
		canvas.drawRoundRect(logoRect, 5, 5, paint);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Colours are opaque ARGB ints, written straight into the pixel array.
	 */
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;
}
