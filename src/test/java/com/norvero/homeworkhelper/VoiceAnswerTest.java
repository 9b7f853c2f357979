/*
 * Tests for the older problem detail screen. setUp signs a backend in and feeds the shadowed
 * microphone a synthetic tone. hold presses the record button for a span of real time while the
 * main looper runs, and the tests then read the toast, the dialog and the .spx file the recording
 * leaves. The first test plays that file back with the AudioPlayer singleton and looks for its
 * finished log line; the second checks that a short press or an upward slide keeps no recording.
 * The microphone source is set through a static call, so tearDown clears it.
 */
package com.norvero.homeworkhelper;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.norvero.R;
import com.norvero.homeworkhelper.audio.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/**
 * Job 4: the older detail screen shows the problem and records a press-and-hold voice answer
 * through AudioRecorder and Speex (the native shim over Debian's libspeex) into an .spx file,
 * which plays back.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAnswerTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u3001");
        // The tone source must be in place before any screen records, since the shadowed recorder
        // reads from it.
        speak();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        backend.stop();
    }

    /** The microphone hears a 440 Hz tone, at the pace a real one delivers it (8000 samples a second). */
    static void speak() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across all reads, so the sine wave stays continuous from one read
            // call to the next.
            long sample = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    // Sample n is 8000·sin(2π·440·n/8000); for example n=2 gives 8000·sin(0.691) ≈
                    // 5099. A peak of 8000 stays well inside the short range.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000.0));
                }
                try {
                    // size/8 milliseconds is the real time those samples take at 8000 a second:
                    // 1600 samples sleep 200 ms.
                    Thread.sleep(size / 8);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag rather than dropping it.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Holds a touch on the button for the given time, running the screen meanwhile. */
    static void hold(View button, long millis, float slideUp) {
        // Down at (10, 300); the up event below lands slideUp pixels higher, so slideUp 300
        // releases at y 0.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        long end = System.currentTimeMillis() + millis;
        // Waits in real time, since recording runs on its own thread paced by the source's sleeps;
        // the main looper is run every 20 ms so the screen's posted work proceeds meanwhile.
        while (System.currentTimeMillis() < end) {
            HelperHomeTest.idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 300 - slideUp, 0));
        // Runs whatever the up event posted before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ProblemDetailActivityOld open() {
        Intent intent = new Intent().putExtra("problemId", "hp01").putExtra("isMine", false);
        return Robolectric.buildActivity(ProblemDetailActivityOld.class, intent).setup().get();
    }

    @Test
    public void recordsAVoiceAnswerIntoASpeexFileThatPlaysBack() throws Exception {
        ProblemDetailActivityOld detail = open();
        ListView list = ProblemDetailTest.list(detail);
        await(() -> ProblemDetailTest.text(detail.getWindow().getDecorView(), R.id.tv_text_content)
                .equals("鸡兔同笼，头35个，脚94只，鸡和兔各几只？"));
        assertEquals("数学", ProblemDetailTest.text(detail.getWindow().getDecorView(), R.id.tv_subject_name));
        // The answers load after the problem, so the test waits for three answer rows before
        // reading the first row's user name.
        await(() -> ProblemDetailTest.answerRows(list).size() == 3);
        View teacher = list.getAdapter().getView(ProblemDetailTest.answerRows(list).get(0), null, list);
        assertEquals("Wang Li", ProblemDetailTest.text(teacher, R.id.tv_user_name));

        // The path is resolved before recording; it is read back after the hold.
        File spx = com.common.util.FileHelper.getFile(detail, "/audio/mmmm.spx");
        View record = detail.findViewById(R.id.record_button);
        hold(record, 2500, 0);
        assertEquals("按住 说话", ((android.widget.Button) record).getText().toString());
        String toast = ShadowToast.getTextOfLatestToast();
        // Only the prefix is checked, because the seconds after "2." vary with thread timing on a
        // 2.5 s hold.
        assertTrue(toast, toast.startsWith("time is 2."));

        // An Ogg stream of the Speex header, the comment and about 2.5 s of 20 ms frames.
        byte[] bytes = Files.readAllBytes(spx.toPath());
        // ISO-8859-1 maps each byte to one char, so the Ogg and Speex magic strings can be
        // searched in the raw header.
        String head = new String(bytes, 0, 120, StandardCharsets.ISO_8859_1);
        assertTrue(head.startsWith("OggS"));
        assertTrue(head.contains("Speex   "));
        // 2.5 s of 20 ms frames is about 125 frames; more than 1000 bytes only asks for a body
        // beyond the two headers.
        assertTrue("size " + bytes.length, bytes.length > 100 * 10);

        AudioPlayer player = AudioPlayer.getInstance();
        player.play(spx.getAbsolutePath());
        assertTrue(player.isPlaying());
        // Stopping interrupts the thread it runs on (here the test's), so the wait clears that.
        long end = System.currentTimeMillis() + 10000;
        // Ends when playback stops or after 10 s. Each pass runs the main looper and clears a
        // pending interrupt, so the sleep is not cut short over and over.
        while (player.isPlaying() && System.currentTimeMillis() < end) {
            HelperHomeTest.idle(10);
            Thread.interrupted();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // the player's stop
            }
        }
        // Clears an interrupt left from the last pass so it does not leak into later code on this
        // thread.
        Thread.interrupted();
        assertFalse(player.isPlaying());
        assertEquals(null, player.getCurrentPath());
        boolean finished = false;
        // Scans every AudioFilePlayer log entry; the OR keeps finished true once any entry reads
        // playback finished.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AudioFilePlayer")) {
            finished |= item.msg.equals("playback finished");
        }
        assertTrue("decoded to its end", finished);
    }

    @Test
    public void aTooShortOrSlidAwayRecordingIsNotKept() {
        ProblemDetailActivityOld detail = open();
        await(() -> ProblemDetailTest.text(detail.getWindow().getDecorView(), R.id.tv_subject_name).equals("数学"));
        View record = detail.findViewById(R.id.record_button);
        // A 500 ms hold is too short: a dialog shows and no duration toast appears.
        hold(record, 500, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Real time must pass before the looper runs; the test expects the dialog to have closed
        // itself within this 0.9 s.
        try {
            Thread.sleep(900);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        HelperHomeTest.idle(10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Long enough at 2.2 s, but the release is 300 px up at y 0, so it counts as slid away and
        // no toast appears.
        hold(record, 2200, 300);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
