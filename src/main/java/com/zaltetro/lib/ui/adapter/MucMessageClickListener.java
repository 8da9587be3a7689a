/*
 * Acts on a tap on a message body. A .amr path is played through the adapter's shared player. A
 * path ending in a known image extension, other than a location message, is opened in an image
 * viewer. Every tap then hides the keyboard.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltetro.lib.ui.entity.KFMUCChatEntity;

import java.io.File;

class MucMessageClickListener implements View.OnClickListener {
	final MucChatAdapter adapter;
	private final KFMUCChatEntity entity;

	MucMessageClickListener(MucChatAdapter adapter, KFMUCChatEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {

		// 音频文件
		if (entity.getMsg().endsWith(".amr")) {
			adapter.playVoice(entity.getMsg());
		}
		
		//图片
		else if (!entity.getMsg().startsWith("zaltetro_location:")
				&& (entity.getMsg().endsWith(".jpg")
				|| entity.getMsg().endsWith(".jpeg")
				|| entity.getMsg().endsWith(".png")
				|| entity.getMsg().endsWith(".bmp")
				|| entity.getMsg().endsWith(".gif"))) 
		{
			File imageFile = new File(entity.getMsg());
			// A missing file is skipped silently, so only images still on disk open.
			if (imageFile.exists()) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(imageFile);
				intent.setDataAndType(uri, "image/*");
				adapter.context.startActivity(intent);
			}
		}

		adapter.setKeyboardVisible(false);
	}
}
