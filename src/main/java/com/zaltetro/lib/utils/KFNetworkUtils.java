/*
 * Uploads a local picture or voice file on a background task, then sends a message pointing at the
 * uploaded copy and records the local copy as sent. Each task's doInBackground does the HTTP PUT
 * off the main thread and returns the file's address or null; onPostExecute then runs sendUploaded
 * on the main thread, which reports failure or sends, stores and broadcasts. The tasks are inner
 * classes, so they need an enclosing KFNetworkUtils instance.
 */
package com.zaltetro.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zaltetro.lib.db.ChatMessageDao;
import com.zaltetro.lib.service.KFMainService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片和语音到文件服务器 (HTTP PUT, 地址是设置: system property zaltetro.upload.url),
 * 然后把文件地址作为消息发出 (图片为 <img src="地址"/>, 语音为地址); 自己的记录和列表里是本地文件
 */
public class KFNetworkUtils {

	/**
	 * Read once when the class loads; the system property overrides the built-in default.
	 */
	public static final String UPLOAD_URL = System.getProperty("zaltetro.upload.url", "http://127.0.0.1:8081/upload/");
	
	/**
	 * @return 文件的地址, 失败时为 null
	 */
	String upload(String path, String fileName) {
		try {
			// The address is the base plus fileName with no separator added, and the same string
			// is returned on success.
			HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL + fileName).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			InputStream in = new FileInputStream(path);
			OutputStream out = conn.getOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4096-byte chunks; read returns -1 at the end of the file, which stops the
			// loop.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			// Any 2xx status counts as success, e.g. 201 / 100 is 2, while 404 gives null.
			return code / 100 == 2 ? UPLOAD_URL + fileName : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 发出带文件地址的消息 body, 本地文件 path 保存为自己发的消息, 并以 from = 自己的用户名 广播
	 */
	void sendUploaded(Context context, String body, String path, String username, String to, String type) {
		// A null body means the upload failed: a toast is shown and nothing is sent, stored or
		// broadcast.
		if (null == body) {
			KFMainService.displayToast("上传失败", null, false);
			return;
		}
		KFTools.send(body, to, type, context);
		// 1 marks an own message; the stored and broadcast body is the local path, not the
		// uploaded address.
		ChatMessageDao.getInstance(context).insertMessage(to, username, path, 1);
		Intent intent = new Intent("com.zaltetro.lib.action.MESSAGE_RECEIVED");
		intent.putExtra("from", username);
		intent.putExtra("body", path);
		intent.putExtra("type", type);
		context.sendBroadcast(intent);
	}
	
	public class UploadImageTask extends AsyncTask<String, Void, String> {
		
		private Context context;
		private String username;
		private String to;
		private String type;
		private String path;
		
		public UploadImageTask(Context context, String username, String to, String type) {
			this.context = context;
			this.username = username;
			this.to = to;
			this.type = type;
		}
		
		@Override
		protected String doInBackground(String... paths) {
			path = paths[0];
			// The upload name joins user, current milliseconds and the local file name, e.g.
			// u_123_a.jpg, so repeated uploads of one file get distinct names.
			return upload(path, username + "_" + System.currentTimeMillis() + "_" + new File(path).getName());
		}
		
		@Override
		protected void onPostExecute(String url) {
			// Wraps the address in an img tag; a null address stays null so sendUploaded reports
			// the failure.
			sendUploaded(context, null == url ? null : "<img src=\"" + url + "\"/>", path, username, to, type);
		}
	}
	
	/**
	 * 上传语音; duration 为录音秒数 (群聊消息只带文件地址)
	 */
	public class UploadFileTask extends AsyncTask<String, Void, String> {
		
		private Context context;
		private String username;
		private String to;
		private String fileName;
		private String type;
		private String path;
		
		public UploadFileTask(Context context, String username, String to, String duration, String fileName, String type) {
			this.context = context;
			this.username = username;
			this.to = to;
			this.fileName = fileName;
			this.type = type;
		}
		
		@Override
		protected String doInBackground(String... paths) {
			path = paths[0];
			return upload(path, fileName);
		}
		
		@Override
		protected void onPostExecute(String url) {
			// For voice the plain address is the whole message body.
			sendUploaded(context, url, path, username, to, type);
		}
	}
}
