package com.zaltetro.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class KFImageUtils {

	/**
	 * Reads the picture at path scaled down to fit maxWidth by maxHeight; null when the file is
	 * missing or is no picture.
	 */
	public static Bitmap loadImgThumbnail(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			return null;
		int sample = 1;
		// Only powers of two are used. For example, 4000x3000 with a 800x600 limit gives sample 4
		// (1000x750); sample 8 would drop below the limit.
		while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight)
			sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight))
			return bitmap;
		// The final exact fit is done by scaling. In the example above, 1000x750 times 0.8 gives
		// 800x600.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		// Math.max keeps a very thin picture from scaling to a width or height of 0, which
		// createScaledBitmap refuses.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}
