/*
 * Fetches one image over HTTP on a background thread, caches it at the given path and swaps it
 * into the PlaceholderDrawable on the UI thread. doInBackground delegates to download, and
 * onPostExecute to onDownloaded, which resets the TextView's text so the span is laid out again
 * with the new drawable.
 */
package com.zaltetro.lib.html;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageDownloadTask extends
		AsyncTask<String, Integer, Drawable> {
	private PlaceholderDrawable placeholder;
	final HtmlImageGetter imageGetter;

	public ImageDownloadTask(HtmlImageGetter imageGetter,
			PlaceholderDrawable placeholder) {
		super();
		this.imageGetter = imageGetter;
		this.placeholder = placeholder;
	}

	/**
	 * params[0] is the cache file path and params[1] the URL, in the order HtmlImageGetter passes
	 * them.
	 */
	protected Drawable download(String... params) {
		String imageFilePath = params[0];
		String source = params[1];

		InputStream bitmap = null;
		try {
			HttpGet httpRequest = new HttpGet(source);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = (HttpResponse) httpclient
					.execute(httpRequest);
			//服务器上没有该图片时不写缓存, 仍显示占位图
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// BufferedHttpEntity reads the whole body into memory, so the stream read below no
				// longer depends on the connection.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				bitmap = bufHttpEntity.getContent();
			}
		} catch (Exception e) {

		}

		if (bitmap == null) {
			return placeholder;
		} else {
			//写文件
			try {
				File imageFile = new File(imageFilePath);
				//create dir
				String dir = imageFile.getParent();
				File dirFile = new File(dir);
				// The parent directory, <sdcard>/<package>, is created on first use.
				if(dirFile.exists() == false)
					dirFile.mkdirs();
				
				imageFile.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
				byte[] buffer = new byte[4*1024];
				int len;
				// Copies in 4 KiB chunks until read returns -1.
				while((len = bitmap.read(buffer)) != -1){
					fileOutputStream.write(buffer, 0, len);
				}
				fileOutputStream.flush();
				
				// createFromPath can return null if the bytes do not decode as an image;
				// onDownloaded then leaves the placeholder as it was.
				Drawable d = Drawable.createFromPath(imageFilePath);
				return d;				
			} catch (Exception e) {
				//写文件失败
				return placeholder;
			}
		}
	}

	protected void onDownloaded(Drawable result) {
		super.onPostExecute(result);

		if (result != null) {
			placeholder.setDrawable(result);
			HtmlImageGetter ig = imageGetter;
			// Setting the same text again makes the TextView rebuild its layout, so the
			// placeholder's new content is drawn.
			ig.textView.setText(ig.textView.getText());
		}
	}

	@Override
	protected Drawable doInBackground(String... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Drawable result) {
		onDownloaded(result);
	}
}
