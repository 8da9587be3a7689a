/*
 * Starts playback as soon as prepareAsync finishes, then attaches a completion listener to the
 * same player.
 */
package com.zaltetro.lib.ui.adapter;

import android.media.MediaPlayer;

class MucVoicePreparedListener implements MediaPlayer.OnPreparedListener {
	final MucChatAdapter adapter;

	MucVoicePreparedListener(MucChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
		player.setOnCompletionListener(new MucVoiceCompletionListener(this));
	}

}
