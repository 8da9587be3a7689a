/*
 * Supplies drawables for img sources in Html-rendered text, using a cache file on external storage
 * named by the MD5 of the URL. A cached file is returned at once. Otherwise a placeholder is
 * returned, and an ImageDownloadTask fills it in and refreshes textView.
 */
package com.zaltetro.lib.html;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.widget.TextView;

import com.zaltetro.lib.utils.KFResUtil;

import java.io.File;

public class HtmlImageGetter implements Html.ImageGetter {
	private Context context;
	TextView textView;

	public HtmlImageGetter(Context c, TextView textView) {
		this.context = c;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		String key = Md5Util.md5Hex(source);

		String sdcard = Environment.getExternalStorageDirectory().toString();
		// The extension is the text after the last dot, so ".../pic.png" gives "png", while a
		// source with no dot yields the whole source; ImageClickSpan builds the same path, so the
		// two must stay in step.
		String[] suffix = source.split("\\.");
		String postfix = suffix[suffix.length-1];
		String imageFilePath = new StringBuilder().append(sdcard).append("/").append(context.getPackageName()).append("/").append(key).append(".").append(postfix).toString();
		File imageFile = new File(imageFilePath);
		if(imageFile.exists()){
			Drawable d = Drawable.createFromPath(imageFilePath);
			if(d != null)
			{
				// Fixed 200x200 bounds; the image's own size is not used.
				d.setBounds(0, 0, 200, 200);
			}
			return d;
		}else{
			//本地没有该图片
			Resources resources = context.getResources();
			PlaceholderDrawable placeholder = new PlaceholderDrawable(this, resources.getDrawable(KFResUtil.getResofR(context).getDrawable("zaltetro_default_image")));
			ImageDownloadTask task = new ImageDownloadTask(this, placeholder);
			// Order matters: the task reads the cache path first and the URL second.
			task.execute(imageFilePath, source);
			
			return placeholder;
		}
	}
}
