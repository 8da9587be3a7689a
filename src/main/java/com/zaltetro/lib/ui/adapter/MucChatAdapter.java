/*
 * Binds group chat messages to list rows and plays voice messages. getView picks a left or right
 * layout from the entity's send flag and caches its views in a MucViewHolder. It renders the body
 * as HTML, an image thumbnail, a voice or map icon, or expression-parsed text. Per-row listeners
 * call back into playVoice and setKeyboardVisible, and all voice playback shares the one
 * MediaPlayer held here.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetro.lib.html.HtmlImageGetter;
import com.zaltetro.lib.html.ImgTagHandler;
import com.zaltetro.lib.ui.activity.KFMUCChatActivity;
import com.zaltetro.lib.ui.entity.KFMUCChatEntity;
import com.zaltetro.lib.utils.KFExpressionUtil;
import com.zaltetro.lib.utils.KFImageUtils;
import com.zaltetro.lib.utils.KFResUtil;

import java.util.List;

public class MucChatAdapter extends BaseAdapter implements
		MediaPlayer.OnErrorListener {	

	private LayoutInflater inflater;
	/**
	 * Raw list that getView and getItemViewType cast element by element to KFMUCChatEntity, so any
	 * other element type throws.
	 */
	private List entities;
	/**
	 * Package-visible so the row listeners can reach it. setKeyboardVisible and
	 * MucHideInputClickListener cast it to KFMUCChatActivity.
	 */
	Context context;
	private MediaPlayer player;

	public MucChatAdapter(Context ctx, List data) {
		context = ctx;
		entities = data;

		inflater = LayoutInflater.from(context);
		player = new MediaPlayer();
		player.setOnErrorListener(this);
	}

	/**
	 * Plays the file at path through the shared player. A running clip is stopped and the player
	 * reset to idle, since setDataSource is only allowed in that state. prepareAsync then hands
	 * off to MucVoicePreparedListener, which starts playback. Any exception, such as a bad path,
	 * is printed and playback is skipped.
	 */
	void playVoice(String path) {
		try {
			if (player == null) {
				player = new MediaPlayer();
				player.setOnErrorListener(this);
			}
			if (player.isPlaying()) {
				player.stop();
			}
			player.reset();
			player.setDataSource(path);
			player.setOnPreparedListener(new MucVoicePreparedListener(this));
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Showing toggles the soft keyboard; hiding takes the window of the activity (the context cast
	 * to KFMUCChatActivity), whether or not a view has focus.
	 */
	void setKeyboardVisible(boolean visible) {
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) {
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			m.hideSoftInputFromWindow(
					((KFMUCChatActivity) context).getWindow().getDecorView()
							.getWindowToken(), 0);
		}
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		// Two types make ListView recycle a row only into one of the same side, so a left row,
		// which needs an avatar view, is never rebound from a right layout.
		return 2; 
	}

	@Override
	public int getItemViewType(int position) {
		
		KFMUCChatEntity entity = (KFMUCChatEntity) entities.get(position);
		boolean isSent = entity.isSend() == 1;
		if (isSent) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        KFMUCChatEntity entity = (KFMUCChatEntity) entities.get(position);
		// A flag of 0 marks a received message, shown on the left with an avatar.
		boolean isfrom = entity.isSend() == 0;  
		
		MucViewHolder holder;
		if (convertView == null) {

			if (isfrom)
				convertView = inflater.inflate(KFResUtil.getResofR(context)
						.getLayout(
								"zaltetro_muc_chatting_item_text_left"),
								null);
			else
				convertView = inflater.inflate(KFResUtil.getResofR(context)
						.getLayout(
								"zaltetro_muc_chatting_item_text_right"),
								null);

			holder = new MucViewHolder();
			// Only the left layout's avatar is looked up. Right rows leave it null, which is why
			// the avatar branch below also checks isfrom.
			if (isfrom)
				holder.avatar = (ImageView) convertView.findViewById(KFResUtil.getResofR(context)
						.getId("iv_userhead"));
			holder.sendTime = (TextView) convertView.findViewById(KFResUtil.getResofR(context)
					.getId("tv_sendtime"));
			holder.userName = (TextView) convertView.findViewById(KFResUtil.getResofR(context)
					.getId("tv_username"));
			holder.content = (TextView) convertView
					.findViewById(KFResUtil.getResofR(context).getId("tv_chatcontent"));
			holder.time = (TextView) convertView.findViewById(KFResUtil.getResofR(context)
					.getId("tv_time"));
			holder.isLeft = isfrom;
			convertView.setTag(holder);
		} else {
			holder = (MucViewHolder) convertView.getTag();
		}
		
		if (isfrom) {
			// default avatar
			holder.avatar.setImageResource(KFResUtil.getResofR(context)
					.getDrawable("app_panel_friendcard_icon"));
		}
		
		holder.sendTime.setText(entity.getTime());
		holder.userName.setText(entity.getNick());
		
		holder.content.setOnClickListener(new MucMessageClickListener(this,
				entity));
		holder.content
				.setOnLongClickListener(new MucMessageLongClickListener(this));

		// Text and compound drawables are cleared because a recycled row still carries the
		// previous message's content and icon.
		holder.content.setText("");
		holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// Branches are tried in order, so a body that starts with <img is rendered as HTML even if
		// it also ends with an image extension.
		if (entity.getMsg().startsWith("<img"))
		{
			Spanned spanned = Html.fromHtml(entity.getMsg(),
					new HtmlImageGetter(context, holder.content),
					new ImgTagHandler(context));

			holder.content.setText(spanned);
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (entity.getMsg().endsWith(".jpg") 
				|| entity.getMsg().endsWith(".jpeg")
				|| entity.getMsg().endsWith(".png")
				|| entity.getMsg().endsWith(".bmp")
				|| entity.getMsg().endsWith(".gif")) //从文件路径读取，然后显示ImageSpan(bitmap)  
		{
			 
			Bitmap bitmap = KFImageUtils.loadImgThumbnail(entity.getMsg(), 200, 200);
		    ImageSpan span = new ImageSpan(context, bitmap);
		    
		    // The image replaces a one-character string: its length is 1, so the span covers index
		    // 0 to 1.
		    SpannableString spannable=new SpannableString(" ");
		    spannable.setSpan(span, spannable.length()-1, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		    holder.content.setText(spannable);
		    holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (entity.getMsg().endsWith(".amr"))
		{
			//amr录音
			
			if (isfrom)
				holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						KFResUtil.getResofR(context).getDrawable(
								"zaltetro_chatfrom_voice_playing"), 0);
			else
				holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						KFResUtil.getResofR(context).getDrawable(
								"zaltetro_chatto_voice_playing"), 0);

		} else if (entity.getMsg().startsWith("zaltetro_location:"))
		{
			//地理位置
			
			holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					KFResUtil.getResofR(context).getDrawable(
							"zaltetro_ic_common_def_map"), 0);
			
		} else {
			String text = entity.getMsg();

			try {
				// The pattern matches "zaltetro_f0" plus two digits, e.g. zaltetro_f012, or "f10"
				// plus 0 to 7, e.g. f105; the prefix binds only to the first alternative. If this
				// throws, the content stays empty from the earlier reset.
				SpannableString span = KFExpressionUtil
						.getExpressionString(context, text,
								"zaltetro_f0[0-9]{2}|f10[0-7]");
				holder.content.setText(span);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
 
		convertView.setOnClickListener(new MucHideInputClickListener(this));
		
		return convertView;

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Resets to idle so the next playVoice can set a new source. Returning false means the
		// error is not handled, so MediaPlayer also calls the completion listener.
		player.reset(); 
		return false;
	}

}
