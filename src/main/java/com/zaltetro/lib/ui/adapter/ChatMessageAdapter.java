/*
 * Feeds a chat list with KFChatEntity rows and draws each row by its message text. An HTML img
 * string is rendered as HTML, an image file path as a 200x200 thumbnail, an .amr file as a voice
 * icon with its duration, a location marker as a map icon, and anything else as text with
 * expression images. isSend() picks one of two layouts, and getItemViewType keeps recycled views
 * on the matching one. One MediaPlayer serves every row through playVoice. toggleKeyboard casts
 * context to KFChatActivity, so the adapter must be built with that activity.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetro.lib.html.HtmlImageGetter;
import com.zaltetro.lib.html.ImgTagHandler;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.utils.KFExpressionUtil;
import com.zaltetro.lib.utils.KFImageUtils;
import com.zaltetro.lib.utils.KFResUtil;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter implements OnErrorListener{
	/**
	 * Package-private so the listeners in this package can start activities with it and cast it to
	 * KFChatActivity.
	 */
	Context context = null;
	/**
	 * Every element must be a KFChatEntity, since getItemViewType and getView cast to it.
	 */
	private List items = null;
	private LayoutInflater inflater;
	/**
	 * One player shared by all voice rows, so starting a new clip cuts off the one playing.
	 */
	private MediaPlayer mediaPlayer;

	public ChatMessageAdapter(Context context, List items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;	
		
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
	}
	
	/**
	 * Resets the player after an error so the next playVoice begins from a clean state; returning
	 * false reports the error as not handled.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mediaPlayer.reset();
		return false;
	}
	
	/**
	 * Stops any current clip, loads the file and prepares it asynchronously; what happens once it
	 * is ready is left to PlayerPreparedListener. Failures such as a bad path are printed and
	 * swallowed.
	 */
	void playVoice(String fililename) {
		try{
			if(mediaPlayer==null){
				 mediaPlayer = new MediaPlayer();
				 mediaPlayer.setOnErrorListener(this);
			}
			if(mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			// reset() returns a used player to the idle state, which setDataSource requires.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fililename);
			mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
			mediaPlayer.prepareAsync();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * true toggles the soft keyboard, and false hides it from the focused view's window; either
	 * way the input bar is shown and the extra panel closed.
	 */
	void toggleKeyboard(boolean showBoard) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (showBoard == true) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(((KFChatActivity) context).getCurrentFocus()
					.getWindowToken(), 0);
		}
		((KFChatActivity) context).inputBar.setVisibility(View.VISIBLE);
		((KFChatActivity) context).extraPanel.setVisibility(View.GONE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Two row layouts, left and right, so the list recycles them in two separate pools.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		KFChatEntity entity = (KFChatEntity) items.get(position);
		// 1 for sent messages and 0 otherwise, so a recycled convertView always comes from the
		// same kind of row.
		return entity.isSend() == 1?1:0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		KFChatEntity entity = (KFChatEntity) items.get(position);
		boolean isLeftMessage = (entity.isSend() == 0 ? true : false);
		if (convertView == null) {
			if (isLeftMessage) {
				convertView = inflater.inflate(
					KFResUtil.getResofR(context).getLayout("zaltetro_chatting_item_msg_text_left"),null);
			} 
			else {
				convertView = inflater.inflate(
					KFResUtil.getResofR(context).getLayout("zaltetro_chatting_item_msg_text_right"),null);
			}
			// Lookups run once per inflated view; later calls reuse the holder stored in the tag.
			ChatMessageViewHolder holder = new ChatMessageViewHolder();
			holder.sendTime = (TextView) convertView
					.findViewById(KFResUtil.getResofR(context).getId("tv_sendtime"));
			
			holder.userName = (TextView) convertView
					.findViewById(KFResUtil.getResofR(context).getId("tv_username"));
			holder.content = (TextView) convertView
					.findViewById(KFResUtil.getResofR(context).getId("tv_chatcontent"));
			holder.time = (TextView) convertView
					.findViewById(KFResUtil.getResofR(context).getId("tv_time"));
			holder.isLeft = isLeftMessage;
			convertView.setTag(holder);
		}
		ChatMessageViewHolder holder = (ChatMessageViewHolder) convertView.getTag();
		holder.sendTime.setText(entity.getDate());
		
		//设置消息点击事件监听器
		holder.content.setOnClickListener(new ChatMessageClickListener(this,entity));
		// Long-press handling is left to ChatMessageLongClickListener.
		holder.content.setOnLongClickListener(new ChatMessageLongClickListener(this));
		// A recycled row may still hold the previous message's text, icon or duration, so all
		// three are cleared before this message's branch runs.
		holder.content.setText("");
		holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.time.setText("");
		// Branch order matters: a text starting with "<img" is rendered as HTML even when it ends
		// in an image suffix.
		if(entity.getText().startsWith("<img")){
			HtmlImageGetter imageGetter = new HtmlImageGetter(context,holder.content);
			ImgTagHandler imgTagHandler = new ImgTagHandler(context);
			String agu = entity.getText().toString();
			Spanned texts = Html.fromHtml(agu, imageGetter, imgTagHandler);
			holder.content.setText(texts);   
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		}else if(entity.getText().endsWith(".jpg") || 
				   entity.getText().endsWith(".jpeg")||
				   entity.getText().endsWith(".png") || 
				   entity.getText().endsWith(".bmp") ||
				   entity.getText().endsWith(".gif") ){
			// The file is loaded as a thumbnail bounded to 200 by 200, not at full size.
			Bitmap map = KFImageUtils.loadImgThumbnail(entity.getText(), 200, 200);
			ImageSpan imgspan = new ImageSpan(context,map);
			// A one-space string carries the ImageSpan over index 0 to 1, so the bitmap takes the
			// place of that character.
			SpannableString string = new SpannableString(" ");
			string.setSpan(imgspan, string.length()-1, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
			holder.content.setText(string);
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else if (entity.getText().endsWith(".amr")){
				
			if (isLeftMessage == true){
				holder.content.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, KFResUtil.getResofR(context).getDrawable("zaltetro_chatfrom_voice_playing"),0);
			}
			else{
				holder.content.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, KFResUtil.getResofR(context).getDrawable("zaltetro_chatto_voice_playing"),0);
			}

			// Duration followed by a double-quote mark, e.g. time 5 shows as 5".
			holder.time.setText(entity.getTime() + "\"");
		}
		else if(entity.getText().startsWith("zaltetro_location:")){
			holder.content.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, KFResUtil.getResofR(context).getDrawable("zaltetro_ic_common_def_map"),0);
		}else {/*text message*/
			/**
			 * 支持表情
			 */
			String text = entity.getText();
			try{    
				// The pattern matches names such as zaltetro_f012 or f105, which are replaced by
				// expression images; on failure the content stays empty.
				SpannableString spannableString = KFExpressionUtil.getExpressionString(context, text, "zaltetro_f0[0-9]{2}|f10[0-7]");    
				holder.content.setText(spannableString); 
		    }catch (Exception e) { 
		    	e.printStackTrace();
		    }    
		}
		//隐藏键盘
		convertView.setOnClickListener(new InputHideClickListener(this));
		return convertView;
	}
}
