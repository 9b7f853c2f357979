/*
 * Plays one audio file at a time on a background thread through SoundPlayer, and tells the
 * listener, when one is set, that playback is over. The shared instance is created on first use
 * and registered on the default EventBus, so an AUDIO_STOP_PLAY event clears the path and stops
 * playback like a direct stop() call. The thread field doubles as the playing flag.
 */
package com.norvero.homeworkhelper.audio;

import com.common.audio.AudioEvent;
import com.common.audio.SoundPlayer;
import com.common.util.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;

public class AudioPlayer {
	private static final String TAG = AudioPlayer.class.getSimpleName();
	
	private SoundPlayer player = null;
	private Thread thread = null;
	private String currentPath = null;
	private PlaybackListener listener;
	
	private AudioPlayer(){
	}
	
	private static AudioPlayer instance = null;
	public static AudioPlayer getInstance(){
		if(instance == null){
			synchronized (AudioPlayer.class) {
				instance = new AudioPlayer();
				EventBus.getDefault().register(instance);
			}
		}
		return instance;
	}
	
	private void notifyListener(){
		if(listener != null){
			listener.onFinished();
		}
	}
	
	/**
	 * 播放音频
	 */
	public void play(String path){
		currentPath = path;
		try {
			player=new SoundPlayer(new File(currentPath));
			PlayThread playThread = new PlayThread();
			// A new thread is created for every call, since a thread can only be started once.
			thread=new Thread(playThread);
			thread.start();
		} catch (Exception e) {
			Logger.log(TAG,e.getMessage());
			// If the file cannot be opened, the listener still hears onFinished.
			notifyListener();
		}
	}
	
	/**
	 * 停止音频的播放
	 */
	public void stop(){
		try {
			if(null!=thread){
				thread.interrupt();
				thread=null;
				Thread.currentThread().interrupt();
			}
		} catch (Exception e) {
			Logger.log(TAG,e.getMessage());
		} finally{
			// In finally, so every stop() call notifies the listener, even when nothing was
			// playing.
			notifyListener();
		}
	}
	
	public boolean isPlaying(){
		return thread != null;
	}
	
	public String getCurrentPath(){
		return currentPath;
	}
	
	class PlayThread extends Thread{
		@Override
		public void run() {
			try {
				if(null!=player){
					player.play();
				}
			} catch (Exception e) {
				Logger.log(TAG,e.getMessage());
				// Clears the field only if no later play() call has replaced it, so a failing old
				// thread cannot mark newer playback as stopped.
				if(thread == Thread.currentThread()){
					thread = null;
				}
				notifyListener();
			}
		}
	}
	
	public interface PlaybackListener{
		public void onFinished();
	}

	public void onEventMainThread(AudioEvent what){
		switch (what) {
		case AUDIO_STOP_PLAY:
			// Cleared before stop(), so getCurrentPath() returns null after an event-driven stop.
			currentPath = null;
			stop();
			break;
		}
	}
}
