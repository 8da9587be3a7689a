/*
 * Runs a group chat screen for one room: it shows the room's stored messages in a list, sends
 * typed text with emoji, picked photos and push-to-talk voice clips to the room, and appends live
 * messages that arrive by broadcast. onResume does the per-room setup each time the screen comes
 * forward: it reads the "groupjid" extra, loads history from ChatMessageDao into the messages list
 * and binds a new MucChatAdapter, so groupJid, messages and messageAdapter are only valid after
 * the first onResume. Voice input is driven by onTouchEvent through the recordState field: it
 * starts KFRecorder, polls its amplitude every 300 ms through the shared Handler, and on release
 * either discards the clip or uploads it with its length in seconds. The emoji panel is a
 * three-page ViewPager of 24-cell grids, and a tap on a cell appends an image span to the input
 * box.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetro.lib.db.ChatMessageDao;
import com.zaltetro.lib.db.KFConversationHelper;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.service.KFSettingsManager;
import com.zaltetro.lib.soundrecorder.KFRecorder;
import com.zaltetro.lib.soundrecorder.KFRecorder.OnStateChangedListener;
import com.zaltetro.lib.soundrecorder.KFRecorderService;
import com.zaltetro.lib.soundrecorder.KFRemainingTimeCalculator;
import com.zaltetro.lib.ui.adapter.MucChatAdapter;
import com.zaltetro.lib.ui.entity.KFMUCChatEntity;
import com.zaltetro.lib.utils.KFExpressionUtil;
import com.zaltetro.lib.utils.KFExpressions;
import com.zaltetro.lib.utils.KFFileUtils;
import com.zaltetro.lib.utils.KFNetworkUtils;
import com.zaltetro.lib.utils.KFResUtil;
import com.zaltetro.lib.utils.KFSLog;
import com.zaltetro.lib.utils.KFTools;
import com.zaltetro.lib.utils.KFUtils;
import com.zaltetro.lib.xmpp.XmppBuddies;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Acts as its own click, media-completion and recorder-state listener. onClick tells views apart
 * by comparing ids resolved by resource name through KFResUtil, not generated constants.
 */
public class KFMUCChatActivity extends Activity implements OnCompletionListener,
                                                                OnClickListener,
                                                                OnStateChangedListener{	

    /**
     * Room name derived from groupJid in onResume; it is passed to the profile screen and used in
     * voice file names.
     */
    String chatName;
    
    private Button sendButton;
    
    private Button backButton;
    
    private ImageButton rightButton;
    
    private TextView titleView;
    
    EditText inputEdit;
    
    ListView messageList;
    MucChatAdapter messageAdapter;
	
	/**
	 * Backing list of KFMUCChatEntity rows for messageAdapter. onResume replaces it, and
	 * sendMessage and messageReceiver append to it, so each change is followed by
	 * notifyDataSetChanged.
	 */
	List messages;
	
	private MediaPlayer newMsgPlayer;  

    public LinearLayout extendFunsLayout;
    
    private ImageView typeSelectNormalView;
    private ImageView typeSelectFocusedView;
    private ImageView emojiButton;
    private ImageView pictureButton;
    
    private LinearLayout pageSelectLayout;
    
    private GridView faceGrid1;
    GridView faceGrid2;
    GridView faceGrid3;  
    
    /**
     * 
     * 录音相关
     */
    boolean voiceMode = false;
    
    /**
     * onTouchEvent moves it to 2 when a press starts recording and back to 1 on release. onResume
     * restarts volume polling when it is still 2.
     */
    private int recordState = 1; //录音状态 1表示闲置 2表示正在录音
    
    /**
     * elapsedRealtime readings used to measure a clip's duration; the start value also goes into
     * the clip's file name.
     */
    private long recordStartTime;
    private long recordEndTime;
    /**
     * Base name without extension; ".amr" is appended wherever the file is deleted or uploaded.
     */
    private String voiceFileName; //录音文件名
    
    RelativeLayout bottomLayout;
    TextView recordButton;
    LinearLayout loadingHint;
    LinearLayout recordingHint;
    LinearLayout tooShortHint;
    LinearLayout tooLongHint;
    
    private ImageView recordMicIcon;
    
    /**
     * Set when a clip under one second is rejected, and cleared 500 ms later when the hint closes.
     */
    boolean tooShort = false; //录音太短标记
    
    private ImageView cancelIcon;
    
    private LinearLayout deleteLayout;
    
    /**
     * Main-thread handler for the volume loop and the timed hint changes. onPause and
     * stopRecording remove the volume loop from it.
     */
    Handler handler = new Handler();
    
    View voicePopup;
    
    private ImageView volumeIcon;
    
    ImageView modeSwitch;
    
    /**
     * 相册图片相关
     */
    private String photoPath;
    
    /**
     * 震动相关
     */
    Vibrator vibrator;
    
    /**
     * Intent extra holding a byte limit for the recording, read in parseIntent.
     */
    private static final String EXTRA_MAX_BYTES =
            MediaStore.Audio.Media.EXTRA_MAX_BYTES;

    /**
     * Bit rates handed to the remaining-time calculator for AMR and 3GPP samples.
     */
    private static final int BITRATE_AMR =  16384;
    private static final int BITRATE_3GPP = 163840;

    /**
     * True when the last parsed intent asked for "audio/amr". It makes onPause stop the recorder
     * and onNewIntent reset it.
     */
    private boolean amrIntent = false;
    /**
     * parseIntent and onResume both set this back to "audio/amr".
     */
    private String recordMimeType = "audio/amr"; // default

    KFRecorder recorder;
	
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause.
	 */
	private RecorderReceiver recorderReceiver;

    private KFRemainingTimeCalculator timeCalculator;

    /**
     * Set in onPause and cleared in onResume, so onResume can tell it follows a pause.
     */
    private boolean wasPaused = false;

    /**
     * True after startRecording refused to start. It is saved and restored with the recorder
     * state, and storage broadcasts clear it.
     */
    boolean sampleInterrupted = false;

    private String errorMessage = null;

    /**
     * Recording size limit in bytes. -1 means no limit, and then startRecording skips
     * setFileSizeLimit.
     */
    private long maxBytes = -1;

    /**
     * Null until registerStorageReceiver runs, and null again after onDestroy unregisters it.
     */
    private BroadcastReceiver storageReceiver = null;
    
    ViewPager facePager;
    /**
     * Pages of facePager in page order; the pager adapter adds and removes these same view
     * objects.
     */
    ArrayList faceViews; 
    private String roomName;

    /**
     * Icons and names for each emoji page. Index i of a page's icon array must match index i of
     * its name array, because a tap reads both at the same position.
     */
    int[] faceIcons1;
    String[] faceNames1;
    int[] faceIcons2;
    String[] faceNames2;
    int[] faceIcons3;
    String[] faceNames3;

    KFSettingsManager settingsManager = null;
    
    public int[] faceDrawables1;
    
    public int[] faceDrawables2;
    
    public int[] faceDrawables3;
    
    /**
     * Page-indicator dots for the three emoji pages, updated by GuidePageChangeListener.
     */
    ImageView pageDot0;

    ImageView pageDot1;
    
    ImageView pageDot2;
   
    /**
     * Bare room JID, set in onResume. Sending, storing, uploads and message matching all use it,
     * so it must be set before any of them run.
     */
    String groupJid;
    
    
    /**
     * Calls stopRecording when run; stopRecording also removes any pending post of it.
     */
    private Runnable stopRecordingRunnable = new Runnable() {
        @Override
        public void run() {
        	stopRecording();
        }        
    };
    
    /**
     * Reads the recorder's amplitude, updates the volume icon and reposts itself 300 ms later, so
     * it keeps running until its callbacks are removed.
     */
    Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
        	double amp = recorder.getAmplitude();
        	
        	updateVolumeIcon(amp);
        	
        	handler.postDelayed(amplitudeRunnable, 100*3);
        }        
    }; 
    
    
    /**
     * Picks one of seven volume drawables by truncating the amplitude to an int. Values 0 through
     * 5 pick zaltetro_voice_amp1 through amp6, and anything else, negative or above 5, picks amp7.
     * For example, 3.7 truncates to 3 and shows amp4.
     */
    private void updateVolumeIcon(double amplitude){
    	switch((int)amplitude){
	    	case 0:
	    		volumeIcon.setImageResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_amp1"));
	    		break;
	    	case 1:
	    		volumeIcon.setImageResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_amp2"));
	    		break;
	    	case 2:
	    		volumeIcon.setImageResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_amp3"));
	    		break;
	    	case 3:
	    		volumeIcon.setImageResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_amp4"));
	    		break;
	    	case 4:
	    		volumeIcon.setImageResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_amp5"));
	    		break;
	    	case 5:
	    		volumeIcon.setImageResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_amp6"));
	    		break;
    		default:
    			volumeIcon.setImageResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_amp7"));
    			break;
    	}  
    	
    }
    
    /**
     * Resets the recording options from an incoming intent. A null type keeps the defaults,
     * "audio/amr" sets amrIntent, and any other non-null type cancels the result and finishes the
     * activity. The byte limit comes from the EXTRA_MAX_BYTES extra, with -1 for no limit, and it
     * stays unchanged when the intent is null.
     */
    private void parseIntent(Intent intent){
    	recordMimeType = "audio/amr";
        amrIntent = false;
        if (null != intent) {
            String type = intent.getType();
            if ("audio/amr".equals(type)) {
               recordMimeType = type;
               amrIntent = true;
            } else if (null != type) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // make sure we don't go over the limit set by the intent
            maxBytes = intent.getLongExtra(EXTRA_MAX_BYTES, -1);
        }
 
        // On every path that reaches this line the mime type ends as "audio/amr", whatever the
        // intent carried.
        recordMimeType = "audio/amr";
    }
    
    /**
     * Called on destroy to unregister the SD card mount event receiver.
     */
    @Override
    public void onDestroy() {
        // The null check keeps unregisterReceiver from running on a receiver that was never
        // registered. Clearing the field lets registerStorageReceiver register a fresh one.
        if (storageReceiver != null) {
            unregisterReceiver(storageReceiver);
            storageReceiver = null;
        }
        super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /*
     * Make sure we're not recording music playing in the background, ask
     * the MediaPlaybackService to pause playback.
     */
    private void pauseMusicPlayback() {
        // Broadcasts the pause command to the music service action, so audio that is already
        // playing is paused before the microphone opens; startRecording calls this just before it
        // starts.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }
    
    /**
     * Installs the list long-press menu, the voice/text mode toggle and a pass-through touch
     * listener. It runs at the end of onCreate, after every view has been found, and its listeners
     * replace the ones onCreate set earlier on the same list and mode button.
     */
    private void bindListeners() { 
    	//注册长按listview 时弹出删除对话框事件
        messageList.setOnItemLongClickListener(new OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView parent, View v, int index,
					long id) {
				// The index is copied into a final local so the anonymous dialog callbacks, which
				// run later, can capture it.
				final int position = index;
				KFMUCChatEntity entity = (KFMUCChatEntity)messages.get(position);
				AlertDialog.Builder builder;
				
				//long啊  弹出菜单
				//图片、位置、语音消息只能删除，文字消息还可以复制
				if (!entity.getMsg().startsWith("<img") && !entity.getMsg().startsWith("zaltetro_location:")
						&& !entity.getMsg().endsWith(".amr") && !entity.getMsg().endsWith(".jpg")
						&& !entity.getMsg().endsWith(".jpeg") && !entity.getMsg().endsWith(".png")
						&& !entity.getMsg().endsWith(".bmp") && !entity.getMsg().endsWith(".gif")) {
			        // Only text messages get a copy option. A body that starts with "<img" or
			        // "zaltetro_location:", or ends with .amr, .jpg, .jpeg, .png, .bmp or .gif,
			        // gets the delete-only dialog in the else branch.
			        builder = new AlertDialog.Builder(KFMUCChatActivity.this)
			        .setMessage("请选择操作")
			          .setPositiveButton("复制内容", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							KFMUCChatEntity en = (KFMUCChatEntity)messages.get(position);
							
							//复制内容
							ClipboardManager cmb = (ClipboardManager) 
									KFMUCChatActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
							// Copies the entity's message text, looked up again by position when
							// the button is pressed.
							cmb.setText(en.getMsg());
							
							
						}
					})				
					.setNeutralButton("删除内容", new DialogInterface.OnClickListener() {
						
			    		public void onClick(DialogInterface dialog, int which) {
			    			KFMUCChatEntity en = (KFMUCChatEntity)messages.get(position);
			    			// Deletes the database row by the entity's id first, then drops the
			    			// entity from the in-memory list and refreshes, so list and store stay
			    			// in step. The position must still point at the same entity when this
			    			// runs.
			    			ChatMessageDao.getInstance(getApplicationContext()).deleteMessage(en.getId());
			    			messages.remove(position);
			    			
			    			messageAdapter.notifyDataSetChanged();
			    			
			    		}
			    	});
				} else {
					builder = new AlertDialog.Builder(KFMUCChatActivity.this)
					.setMessage("请选择操作")
					.setPositiveButton("删除内容", new DialogInterface.OnClickListener() {
						
			    		public void onClick(DialogInterface dialog, int which) {
			    			KFMUCChatEntity en = (KFMUCChatEntity)messages.get(position);
			    			ChatMessageDao.getInstance(getApplicationContext()).deleteMessage(en.getId());
			    			messages.remove(position);
			    			
			    			messageAdapter.notifyDataSetChanged();
			    			
			    		}
			    	});
				}
		        
		        builder.setNegativeButton("取消", null)
		        .create().show();
				
				// Returning false leaves the long click unconsumed.
				return false;
			}
        	
        });
    	
        
        
        //切换语音留言 文字对话
    	modeSwitch.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				
				// Switching from voice mode back to text shows the keyboard, focuses the input,
				// swaps the hold-to-talk button for the text bar and sets the text-mode icon.
				if(voiceMode == true){
					//显示键盘
					toggleKeyboard(true);
					inputEdit.setFocusableInTouchMode(true);
					inputEdit.requestFocus();
					
					recordButton.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					
					voiceMode = false;
					
					modeSwitch.setImageResource(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_chatting_setmode_msg_btn"));
					
					
				}else{
					//隐藏键盘
					toggleKeyboard(false);
					
					// Also hides the emoji pager, since the text bar it feeds is being replaced by
					// the hold-to-talk button.
					if(facePager.isShown()){
						facePager.setVisibility(View.GONE);//隐藏表情
					}					
					
					recordButton.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
					
					modeSwitch.setImageResource(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_chatting_setmode_voice_btn"));
					
					voiceMode = true;
				}
			}
    		
    	});
    		
    	recordButton.setOnTouchListener(new OnTouchListener(){
    		
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the view's own handling; press-and-hold
				// recording itself is handled in the activity's onTouchEvent.
				return false;
			}
    		
    	});
    }
    
    
    /**
     * Keeps the page-indicator dots in step with the emoji pager and fills pages 1 and 2 when they
     * are selected; the grid on page 0 is filled once in initFaceGrids.
     */
    class GuidePageChangeListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * Each visit to page 1 or 2 builds a fresh 24-item adapter and click listener for that
		 * page's grid. Those grids therefore have content only after their page has been selected
		 * at least once.
		 */
		public void onPageSelected(int pos) {
			switch(pos)
			{
				case 0:
					pageDot0.setImageDrawable(KFMUCChatActivity.this.getResources().getDrawable(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_page_focused")));
					pageDot1.setImageDrawable(KFMUCChatActivity.this.getResources().getDrawable(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_page_unfocused")));
					break;
				
				case 1:
					pageDot1.setImageDrawable(KFMUCChatActivity.this.getResources().getDrawable(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_page_focused")));
					pageDot0.setImageDrawable(KFMUCChatActivity.this.getResources().getDrawable(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_page_unfocused")));
					pageDot2.setImageDrawable(KFMUCChatActivity.this.getResources().getDrawable(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_page_unfocused")));
					
					//表情
					List<Map<String, Object>> data2 = new ArrayList<Map<String, Object>>();
					// The bound of 24 must match the length of faceIcons2, the 24-entry array
					// built in onCreate; a shorter array would throw here.
					for (int j = 0; j < 24; j++) {
						Map<String, Object> map = new HashMap<String, Object>();
			    		map.put("image", faceIcons2[j]);
			    		data2.add(map);
					}
					
					SimpleAdapter simpleAdapter = new SimpleAdapter(KFMUCChatActivity.this, data2,
			    			KFResUtil.getResofR(KFMUCChatActivity.this).getLayout("zaltetro_singleexpression"), 
			    			new String[] {"image"}, 
			    			new int[] {KFResUtil.getResofR(KFMUCChatActivity.this).getId("image")});
			    	faceGrid2.setAdapter(simpleAdapter);
			    	faceGrid2.setOnItemClickListener(new OnItemClickListener() {
		
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							// The icon index is the position modulo the array length, which with
							// 24 cells and 24 icons equals the position itself.
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(),faceIcons2[position % faceIcons2.length]);
							ImageSpan imageSpan = new ImageSpan(KFMUCChatActivity.this, bitmap);
							// Strips the first and last character of the expression name and puts
							// one image span across the rest. The span end, name length minus 2,
							// equals the stripped string's length. For a 6-character name the text
							// is characters 1 to 4 and the span covers 0 to 4. The plain text
							// stays in the EditText, and that is what sendMessage reads.
							String str = faceNames2[position].substring(1, faceNames2[position].length() - 1);
							SpannableString spannableString = new SpannableString(str);
							spannableString.setSpan(imageSpan, 0, faceNames2[position].length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
							inputEdit.append(spannableString);
						}
			    	});
					
					break;
				
				case 2:
					pageDot2.setImageDrawable(KFMUCChatActivity.this.getResources().getDrawable(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_page_focused")));
					pageDot1.setImageDrawable(KFMUCChatActivity.this.getResources().getDrawable(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_page_unfocused")));
					pageDot0.setImageDrawable(KFMUCChatActivity.this.getResources().getDrawable(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_page_unfocused")));
					
					//表情
					List<Map<String, Object>> data3 = new ArrayList<Map<String, Object>>();
					for (int j = 0; j < 24; j++) {
						Map<String, Object> map = new HashMap<String, Object>();
			    		map.put("image", faceIcons3[j]);
			    		data3.add(map);
					}
					
					SimpleAdapter simpleAdapter3 = new SimpleAdapter(KFMUCChatActivity.this, data3,
			    			KFResUtil.getResofR(KFMUCChatActivity.this).getLayout("zaltetro_singleexpression"), 
			    			new String[] {"image"}, 
			    			new int[] {KFResUtil.getResofR(KFMUCChatActivity.this).getId("image")});
			    	faceGrid3.setAdapter(simpleAdapter3);
			    	faceGrid3.setOnItemClickListener(new OnItemClickListener() {
		
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							// Same icon and name handling as on page 1, against faceIcons3 and
							// faceNames3.
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(),faceIcons3[position % faceIcons3.length]);
							ImageSpan imageSpan = new ImageSpan(KFMUCChatActivity.this, bitmap);
							String str = faceNames3[position].substring(1, faceNames3[position].length() - 1);
							SpannableString spannableString = new SpannableString(str);
							spannableString.setSpan(imageSpan, 0, faceNames3[position].length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
							inputEdit.append(spannableString);
						}
			    	});
					
					break;
					
				default:
					break;
			}
		}
	}

    
    /**
     * Removes both pending callbacks before stopping, so the amplitude loop cannot poll the
     * recorder after it stops. It then resets the recorder and shows the lowest volume icon, ready
     * for the next clip.
     */
    final void stopRecording() {
        handler.removeCallbacks(stopRecordingRunnable);   
        handler.removeCallbacks(amplitudeRunnable);
        recorder.stop();
        
        recorder.reset();
        
        volumeIcon.setImageResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_amp1"));
    }
    
    /**
     * Registers a receiver for storage eject, unmount and mount broadcasts, at most once. These
     * broadcasts carry file URIs, so the filter needs the "file" data scheme to match them. Any of
     * them clears sampleInterrupted and resets the recorder, and onDestroy unregisters the
     * receiver.
     */
    private void registerStorageReceiver() {
        if (storageReceiver == null) {
            storageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    sampleInterrupted = false;
                    recorder.reset();
                }
            };
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            iFilter.addDataScheme("file");
            registerReceiver(storageReceiver, iFilter);
        }
    }
    //////////////////end of 录音部分
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_mucchat"));
		
		/***
		 * 录音相关
		 */
		
		newMsgPlayer=MediaPlayer.create(this,KFResUtil.getResofR(this).getRaw("zaltetro_newmsg"));  
		// Playback completion comes back to this activity, whose onCompletion does nothing.
		newMsgPlayer.setOnCompletionListener(this);  
		
		// The recorder reports state changes and errors to onStateChanged and onError, which only
		// log them.
		recorder = new KFRecorder(this); //new a soundRecorder
        recorder.setOnStateChangedListener(this); 
        
        recorderReceiver = new RecorderReceiver(); //new a BroadcastReceiver
        
        timeCalculator = new KFRemainingTimeCalculator();
        
        registerStorageReceiver();
        
        // Restores the bundle that onSaveInstanceState writes under "recorder_state". The bundle
        // is absent when no sample was recorded, and then the defaults stay.
        if (null != savedInstanceState) {
        	Bundle state = savedInstanceState.getBundle("recorder_state");
            if (null != state) {
            	recorder.restoreState(state);
                sampleInterrupted =
                         state.getBoolean("sample_interrupted", false);
                maxBytes = state.getLong("max_file_size", -1);
            }
        }
        
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
       
        // amrIntent is only set by parseIntent, which runs from onNewIntent, so on a fresh create
        // this check sees false.
        if(amrIntent) {
            recorder.reset();
        }
        /**********end of 录音********************************/
        
        settingsManager = KFSettingsManager.getSettingsManager(this);
        
        // Views are looked up by resource name through KFResUtil, so each name must exist in the
        // layout set above or findViewById returns null.
        sendButton = (Button) findViewById(KFResUtil.getResofR(this).getId("btn_send"));
        sendButton.setOnClickListener(this);
        
        backButton = (Button) findViewById(KFResUtil.getResofR(this).getId("btn_back"));
        backButton.setOnClickListener(this);
    
        titleView = (TextView) findViewById(KFResUtil.getResofR(this).getId("chat_name"));
        
        inputEdit = (EditText) findViewById(KFResUtil.getResofR(this).getId("et_sendmessage"));
        
        messageList=(ListView)findViewById(KFResUtil.getResofR(this).getId("listview"));
        
        //注册长按listview 时弹出删除对话框事件
        messageList.setOnItemLongClickListener(new OnItemLongClickListener(){
			// bindListeners, which runs at the end of onCreate, sets its own long-press listener
			// on this list, and that listener replaces this one.
			public boolean onItemLongClick(AdapterView parent, View v, int index,
					long id) {
				
				new AlertDialog.Builder(KFMUCChatActivity.this)                                
			    .setMessage("确定要删除此条消息？")                  
			    .setPositiveButton("确定", new DialogInterface.OnClickListener() {                
			    	public void onClick(DialogInterface dialog, int which) {    
			    	}                
			    })                
			    .setNegativeButton("取消", null)                
			    .create().show();
				
				
				return false;
			}
        	
        });
        
        rightButton = (ImageButton) findViewById(KFResUtil.getResofR(this).getId("right_btn"));
        rightButton.setOnClickListener(this);
        
        // Its click listener is replaced by the mode toggle in bindListeners; onClick has no
        // branch for this id.
        modeSwitch = (ImageView)findViewById(KFResUtil.getResofR(this).getId("ivPopUp")); //设置按键
        modeSwitch.setOnClickListener(this);
        
        volumeIcon = (ImageView)findViewById(KFResUtil.getResofR(this).getId("volume"));
               
        
        voicePopup = (View)findViewById(KFResUtil.getResofR(this).getId("rcChat_popup"));
        
        recordMicIcon = (ImageView)findViewById(KFResUtil.getResofR(this).getId("img1"));
        
        cancelIcon = (ImageView)findViewById(KFResUtil.getResofR(this).getId("sc_img1"));
        
        deleteLayout = (LinearLayout)findViewById(KFResUtil.getResofR(this).getId("del_re"));
        
        recordingHint = (LinearLayout)findViewById(KFResUtil.getResofR(this).getId("voice_rcd_hint_rcding"));
        
        loadingHint = (LinearLayout)findViewById(KFResUtil.getResofR(this).getId("voice_rcd_hint_loading"));
        
        tooShortHint = (LinearLayout)findViewById(KFResUtil.getResofR(this).getId("voice_rcd_hint_tooshort"));
        
        tooLongHint = (LinearLayout)findViewById(KFResUtil.getResofR(this).getId("voice_rcd_hint_toolong"));
        
        recordButton = (TextView)findViewById(KFResUtil.getResofR(this).getId("btn_rcd"));
        
        bottomLayout = (RelativeLayout)findViewById(KFResUtil.getResofR(this).getId("btn_bottom"));
        
        typeSelectNormalView = (ImageView)findViewById(KFResUtil.getResofR(this).getId("type_select_normal_btn"));
        typeSelectNormalView.setOnClickListener(this);
        
        typeSelectFocusedView = (ImageView)findViewById(KFResUtil.getResofR(this).getId("type_select_focused_btn"));
        typeSelectFocusedView.setOnClickListener(this);
        
        emojiButton = (ImageView)findViewById(KFResUtil.getResofR(this).getId("chatting_biaoqing_btn"));
        emojiButton.setOnClickListener(this);
        
        pictureButton = (ImageView)findViewById(KFResUtil.getResofR(this).getId("chatting_picture_btn"));
        pictureButton.setOnClickListener(this);
        
        extendFunsLayout = (LinearLayout)findViewById(KFResUtil.getResofR(this).getId("extendFuns_select"));
        
        pageSelectLayout = (LinearLayout)findViewById(KFResUtil.getResofR(this).getId("page_select"));
        
        pageDot0 = (ImageView)findViewById(KFResUtil.getResofR(this).getId("page0_select"));
        pageDot1 = (ImageView)findViewById(KFResUtil.getResofR(this).getId("page1_select"));
        pageDot2 = (ImageView)findViewById(KFResUtil.getResofR(this).getId("page2_select"));
        
        // All three page dots start hidden; GuidePageChangeListener only changes their images.
        pageDot0.setVisibility(View.GONE);
        pageDot1.setVisibility(View.GONE);
        pageDot2.setVisibility(View.GONE);
        
        /**********表情资源*************************************/
        faceDrawables1 = new int[]{
        		KFResUtil.getResofR(this).getDrawable("zaltetro_f000")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f001")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f002")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f003")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f004")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f005")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f006")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f007")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f008")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f009")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f010")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f011")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f012")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f013")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f014")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f015")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f016")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f017")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f018")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f019")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f020")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f021")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f022")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f023")
        		};
        
        // Each face array holds 24 drawable ids, one per grid cell: page 2 takes f024 to f047 and
        // page 3 takes f048 to f071.
        faceDrawables2 = new int[]{
        		KFResUtil.getResofR(this).getDrawable("zaltetro_f024")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f025")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f026")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f027")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f028")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f029")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f030")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f031")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f032")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f033")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f034")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f035")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f036")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f037")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f038")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f039")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f040")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f041")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f042")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f043")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f044")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f045")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f046")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f047")
        		};
        
        faceDrawables3 = new int[]{
        		KFResUtil.getResofR(this).getDrawable("zaltetro_f048")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f049")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f050")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f051")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f052")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f053")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f054")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f055")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f056")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f057")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f058")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f059")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f060")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f061")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f062")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f063")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f064")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f065")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f066")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f067")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f068")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f069")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f070")
        		,KFResUtil.getResofR(this).getDrawable("zaltetro_f071")
        		};
        
        // The icon arrays are the same arrays as the drawable arrays. Each name array from
        // KFExpressions must line up index for index with its icons.
        faceIcons1 = faceDrawables1;
    	faceNames1 = KFExpressions.expressionImgNames;
    	
    	faceIcons2 = faceDrawables2;
    	faceNames2 = KFExpressions.expressionImgNames1;
    	
    	faceIcons3 = faceDrawables3;
    	faceNames3 = KFExpressions.expressionImgNames2;
        
        // The pager must be found before initFaceGrids runs, because that method sets the pager's
        // adapter.
        facePager = (ViewPager)findViewById(KFResUtil.getResofR(this).getId("viewpager"));
        
        //设置表情
        initFaceGrids();
        
        bindListeners();
    }

	@Override
	public void onCompletion(MediaPlayer arg0) {
		
	}

	@Override
	public void onStateChanged(int state) {
		KFSLog.d(""+state);
	}

	@Override
	public void onError(int error) {
		KFSLog.d(error+"");
	}
	
	@Override
	public void onClick(View v) {
		// Each id is resolved by name at the moment of the click and compared with the clicked
		// view's id.
		if(v.getId() == KFResUtil.getResofR(this).getId("btn_back")){
			finish();
		}
		else if(v.getId() == KFResUtil.getResofR(this).getId("btn_send")){
			sendMessage();
		}
		else if(v.getId() == KFResUtil.getResofR(this).getId("right_btn")){
			openProfile();
		}	
		else if(v.getId() == KFResUtil.getResofR(this).getId("type_select_normal_btn")){
			//展开拓展功能
			toggleKeyboard(false);
			
			// Opening the extension panel hides the keyboard and swaps the normal selector icon
			// for the focused one. The focused-icon branch below reverses this and also hides the
			// emoji pager.
			typeSelectNormalView.setVisibility(View.GONE);
			typeSelectFocusedView.setVisibility(View.VISIBLE);
			
			extendFunsLayout.setVisibility(View.VISIBLE);
			
			
		}	
		else if(v.getId() == KFResUtil.getResofR(this).getId("type_select_focused_btn")){
			//收起拓展功能
			toggleKeyboard(true);
			
			typeSelectNormalView.setVisibility(View.VISIBLE);
			typeSelectFocusedView.setVisibility(View.GONE);
			
			facePager.setVisibility(View.GONE);
			
			extendFunsLayout.setVisibility(View.GONE);//拓展功能关闭
			
		}
		else if(v.getId() == KFResUtil.getResofR(this).getId("chatting_biaoqing_btn")){
			//点击表情按钮
			toggleKeyboard(false);
			
			// The emoji panel replaces the extension panel. If voice mode is on, it also switches
			// back to text input, repeating the text-mode steps of the mode toggle without showing
			// the keyboard.
			extendFunsLayout.setVisibility(View.GONE);
			
			facePager.setVisibility(View.VISIBLE);
			pageSelectLayout.setVisibility(View.VISIBLE);//显示表情
			
			
			if(voiceMode == true){
				//切回文字输入
				
				inputEdit.setFocusableInTouchMode(true);
				inputEdit.requestFocus();
				
				recordButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				
				voiceMode = false;
				
				modeSwitch.setImageResource(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_chatting_setmode_msg_btn"));		
				
			}
		}
		else if(v.getId() == KFResUtil.getResofR(this).getId("chatting_picture_btn")){
			//点击图片按钮
			Intent intent = new Intent(KFMUCChatActivity.this, KFSelectPicActivity.class);
			// Request code 2 lands in the default branch of onActivityResult, which uploads the
			// returned photo.
			startActivityForResult(intent, 2);
			
		}
		
	}
	
	/**
	 * Sends only when the XMPP connection is up and the input box is non-empty; text made only of
	 * spaces still counts as non-empty. A toast duration of 0 is the short duration.
	 */
	protected void sendMessage() {
		if (!XmppBuddies.isConnected()) {
			Toast.makeText(this, "离线状态,发送失败", 0).show();
			return;
		}		
		String content=inputEdit.getText().toString();
		if(!"".equals(content))
		{
			String msg = content;
			// The text sent to the room is passed through KFExpressionUtil.faceToCN first. The
			// copy stored locally and shown in the list below is the unconverted input text.
			msg = KFExpressionUtil.faceToCN(msg);
			KFTools.send(msg, groupJid, "groupchat", this);
			
			String message = inputEdit.getText().toString();
		
			// The flag 1 here and setSend(1) below mark the row as sent by this user; incoming
			// room messages get 0 in messageReceiver.
			ChatMessageDao.getInstance(getApplicationContext()).insertMessage(groupJid, settingsManager.getUsername(), message, 1);
			
			KFMUCChatEntity en = new KFMUCChatEntity();
	    	en.setTime(KFUtils.getDate());
	    	en.setSend(1);
	    	en.setMsg(message); 
	    	messages.add(en);
	    	
	    	messageAdapter.notifyDataSetChanged();
	    	inputEdit.setText("");
	    	// Scrolls to the last row so the new message is visible, as is also done after loading
	    	// and after each received message.
	    	messageList.setSelection(messageList.getCount()-1);

		}
		else
		{			
			Toast.makeText(this, "消息内容不能为空", 0).show();
		}
		
	 	
	}
	
	/**
	 * Request code 1 comes from openProfile. There, RESULT_OK copies the returned "result" string
	 * into the input box, result code 1 asks to clear this room's history (database first, then
	 * the list), and other result codes do nothing. Any other request code, including 2 from the
	 * picture button, needs RESULT_OK and a "photo_path" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
        switch (requestCode) {    
        case 1:    
            switch (resultCode) {    
            case Activity.RESULT_OK:    
                Bundle bundle = intent.getExtras();    
                String result = bundle.getString("result");    
                inputEdit.setText(result);    
                break;   
            case 1:    
                new AlertDialog.Builder(this)                                
                .setMessage("确认清空聊天记录?")                  
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {                
                	public void onClick(DialogInterface dialog, int which) { 
                		ChatMessageDao.getInstance(getApplicationContext()).deleteAllMessages(groupJid);                       
                		messages.clear();
                		messageAdapter.notifyDataSetChanged();
                	}                
                })                
                .setNegativeButton("取消", null)                
                .create().show();               
                break;   
            }    
            break;  
        default:     
        	// Any result other than OK, such as a cancelled picker, returns without reading the
        	// intent.
        	if (resultCode != Activity.RESULT_OK) return; 
        	
        	Bundle bundle = intent.getExtras();    
            photoPath = bundle.getString("photo_path");
            KFSLog.d(photoPath);
            
            File f = new File(photoPath);
            // An existing file is uploaded in the background by KFNetworkUtils.UploadImageTask as
            // a groupchat image from this user to the room; a missing file only shows a toast.
            if(f.exists())
            {
        		//===============向服务器发送图片===========//
        		KFNetworkUtils httputils = new KFNetworkUtils();
        		KFNetworkUtils.UploadImageTask task = httputils.new UploadImageTask(this, settingsManager.getUsername(), groupJid, "groupchat");
        		task.execute(photoPath);
            }
            else
            {
            	KFMainService.displayToast("file not exists", null, false);
            }
            
            break;
        }    
    } 
	
	/**
	 * chatName is filled in onResume, so this passes the current room's name. Request code 1
	 * routes the reply to the first branch of onActivityResult.
	 */
	protected void openProfile() {
		Intent intent = new Intent(this, KFMUCProfileActivity.class);
		intent.putExtra("chatName", this.chatName);
		startActivityForResult(intent, 1);
		
	}
	
	/**
	 * Inflates the three face grids, fills only the first with its 24 icons and tap handler, and
	 * hands all three to the pager in order. The other two grids are filled by
	 * GuidePageChangeListener when their page is selected.
	 */
	private void initFaceGrids()
	{
		LayoutInflater mInflater = LayoutInflater.from(this);
		faceViews = new ArrayList<View>();
		
		/*************表情1***********************************/
		faceGrid1 = (GridView)mInflater.inflate(KFResUtil.getResofR(this).getLayout("zaltetro_face_grid1"), null);  
    	 
    	 
    	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    	for (int j = 0; j < 24; j++) {
    		Map<String, Object> map = new HashMap<String, Object>();
    		map.put("image", faceIcons1[j]);
    		data.add(map);
    	}
    	
    	SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
    			KFResUtil.getResofR(this).getLayout("zaltetro_singleexpression"), 
    			new String[] {"image"}, 
    			new int[] {KFResUtil.getResofR(this).getId("image")});
    	
    	faceGrid1.setAdapter(simpleAdapter);
    	faceGrid1.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),faceIcons1[position % faceIcons1.length]);
				ImageSpan imageSpan = new ImageSpan(KFMUCChatActivity.this, bitmap);
				String str = faceNames1[position].substring(1, faceNames1[position].length() - 1);
				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(imageSpan, 0, faceNames1[position].length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				inputEdit.append(spannableString);
			}
    		
    	});
    	
        
        /**************表情2*******************************************/
        faceGrid2 = (GridView)mInflater.inflate(KFResUtil.getResofR(this).getLayout("zaltetro_face_grid2"), null);  
        
        /**************表情3******************************************/
        faceGrid3 = (GridView)mInflater.inflate(KFResUtil.getResofR(this).getLayout("zaltetro_face_grid3"), null);  
        
        
        faceViews.add(faceGrid1);
        faceViews.add(faceGrid2);
        faceViews.add(faceGrid3);
        
        // The pages are the grid views themselves, held in faceViews. isViewFromObject therefore
        // compares by identity, and instantiateItem returns the same view it added.
        PagerAdapter mPagerAdapter = new PagerAdapter(){  
        	  
            @Override  
            public int getCount() {  
                return faceViews.size();  
            }  
                      
            @Override  
            public boolean isViewFromObject(View view, Object obj) {  
                return view==obj;  
            }  
           
            @Override  
            public void destroyItem(View container, int position, Object object) {  
                ((ViewPager)container).removeView((View)faceViews.get(position));  
            }  
              
            @Override  
            public Object instantiateItem(View container, int position) {  
                ((ViewPager)container).addView((View)faceViews.get(position));  
                return faceViews.get(position);  
            }  
        };  
        
    	facePager.setAdapter(mPagerAdapter);
        facePager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	/***
	 * 显示/隐藏键盘
	 * @param show
	 */
	private void toggleKeyboard(boolean show)
	{				
		// Showing uses toggleSoftInput, which flips the keyboard's current state instead of
		// forcing it open, so a call while the keyboard is already up hides it. Hiding uses the
		// decor view's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (show) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);	
		} else {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	
	/**
	 * Starts recording under the voiceFileName field and schedules the first volume update 300 ms
	 * later. amplitudeRunnable then reposts itself until stopRecording or onPause removes it.
	 */
	private void startVoiceRecording(String path) 
	{
		//开始录音
		startRecording(voiceFileName);		
		
		handler.postDelayed(amplitudeRunnable, 100*3); //实时更新音量
	}
	
	/**
	 * Refuses to record when external storage is not mounted or the disk space check fails; in
	 * those cases it sets sampleInterrupted and shows the matching string. Otherwise it pauses
	 * music and starts an AMR-NB recording to name plus ".amr" under the byte limit.
	 */
	private void startRecording(String name) {  
        timeCalculator.reset();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sampleInterrupted = true;
            errorMessage = getResources().getString(KFResUtil.getResofR(this).getString("zaltetro_insert_sd_card"));
            KFMainService.displayToast(errorMessage, null, false);
        } else if (!timeCalculator.diskSpaceAvailable()) {
            sampleInterrupted = true;
            errorMessage = getResources().getString(KFResUtil.getResofR(this).getString("zaltetro_storage_is_full"));
            KFMainService.displayToast(errorMessage, null, false);
        } else {
            pauseMusicPlayback();
            // Only AMR output is accepted; any other mime type throws before recording starts.
            if (!"audio/amr".equals(recordMimeType)) {
                throw new IllegalArgumentException("Invalid output file type requested");
            }
            // The calculator is given the AMR bit rate, and also the sample file and the limit
            // when a byte limit exists.
            timeCalculator.setBitRate(BITRATE_AMR);
            recorder.startRecording(MediaRecorder.OutputFormat.AMR_NB,
                                          name, ".amr", false, maxBytes);
            if (maxBytes != -1) {
                timeCalculator.setFileSizeLimit(
                        recorder.sampleFile(), maxBytes);
            }
        }
    }

    /**
     * Saves nothing when the recorder has no sample. Otherwise it stores the recorder state
     * (skipped while the state is 1), the interrupted flag and the byte limit, under the keys that
     * onCreate reads back.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (recorder.sampleLength() == 0) {
            return;
        }
        Bundle recorderState = new Bundle();
        if (recorder.state() != 1) {
            recorder.saveState(recorderState);
        }
        recorderState.putBoolean("sample_interrupted", sampleInterrupted);
        recorderState.putLong("max_file_size", maxBytes);
        outState.putBundle("recorder_state", recorderState);
    }

    protected void onPause() {
        // The recorder is stopped and the recorder service notification cancelled when its state
        // is not 1, when the intent asked for AMR, or when a byte limit exists.
        if ((recorder.state() != 1) ||
            amrIntent || (maxBytes != -1)) {
        	recorder.stop();
        	/**
        	 *  Cancel the pending notification.
        	 */
        	NotificationManager notificationManager = (NotificationManager) 
                    getSystemService(Context.NOTIFICATION_SERVICE);  
            notificationManager.cancel(KFRecorderService.NOTIFICATION_ID);
        }
        /**
         * Unregister for the service recording event(s).
         */
        if (null != recorderReceiver) {
            // Pairs with the registration in onResume, which always runs before onPause.
            unregisterReceiver(recorderReceiver);
        }

        wasPaused = true;
        
        // Stops the volume polling; onResume restarts it if recordState is still 2.
        handler.removeCallbacks(amplitudeRunnable);
        
        // While the service is recording, it is sent action_type 3 here, and onResume sends 4 when
        // the screen returns.
        if(KFRecorderService.isRecording()){
        	//当前正在录制状态
        	Intent intent = new Intent(this,KFRecorderService.class);
    		intent.putExtra("action_type", 3);
    		startService(intent);
        }
        
        super.onPause();
    }

    /**
     * Rebuilds the room state on every resume, including after onNewIntent, from the current
     * intent's "groupjid" extra.
     */
    protected void onResume() {
        super.onResume();
        
                
        Intent intent = getIntent();
        groupJid = intent.getStringExtra("groupjid");
        
        // parseBareAddress drops the resource after the slash and parseName keeps the part before
        // the @. A JID of the form local@domain/resource therefore gives groupJid local@domain and
        // roomName local.
        groupJid = StringUtils.parseBareAddress(groupJid);
        
        KFSLog.d(groupJid);
        
        roomName = StringUtils.parseName(groupJid);   
        
        /**
         * 设置title
         */
        titleView.setText(roomName);
        // Three fixed room JIDs get display titles in place of the room name.
        if(groupJid.equals("product@conference.chat.example")){
        	titleView.setText("示例产品讨论群");
        }
        else if(groupJid.equals("bug@conference.chat.example")){
        	titleView.setText("示例bug反馈群");
        }
        else if(groupJid.equals("other@conference.chat.example")){
        	titleView.setText("其他话题群");
        }
        
        chatName = roomName;
		
		// History is reloaded and a new adapter bound on each resume, replacing the list that
		// earlier sends and received messages appended to.
		messages = ChatMessageDao.getInstance(this).getMessages(groupJid);		
		
		messageAdapter = new MucChatAdapter(this, messages);
		messageList.setAdapter(messageAdapter);
		messageList.setSelection(messageList.getCount()-1);
		
		// Clears the counter that KFConversationHelper keeps for this room, now that its messages
		// are on screen.
		KFConversationHelper.getConversationHelper(getApplicationContext()).clearCount(groupJid);
		
		/************录音部分*****************************************/
		 if(wasPaused && !TextUtils.equals("audio/amr", recordMimeType)) {
	            recorder.reset();

	            recordMimeType = "audio/amr";
	        }

	        wasPaused = false;

	        // A recorder that cannot sync its state with the service is reset.
	        if (!recorder.syncStateWithService()) {
	            recorder.reset();
	        }

	        // In state 1 the sample file must carry the extension of the current mime type, here
	        // ".amr", or the recorder is reset; if it does, the calculator gets the matching bit
	        // rate. In any other state, a sample file that no longer exists on disk triggers a
	        // reset.
	        if (1 == recorder.state()) {
	            String mime = "audio/amr".equals(
	                    recordMimeType)? ".amr" : ".3gpp";
	            if (!recorder.sampleFile().getName().endsWith(mime)) {
	                recorder.reset();
	            } else {
	                if ("audio/amr".equals(recordMimeType)) {
	                    timeCalculator.setBitRate(BITRATE_AMR);
	                } else if ("audio/3gpp".equals(recordMimeType)) {
	                    timeCalculator.setBitRate(BITRATE_3GPP);
	                }
	            }
	        } else {
	            File sampleFile = recorder.sampleFile();
	            if (null != sampleFile && !sampleFile.exists()) {
	                recorder.reset();
	            }
	        }
	        
	        /**
	         * Register for any service record and play state changes.
	         * Needed to pick up on any recording in progress using
	         * service events.
	         */
	        IntentFilter iFilter = new IntentFilter();
	        // Receives recording status broadcasts, handled by RecorderReceiver, while the screen
	        // is in front.
	        iFilter.addAction("com.android.soundrecorder.broadcast");
	        registerReceiver(recorderReceiver, iFilter);
	        
	        // Resumes volume polling if a hold-to-talk recording was under way when the screen
	        // paused.
	        if (recordState == 2) {
	            handler.postDelayed(amplitudeRunnable, 100*3); //实时更新音量
	        }
	        
	        if(KFRecorderService.isRecording()){
	        	//当前正在录制状态
	        	Intent i = new Intent(this,KFRecorderService.class);
	    		i.putExtra("action_type", 4);
	    		startService(i);
	        }
	        
	        /**********end of 录音********************************/
        
		
	}
	
	/**
	 * setIntent makes the onResume that follows read the new room's "groupjid". The recorder is
	 * reset when the new intent is an AMR request or the AMR flag changed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {		
		super.onNewIntent(intent);
		setIntent(intent);
		
		boolean oldAmrIntent = amrIntent;
        parseIntent(intent);
		
		if(amrIntent || oldAmrIntent != amrIntent) {
			recorder.reset();
        }
	}
	
	/**
	 * Mirrors recorder service broadcasts into the recorder. An "is_recording" extra sets state 1
	 * when true and 0 when false; otherwise an "error_code" extra is passed to setError; a
	 * broadcast with neither is ignored.
	 */
	private class RecorderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("is_recording")) {
                boolean recording =
                     intent.getBooleanExtra("is_recording", false);
                recorder.setState(recording? 1 : 0);
            } else if (intent.hasExtra("error_code")) {
                int error = intent.getIntExtra("error_code", 0);
                recorder.setError(error);
            }
        }
    }	
	
	 @Override
		protected void onStart() {		 
			super.onStart();			
			// messageReceiver is registered here and unregistered in onStop, so live messages are
			// shown only while the activity is started. The pair must stay balanced, because
			// unregisterReceiver throws for a receiver that is not registered.
			IntentFilter filter = new IntentFilter("com.zaltetro.lib.action.MESSAGE_RECEIVED");
			registerReceiver(messageReceiver, filter);
			
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			
			unregisterReceiver(messageReceiver);
		}	
	
		/**
		 * Sorts each received message. A "groupchat" message whose bare sender is this room is
		 * shown as incoming with its nick; a message whose full sender equals this user's username
		 * is shown as sent; anything else only vibrates.
		 */
		private BroadcastReceiver messageReceiver = new BroadcastReceiver(){
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String fullFrom = intent.getStringExtra("from");
				String from = StringUtils.parseBareAddress(fullFrom);
				String message = intent.getStringExtra("body");
				String nick = intent.getStringExtra("nick");
				
				/**
				 * xmpp协议类型
				 */
				String type = intent.getStringExtra("type"); //xmpp msg type

				KFSLog.d("body:"+message+" from:"+from);
				
				//处理消息
				KFMUCChatEntity en;
				// Room messages are matched on the bare address, so the resource part of the
				// sender does not affect the match; the nick comes from the separate "nick" extra.
				if(groupJid.equals(from) && type.equals("groupchat"))
				{
					//收到群聊消息
					en = new KFMUCChatEntity();
					en.setTime(KFUtils.getDate());    
					en.setNick(nick);
					en.setSend(0);
				}
				else if(fullFrom.equals((settingsManager.getUsername())))
				{					
					//收到自己消息
					en = new KFMUCChatEntity();
					en.setTime(KFUtils.getDate());
					en.setSend(1);
				}
				else
				{
					//其他消息，震动提示，不作处理
					
					vibrator = (Vibrator) KFMUCChatActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
					// Waits 100 ms, then vibrates for 400 ms once; the repeat index -1 means no
					// repeat.
					long pattern[] = {100,400};
					vibrator.vibrate(pattern, -1);
					return;
				}
				en.setMsg(message); 
				messages.add(en);   
				messageAdapter.notifyDataSetChanged();
				messageList.setSelection(messageList.getCount()-1);
			}};
			
			/**
			 * Drives hold-to-talk in voice mode from touches that reach the activity. A press
			 * while idle starts recording; a release while recording cancels, rejects or sends the
			 * clip; every event updates the slide-to-cancel area. Positions are compared in window
			 * coordinates from getLocationInWindow.
			 */
			@Override  
		    public boolean onTouchEvent(MotionEvent event) {  
				if(voiceMode){
					int[] location = new int[2];  
					recordButton.getLocationInWindow(location);  //获取在当前窗口内的绝对坐标
					int ydownX = location[0]; 
					int ydownY = location[1];
				
					int[] del_location = new int[2];
					deleteLayout.getLocationInWindow(del_location);
					int del_X = del_location[0];
					int del_Y = del_location[1];			
				
					// A press starts recording only when idle and below and to the right of the
					// record button's top-left corner. The hint switches from loading to recording
					// after 300 ms, unless a too-short result was shown in between.
					if(event.getAction() == MotionEvent.ACTION_DOWN && recordState == 1) {  					
						if(event.getY() > ydownY && event.getX() > ydownX){
							
							recordButton.setBackgroundResource(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_voice_rcd_btn_pressed"));
							voicePopup.setVisibility(View.VISIBLE);	
						    loadingHint.setVisibility(View.VISIBLE);
			        		recordingHint.setVisibility(View.GONE);
			        		
			        		tooShortHint.setVisibility(View.GONE);
			        		tooLongHint.setVisibility(View.GONE);
			        		
			        		handler.postDelayed(new Runnable(){

								public void run() {
									if(!tooShort){
										loadingHint.setVisibility(View.GONE);
				        				recordingHint.setVisibility(View.VISIBLE);
									}					        					        			
								}
			        			
			        		}, 300);
			        		
			        		recordMicIcon.setVisibility(View.VISIBLE);
							deleteLayout.setVisibility(View.GONE);
			        		
							recordStartTime = SystemClock.elapsedRealtime();          
			                // The file name is the username, "_to_", the room name and the start
			                // time, so each clip gets a new name. The ".amr" suffix is added by
			                // startRecording's extension argument and by the delete and upload
			                // paths below.
			                voiceFileName = settingsManager.getUsername() + "_to_" + chatName + "_" + recordStartTime;
			                
			                //开始录音并更新录音图标，每300毫秒更新一次
			        		startVoiceRecording(voiceFileName);	
			        		// Set only after recording has started; the release branch requires
			        		// this state.
			        		recordState = 2;
						}
					}
					else if(event.getAction() == MotionEvent.ACTION_UP && recordState == 2){
						recordButton.setBackgroundResource(KFResUtil.getResofR(this).getDrawable("zaltetro_voice_rcd_btn_nor"));
						
						// Releasing inside the delete area cancels: the recording is stopped, its
						// file removed and nothing sent.
						if(event.getY() >= del_Y && event.getY() <= del_Y + deleteLayout.getHeight() && 
							event.getX() >= del_X && event.getX() <= del_X + deleteLayout.getWidth()){
							voicePopup.setVisibility(View.GONE);
							recordMicIcon.setVisibility(View.VISIBLE);
							deleteLayout.setVisibility(View.GONE);
							
							stopRecording();
							recordState = 1;
							
							//删除音频文件
							File file = new File(KFFileUtils.getVoiceWritePath(voiceFileName+".amr"));
							if(file.exists()){
								file.delete();
							}							
						}
						else{
							
							recordingHint.setVisibility(View.GONE); //录音图标暂停
							stopRecording();
							
							recordEndTime = SystemClock.elapsedRealtime();
				        	recordState = 1; //恢复闲置状态
				                      
				            // Duration is in whole seconds by integer division. For example, 800
				            // ms gives 0 and is too short, 100900 ms gives 100 and is sent, and
				            // 101000 ms gives 101 and is too long.
				            int duration = (int)((recordEndTime - recordStartTime) / 1000); 
							
							
							if(duration < 1){
								// tooShort blocks the pending 300 ms switch from loading to
								// recording until the hint is cleared 500 ms later.
								tooShort = true;
								loadingHint.setVisibility(View.GONE);
								recordingHint.setVisibility(View.GONE);
								tooShortHint.setVisibility(View.VISIBLE);
								
								handler.postDelayed(new Runnable(){

									public void run() {
										tooShortHint.setVisibility(View.GONE);
										voicePopup.setVisibility(View.GONE);
										
										tooShort = false;
									}
									
								},500);
								
								//删除音频文件
								File file = new File(KFFileUtils.getVoiceWritePath(voiceFileName+".amr"));
								if(file.exists()){
									file.delete();
								}							
								
								// Returning here skips the slide-area update below for this event.
								return false;
							}
							
							if(duration > 100){
								loadingHint.setVisibility(View.GONE);
								recordingHint.setVisibility(View.GONE);
								tooLongHint.setVisibility(View.VISIBLE);
								
								handler.postDelayed(new Runnable(){

									public void run() {
										tooLongHint.setVisibility(View.GONE);
										voicePopup.setVisibility(View.GONE);
									}
									
								},500);
								
								//删除音频文件
								File file = new File(KFFileUtils.getVoiceWritePath(voiceFileName+".amr"));
								if(file.exists()){
									file.delete();
								}							
								
								return false;
							}
							
							voicePopup.setVisibility(View.GONE);
																
							//发送语音消息							
							KFNetworkUtils httputils = new KFNetworkUtils();
							// The upload task gets the sender, the room JID, the duration in
							// seconds as text, the file name and the groupchat type, and reads the
							// file from the voice write path.
							KFNetworkUtils.UploadFileTask task = httputils.new UploadFileTask(this, settingsManager.getUsername(), groupJid, String.valueOf(duration), voiceFileName+".amr", "groupchat");
							task.execute(KFFileUtils.getVoiceWritePath(voiceFileName+".amr"));						
						}
					}
					
					//////////////判断滑动位置
					if(event.getY() < ydownY){
						// Any event above the record button's top shows the cancel area. With the
						// finger inside that area, it is highlighted and the cancel icon animates;
						// moving back down restores the mic icon.
						Animation leftAnim = AnimationUtils.loadAnimation(KFMUCChatActivity.this,
								KFResUtil.getResofR(KFMUCChatActivity.this).getAnim("zaltetro_cancel_rc"));
						Animation rightAnim = AnimationUtils.loadAnimation(KFMUCChatActivity.this,
								KFResUtil.getResofR(KFMUCChatActivity.this).getAnim("zaltetro_cancel_rc2"));
						
						recordMicIcon.setVisibility(View.GONE);
						deleteLayout.setVisibility(View.VISIBLE);
						deleteLayout.setBackgroundResource(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_voice_rcd_cancel_bg"));
						
						if(event.getY() >= del_Y && event.getY() <= del_Y + deleteLayout.getHeight() && 
								event.getX() >= del_X && event.getX() <= del_X + deleteLayout.getWidth()){
							deleteLayout.setBackgroundResource(KFResUtil.getResofR(KFMUCChatActivity.this).getDrawable("zaltetro_voice_rcd_cancel_bg_focused"));
													
							cancelIcon.startAnimation(leftAnim);
							cancelIcon.startAnimation(rightAnim);
						}
					}
					else{
						recordMicIcon.setVisibility(View.VISIBLE);
						deleteLayout.setVisibility(View.GONE);
						deleteLayout.setBackgroundResource(0);
					}
					////////////////end of 判断滑动位置
				}
		        return super.onTouchEvent(event);  
		    }  
}
