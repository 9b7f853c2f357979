/*
 * Records microphone audio to an Ogg Speex file on a thread of its own. setRecording(true) must be
 * called before run() starts, because run() returns at once when recording is false. The loop
 * reads 160-sample frames, reports each frame's peak amplitude, encodes the frame and writes it.
 * setRecording(false) ends the loop, then waits on this object's monitor until run() clears
 * running in its finally block and calls notifyAll, or until one second has passed.
 */
package com.norvero.homeworkhelper.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import com.common.audio.Speex;
import com.common.audio.SpeexFileWriter;
import com.common.util.Logger;

import java.io.IOException;

/**
 * Records the microphone (8 kHz mono) while recording is set, encodes it with Speex frame by frame
 * and writes the frames into an Ogg Speex file at the given path. Runs on its own thread; the
 * listener gets what 3 with the amplitude (Integer) of each read while recording goes on.
 */
public class AudioRecorder implements Runnable {
    private static final String TAG = AudioRecorder.class.getSimpleName();
    private static final int SAMPLE_RATE = 8000;
    /**
     * At 8000 samples per second, 160 samples are 20 ms of audio.
     */
    private static final int FRAME_SIZE = 160;

    public interface VoiceRecordListener {
        void onVoiceMessage(Message msg);
    }

    private final String path;
    private VoiceRecordListener listener;
    /**
     * Volatile because the caller's thread writes it and the recording loop reads it without
     * holding the lock.
     */
    private volatile boolean recording = false;
    /**
     * Guarded by this object's monitor. It is true from the start of run() until the microphone
     * and file are released.
     */
    private boolean running = false;
    private long startTime = 0;
    private long endTime = 0;

    public AudioRecorder(String path) {
        this.path = path;
    }

    public void setRecordListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    public void setVoiceRecordListener(VoiceRecordListener listener) {
        setRecordListener(listener);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starting notes the start time; stopping notes the end time and waits (at most a second) until
     * the file is closed, so the caller can send it right away.
     */
    public void setRecording(boolean recording) {
        // startTime must be set and the flag raised before run() starts; otherwise run() sees
        // false and exits without recording.
        if (recording) {
            startTime = System.currentTimeMillis();
            this.recording = true;
            return;
        }
        endTime = System.currentTimeMillis();
        // Clearing the flag, checking running and waiting all happen under the same monitor that
        // run() uses to reset running and call notifyAll, so the wake-up cannot be missed.
        synchronized (this) {
            this.recording = false;
            // Fixed deadline, and each wait uses only the time left. Example: an early wake-up 400
            // ms in leads to a further wait of about 600 ms.
            long until = System.currentTimeMillis() + 1000;
            while (running && System.currentTimeMillis() < until) {
                try {
                    wait(until - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, possibly before the file is finished.
                    break;
                }
            }
        }
    }

    /**
     * Seconds between the start and the stop of the recording.
     */
    public float getRecordTime() {
        // While recording, this gives the time so far. Example: started at 1000 ms and stopped at
        // 3500 ms, it returns 2.5.
        long end = recording ? System.currentTimeMillis() : endTime;
        return (end - startTime) / 1000f;
    }

    @Override
    public void run() {
        synchronized (this) {
            // If stop came first, run() never sets running, so stop does not wait on it.
            if (!recording) {
                return;
            }
            running = true;
        }
        Speex speex = new Speex();
        AudioRecord record = null;
        try {
            speex.initialize();
            // The buffer holds at least one frame of 16-bit samples (320 bytes), even if the
            // platform minimum is smaller.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), FRAME_SIZE * 2);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            SpeexFileWriter writer = new SpeexFileWriter(0, SAMPLE_RATE, 1, 1, false);
            writer.openPath(path);
            writer.writeHeaders("Encoded with Speex");
            record.startRecording();
            short[] samples = new short[FRAME_SIZE];
            byte[] encoded = new byte[FRAME_SIZE];
            while (recording) {
                int read = 0;
                // A read may return fewer samples than asked, so this loop fills the frame piece
                // by piece. A result of zero or less stops filling.
                while (read < FRAME_SIZE && recording) {
                    int n = record.read(samples, read, FRAME_SIZE - read);
                    if (n <= 0) {
                        break;
                    }
                    read += n;
                }
                // A partial frame ends the recording and is dropped. Example: stopping after 100
                // of 160 samples discards those 100.
                if (read < FRAME_SIZE) {
                    break;
                }
                int amplitude = 0;
                for (short sample : samples) {
                    // The shorts are widened to int before Math.abs, so even -32768 gives 32768
                    // and the peak stays in 0..32768.
                    amplitude = Math.max(amplitude, Math.abs(sample));
                }
                notifyAmplitude(amplitude);
                int length = speex.encode(samples, 0, encoded, FRAME_SIZE);
                writer.writeFrame(encoded, 0, length);
            }
            // Reached only when the loop ends normally; an IOException skips it.
            writer.finish();
        } catch (IOException e) {
            Logger.log(TAG, "recording failed: " + e.getMessage());
        } finally {
            // Runs on success and on failure alike: it releases the microphone and encoder, then
            // clears running and wakes a waiting setRecording(false).
            if (record != null) {
                record.stop();
                record.release();
            }
            speex.close();
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }

    /**
     * Called on the recording thread for each full frame, with message what 3 and the peak as an
     * Integer.
     */
    private void notifyAmplitude(int amplitude) {
        if (listener != null) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = amplitude;
            listener.onVoiceMessage(msg);
        }
    }
}
