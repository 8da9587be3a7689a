/*
 * Registered once playback starts. Its callback does nothing, so the player just stays in its
 * completed state.
 */
package com.zaltetro.lib.ui.adapter;

import android.media.MediaPlayer;

class MucVoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final MucVoicePreparedListener preparedListener;

	MucVoiceCompletionListener(MucVoicePreparedListener listener) {
		this.preparedListener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

}
