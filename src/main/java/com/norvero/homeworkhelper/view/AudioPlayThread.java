/*
 * Plays one audio file off the calling thread after a 200 ms pause; any error, including an
 * interrupted sleep, is only printed.
 */
package com.norvero.homeworkhelper.view;

import com.norvero.homeworkhelper.audio.AudioPlayer;

class AudioPlayThread extends Thread {
    final ChatAdapter adapter;
    final String path;

    AudioPlayThread(ChatAdapter chatAdapter, String path) {
	this.adapter = chatAdapter;
	this.path = path;
    }

    @Override
    public void run() {
	try {
	    Thread.sleep(200L);
	    AudioPlayer.getInstance().play(this.path);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
