/*
 * Tracks one voice recording: the file it goes to, its length in seconds, and an idle or recording
 * state, while KFRecorderService does the recording itself. startRecording ends any current
 * recording, picks the file and asks the service to start. stop derives the length from wall-clock
 * time. setState notifies the listener only when the state actually changes. saveState and
 * restoreState carry the path and length across a Bundle.
 */
package com.zaltetro.lib.soundrecorder;

import android.content.Context;
import android.os.Bundle;

import com.zaltetro.lib.utils.KFFileUtils;

import java.io.File;

/**
 * 录音: 录到 KFFileUtils.getVoiceWritePath(name + extension), 录音机由 KFRecorderService 持有
 */
public class KFRecorder {

	public static final int IDLE_STATE = 0;
	public static final int RECORDING_STATE = 1;
	
	public interface OnStateChangedListener {
		void onStateChanged(int state);
		void onError(int error);
	}
	
	private Context context;
	
	private OnStateChangedListener listener;
	
	private int state = IDLE_STATE;
	
	private File sampleFile;
	
	private int sampleLength; //秒
	
	/**
	 * Wall-clock start in milliseconds, which stop uses to compute sampleLength.
	 */
	private long sampleStart;
	
	public KFRecorder(Context context) {
		this.context = context;
	}
	
	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}
	
	public void saveState(Bundle state) {
		if (null != sampleFile) {
			state.putString("sample_path", sampleFile.getAbsolutePath());
			state.putInt("sample_length", sampleLength);
		}
	}
	
	public void restoreState(Bundle state) {
		String path = state.getString("sample_path");
		// A saved path whose file no longer exists is ignored, and the current sample stays.
		if (null != path && new File(path).exists()) {
			sampleFile = new File(path);
			sampleLength = state.getInt("sample_length");
		}
	}
	
	public int state() {
		return state;
	}
	
	public File sampleFile() {
		return sampleFile;
	}
	
	public int sampleLength() {
		return sampleLength;
	}
	
	/**
	 * 音量级别 0..6
	 */
	public int getAmplitude() {
		// Scales the service's maximum amplitude to seven levels: 32767 gives 229369 / 32768 = 6
		// and 16384 gives 3 under integer division, and 0 gives 0.
		return KFRecorderService.getMaxAmplitude() * 7 / 32768;
	}
	
	public void startRecording(int outputFormat, String name, String extension, boolean highQuality, long maxBytes) {
		// Stopping first ends any running recording and stores its length before sampleFile is
		// replaced.
		stop();
		sampleFile = new File(KFFileUtils.getVoiceWritePath(name + extension));
		sampleStart = System.currentTimeMillis();
		KFRecorderService.startRecording(context, outputFormat, sampleFile.getAbsolutePath(), highQuality, maxBytes);
		// The state only becomes RECORDING_STATE when the service reports it started; otherwise it
		// stays idle, with sampleFile already naming the new file.
		if (KFRecorderService.isRecording()) {
			setState(RECORDING_STATE);
		}
	}
	
	public void stop() {
		if (state == RECORDING_STATE) {
			// The length only updates if this object was recording: a stop 4.9 s after the start
			// gives 4, because the division truncates.
			sampleLength = (int) ((System.currentTimeMillis() - sampleStart) / 1000);
		}
		// The service is told to stop even when this object is idle.
		KFRecorderService.stopRecording(context);
		setState(IDLE_STATE);
	}
	
	/**
	 * 停止并忘记录音 (文件留给调用者)
	 */
	public void reset() {
		stop();
		sampleFile = null;
		sampleLength = 0;
	}
	
	/**
	 * 与录音服务的状态对齐; 对不上 (服务在录而不知录到哪个文件, 或服务已停而这里仍在录) 时返回 false
	 */
	public boolean syncStateWithService() {
		// When the service is recording and a file is known, this side takes on the recording
		// state.
		if (KFRecorderService.isRecording() && null != sampleFile) {
			setState(RECORDING_STATE);
			return true;
		}
		// Otherwise this returns true only when neither side is recording.
		return !KFRecorderService.isRecording() && state != RECORDING_STATE;
	}
	
	public void setState(int state) {
		if (state == this.state) {
			return;
		}
		this.state = state;
		if (null != listener) {
			listener.onStateChanged(state);
		}
	}
	
	public void setError(int error) {
		if (null != listener) {
			listener.onError(error);
		}
	}
}
