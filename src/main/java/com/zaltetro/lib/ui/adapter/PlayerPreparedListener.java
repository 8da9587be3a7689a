/*
 * Starts playback as soon as a MediaPlayer finishes preparing, so preparation can run
 * asynchronously before sound begins.
 */
package com.zaltetro.lib.ui.adapter;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final ChatMessageAdapter adapter;

	PlayerPreparedListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}

}
