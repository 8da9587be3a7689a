/*
 * Handles taps on a chat message's content, acting on the text of the entity it was built with. An
 * .amr path is played through the adapter's shared player, and a location marker only shows a
 * toast. An image path is opened in an external viewer when the file exists. In every case it then
 * hides the keyboard through the adapter.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.ui.entity.KFChatEntity;

import java.io.File;

//消息click监听器
class ChatMessageClickListener implements OnClickListener
{
	final ChatMessageAdapter adapter;
	private final KFChatEntity entity;

	ChatMessageClickListener(ChatMessageAdapter adapter, KFChatEntity entity)
	{
		this.adapter = adapter;
		this.entity = entity;
	}

	public void onClick(View v)
	{
		if (this.entity.getText().endsWith(".amr")){
			adapter.playVoice(this.entity.getText());
		}
		else if(this.entity.getText().startsWith("zaltetro_location:")){
			KFMainService.displayToast("暂未支持地理位置",null,false);
		}
		else if(this.entity.getText().endsWith(".jpg") ||
				this.entity.getText().endsWith(".jpeg") ||
				this.entity.getText().endsWith(".png") ||
				this.entity.getText().endsWith(".bmp") ||
				this.entity.getText().endsWith(".gif")){
			// The text is treated as a local file path; if no file is there, the tap opens
			// nothing.
			File file = new File(this.entity.getText());
			if (file.exists()) {
		        Intent intent = new Intent();  
		        intent.setAction(android.content.Intent.ACTION_VIEW);   
		        intent.setDataAndType(Uri.fromFile(file), "image/*");   
		        adapter.context.startActivity(intent);
			}  
		}
		
		adapter.toggleKeyboard(false);
	}
}
