/*
 * Holds one playback command constant, used to stop audio play.
 */
package com.common.audio;

public enum PlayCommand {
	AUDIO_STOP_PLAY
}
