package com.common.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.common.util.Logger;

import de.greenrobot.event.EventBus;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Plays a Speex file as {@link SpeexFileWriter} writes it: an Ogg stream whose first packet is the
 * Speex header, the second the comment, and every later one a packet of encoded frames. Packets
 * are decoded with {@link Speex} and written to an AudioTrack. {@link #play()} blocks until the
 * file ends or the playing thread is interrupted; at the end it posts
 * {@link AudioEvent#AUDIO_STOP_PLAY}.
 */
public class AudioFilePlayer {
    private static final String TAG = AudioFilePlayer.class.getSimpleName();

    /**
     * Opened by the constructor and closed at the end of play(), so an instance plays its file
     * only once.
     */
    private DataInputStream in;

    /**
     * @throws FileNotFoundException when the file cannot be opened
     */
    public AudioFilePlayer(File file) throws FileNotFoundException {
        in = new DataInputStream(new FileInputStream(file));
    }

    /**
     * Blocks the calling thread. Throws IOException when a page does not start with "OggS" or the
     * file ends partway through a page.
     */
    public void play() throws IOException {
        Speex speex = new Speex();
        speex.initialize();
        AudioTrack track = null;
        boolean interrupted = false;
        try {
            // An Ogg page header is 27 bytes, and its last byte gives the number of lacing values
            // (0-255).
            byte[] pageHeader = new byte[27];
            byte[] segmentTable = new byte[255];
            // One page holds at most 255 * 255 = 65025 bytes of packet data.
            byte[] packet = new byte[65536];
            // Not reset per page, so a packet continued on the next page keeps growing in the same
            // buffer.
            int packetLength = 0;
            int packetNo = 0;
            short[] decoded = null;
            while (true) {
                // Checked once per page, so an interrupt stops at the next page boundary and
                // suppresses the end event.
                if (Thread.currentThread().isInterrupted()) {
                    interrupted = true;
                    break;
                }
                try {
                    in.readFully(pageHeader);
                } catch (EOFException e) {
                    // Only an end of file that falls between pages ends playback normally.
                    break;
                }
                if (pageHeader[0] != 'O' || pageHeader[1] != 'g' || pageHeader[2] != 'g' || pageHeader[3] != 'S') {
                    throw new IOException("not an Ogg page");
                }
                int segments = pageHeader[26] & 0xFF;
                in.readFully(segmentTable, 0, segments);
                for (int i = 0; i < segments; i++) {
                    // A packet is the run of lacing values up to the first one below 255.
                    int lace = segmentTable[i] & 0xFF;
                    in.readFully(packet, packetLength, lace);
                    packetLength += lace;
                    if (lace == 255) {
                        continue;
                    }
                    // Packet 0 is the Speex header; it sizes the decode buffer and opens the
                    // track. Packet 1, the comment, is skipped.
                    if (packetNo == 0) {
                        // Header fields, see OggPacketWriter.writeSpeexHeader.
                        int sampleRate = readIntLE(packet, 36);
                        int frameSize = readIntLE(packet, 56);
                        // At least 1, so the decode buffer never has zero length.
                        int framesPerPacket = Math.max(1, readIntLE(packet, 64));
                        // For example, 160 samples per frame and 1 frame per packet give 160
                        // shorts.
                        decoded = new short[frameSize * framesPerPacket];
                        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT);
                        // At least one decoded packet in bytes, at 2 bytes per 16-bit sample.
                        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, decoded.length * 2),
                                AudioTrack.MODE_STREAM);
                        track.play();
                    } else if (packetNo > 1 && packetLength > 0) {
                        byte[] encoded = new byte[packetLength];
                        System.arraycopy(packet, 0, encoded, 0, packetLength);
                        int count = speex.decode(encoded, decoded, packetLength);
                        if (count > 0) {
                            // In stream mode this write blocks until the samples are queued, which
                            // paces the loop to playback speed.
                            track.write(decoded, 0, count);
                        }
                    }
                    // Counted only when a packet completes, so a packet spread over 255-byte laces
                    // or several pages counts once.
                    packetNo++;
                    packetLength = 0;
                }
            }
        } finally {
            // Runs even when reading or decoding throws, so the file, track and decoder are always
            // released.
            in.close();
            if (track != null) {
                track.stop();
                track.release();
            }
            speex.close();
        }
        Logger.log(TAG, interrupted ? "playback interrupted" : "playback finished");
        if (!interrupted) {
            // Posted from the playing thread, and only after the whole file has played.
            EventBus.getDefault().post(AudioEvent.AUDIO_STOP_PLAY);
        }
    }

    /**
     * A little-endian 32-bit int; for example, bytes 40 1F 00 00 give 8000.
     */
    private static int readIntLE(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
    }
}
