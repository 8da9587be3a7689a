/*
 * Answers whether at least one more second of audio fits, taking the smaller of the usable
 * external storage space and the bytes left under an optional per-file limit.
 */
package com.zaltetro.lib.soundrecorder;

import android.os.Environment;

import java.io.File;

/**
 * 录音剩余空间: 存储卡的可用空间, 以及调用者限定的文件大小
 */
public class KFRemainingTimeCalculator {

	private int bytesPerSecond;
	
	private File file;
	
	private long maxBytes = -1;
	
	public void reset() {
		file = null;
		maxBytes = -1;
	}
	
	public void setBitRate(int bitRate) {
		bytesPerSecond = bitRate / 8;
	}
	
	public void setFileSizeLimit(File file, long maxBytes) {
		this.file = file;
		this.maxBytes = maxBytes;
	}
	
	/**
	 * 是否还能录至少一秒
	 */
	public boolean diskSpaceAvailable() {
		long free = Environment.getExternalStorageDirectory().getUsableSpace();
		if (null != file && maxBytes != -1) {
			// With maxBytes 4000 and a 3000-byte file, free becomes 1000.
			free = Math.min(free, maxBytes - file.length());
		}
		return free > bytesPerSecond;
	}
}
