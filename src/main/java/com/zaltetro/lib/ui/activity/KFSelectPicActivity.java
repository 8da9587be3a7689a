/*
 * Starts the system image picker as soon as it is created, turns the picked content URI into a
 * file path and returns it to its caller, with no layout of its own.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 从相册选一张图片, 以 "photo_path" (本地文件路径) 返回
 */
public class KFSelectPicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = null;
		// Cancelling, no data, a cursor that cannot be opened or one with no row all leave path
		// null and end in RESULT_CANCELED.
		if (resultCode == RESULT_OK && null != data && null != data.getData()) {
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					// Column 0 is the DATA column, the only one requested.
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		if (null != path) {
			Intent result = new Intent();
			result.putExtra("photo_path", path);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
