/*
 * Plays one audio file at a time on a background thread through a single shared instance, and
 * tells the listener, when one is set, that playback has ended after an error or a stop.
 * getInstance creates the instance and registers it on the default EventBus, so an AUDIO_STOP_PLAY
 * event later clears the path and calls stop. play stores the path, builds the file player and
 * starts a thread that runs PlaybackTask. The thread field also serves as the playing flag that
 * isPlaying reads.
 */
package com.norvero.schoolinfo.audio;

import com.common.audio.AudioEvent;
import com.common.audio.AudioFilePlayer;
import com.common.util.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;

public class AudioPlayer {
	
	private static final String TAG = AudioPlayer.class.getSimpleName();
	private static AudioPlayer instance = null;
	
	public interface OnFinishListener {
		void onFinished();
	}
	
	private OnFinishListener listener;
	private String path = null;
	private AudioFilePlayer player = null;
	private Thread thread = null;
	
	private AudioPlayer() {}
	
	public static AudioPlayer getInstance() {
		if (instance == null) {
			synchronized (AudioPlayer.class) {
				instance = new AudioPlayer();
				EventBus.getDefault().register(instance);
			}
		}
		
		return instance;
	}
	
	private void notifyFinished() {
		if (listener != null) {
			listener.onFinished();
		}
	}
	
	/**
	 * If building the player or starting the thread throws, the error is logged and the listener
	 * is told at once, so callers get the same finish signal they get after a stop.
	 */
	public void play(String path) {
		this.path = path;
		try {
			player = new AudioFilePlayer(new File(this.path));
			PlaybackTask task = new PlaybackTask();
			
			thread = new Thread(task);
			thread.start();
		} catch (Exception e) {
			Logger.log(TAG, e.getMessage());
			notifyFinished();
		}
	}
	
	/**
	 * The finish notice sits in the finally block, so the listener hears it even when nothing was
	 * playing or the interrupt throws.
	 */
	public void stop() {
		try {
			if (thread != null) {
				thread.interrupt();
				thread = null;
				Thread.currentThread().interrupt();
			}
		} catch (Exception e) {
			Logger.log(TAG, e.getMessage());
		} finally {
			notifyFinished();
		}
	}
	
	public boolean isPlaying() {
		if (thread != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getPath(){
		return path;
	}
	
	/**
	 * Runs on the main thread through EventBus; path is cleared before stop so getPath returns
	 * null once the stop notice fires.
	 */
	public void onEventMainThread(AudioEvent event) {
		switch(event) {
		case AUDIO_STOP_PLAY:
			path = null;
			stop();
			break;
		}
	}
	
	class PlaybackTask extends Thread {
		@Override
		public void run() {
			try {
				if (player != null) {
					player.play();
				}
			} catch (Exception e) {
				Logger.log(TAG, e.getMessage());
				// Clears thread only while it still refers to the thread running this task, so a
				// thread started by a newer play call is not wiped out.
				if (thread == Thread.currentThread()) {
					thread = null;
				}
				notifyFinished();
			}
		}
	}
}
