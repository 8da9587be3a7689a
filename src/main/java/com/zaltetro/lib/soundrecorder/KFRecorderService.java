/*
 * Records microphone audio to a file with one MediaRecorder kept in a static field, so recording
 * goes on without any screen; the service instance only shows or cancels the ongoing notification.
 * That field doubles as the recording flag: it is set only after start succeeds and cleared after
 * release, and each change is broadcast.
 */
package com.zaltetro.lib.soundrecorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

/**
 * 录音服务: 持有录音机, 界面暂停时录音继续; 录音状态以 com.android.soundrecorder.broadcast 广播
 * (is_recording 或 error_code). startService 的 action_type: 3 显示录音通知, 4 取消
 */
public class KFRecorderService extends Service {

	public static final int INTERNAL_ERROR = 2;
	
	public static final int NOTIFICATION_ID = 62343234;
	
	private static MediaRecorder mediaRecorder;
	
	public static boolean isRecording() {
		return null != mediaRecorder;
	}
	
	static void startRecording(Context context, int outputFormat, String path, boolean highQuality, long maxBytes) {
		// Stopping first keeps a second start from leaving an earlier recorder running with no
		// reference to it.
		stopRecording(context);
		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(outputFormat);
			recorder.setAudioEncoder(highQuality ? MediaRecorder.AudioEncoder.AMR_WB : MediaRecorder.AudioEncoder.AMR_NB);
			// -1 means no size limit; any other value caps the file, and the listener below stops
			// the recording when the cap is reached.
			if (maxBytes != -1) {
				recorder.setMaxFileSize(maxBytes);
				final Context appContext = context.getApplicationContext();
				recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						// The identity check keeps a late event from an already replaced recorder
						// from stopping the current one.
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED && mr == mediaRecorder) {
							stopRecording(appContext);
						}
					}
				});
			}
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// The failed recorder is released and never stored, so the state stays not recording.
			recorder.release();
			Intent intent = new Intent("com.android.soundrecorder.broadcast");
			intent.putExtra("error_code", INTERNAL_ERROR);
			context.sendBroadcast(intent);
			return;
		}
		mediaRecorder = recorder;
		sendState(context);
	}
	
	static void stopRecording(Context context) {
		if (null == mediaRecorder) {
			return;
		}
		// stop throws when no audio was captured yet; catching it lets release and clearing of the
		// field still happen.
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mediaRecorder.release();
		mediaRecorder = null;
		sendState(context);
	}
	
	static int getMaxAmplitude() {
		return null == mediaRecorder ? 0 : mediaRecorder.getMaxAmplitude();
	}
	
	private static void sendState(Context context) {
		Intent intent = new Intent("com.android.soundrecorder.broadcast");
		intent.putExtra("is_recording", isRecording());
		context.sendBroadcast(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A null intent or a missing action_type yields 0, which matches no branch.
		int action = null == intent ? 0 : intent.getIntExtra("action_type", 0);
		if (action == 3 && isRecording()) {
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(android.R.drawable.ic_btn_speak_now)
					.setContentTitle("正在录音")
					.setOngoing(true)
					.build();
			manager.notify(NOTIFICATION_ID, notification);
		} else if (action == 4) {
			manager.cancel(NOTIFICATION_ID);
		}
		return START_NOT_STICKY;
	}
}
