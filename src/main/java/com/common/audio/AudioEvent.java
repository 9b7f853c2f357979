package com.common.audio;

/**
 * Posted on the EventBus by {@link AudioFilePlayer} when a file has played to its end.
 */
public enum AudioEvent {
	/**
	 * The only value, so subscribers learn that a file finished but not which one.
	 */
	AUDIO_STOP_PLAY
}
