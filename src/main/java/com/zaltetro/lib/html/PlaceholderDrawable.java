package com.zaltetro.lib.html;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stands in the text for an image still being downloaded: draws the drawable it holds, first the
 * default image, then the downloaded one, at the size the text was laid out with.
 */
class PlaceholderDrawable extends Drawable {
	final HtmlImageGetter imageGetter;
	private Drawable drawable;

	PlaceholderDrawable(HtmlImageGetter imageGetter, Drawable initial) {
		this.imageGetter = imageGetter;
		// Fixed 200x200 size. setDrawable copies these bounds onto every image, so both the
		// default and the downloaded image are drawn at this size.
		setBounds(0, 0, 200, 200);
		setDrawable(initial);
	}

	void setDrawable(Drawable d) {
		// A failed download hands back this placeholder itself: keep the image it already shows.
		if (d == null || d == this)
			return;
		d.setBounds(getBounds());
		drawable = d;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null)
			drawable.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
		if (drawable != null)
			drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (drawable != null)
			drawable.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Always reports translucent, whatever the held drawable is, so nothing behind it is
		// assumed to be hidden.
		return PixelFormat.TRANSLUCENT;
	}
}
