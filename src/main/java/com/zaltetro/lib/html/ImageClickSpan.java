/*
 * Click handler placed over an inline image. It rebuilds the same cache path as HtmlImageGetter
 * (external storage, package name, MD5 of the source plus its extension) and opens that file in an
 * external image viewer through ACTION_VIEW.
 */
package com.zaltetro.lib.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.style.ClickableSpan;
import android.view.View;

import java.io.File;

class ImageClickSpan extends ClickableSpan {
	private Context context;
	private String source;
	private ImgTagHandler imgTagHandler;

	public ImageClickSpan(ImgTagHandler imgTagHandler, Context context,
			String source) {
		this.imgTagHandler = imgTagHandler;
		this.context = context;
		this.source = source;
	}

	@Override
	public void onClick(View v) {
		String key = Md5Util.md5Hex(source);
		
		String sdcard = Environment.getExternalStorageDirectory().toString();
		String[] suffix = source.split("\\.");
		String postfix = suffix[suffix.length-1];
		String imageFilePath = new StringBuilder().append(sdcard).append("/").append(context.getPackageName()).append("/").append(key).append(".").append(postfix).toString();
		
		File imageFile = new File(imageFilePath);
		// If the download has not yet written the file, the click does nothing.
		if (imageFile.exists()) {

			// 打开新的图片查看Activity
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
			context.startActivity(intent);
		}

	}
}
