/*
 * Plays one video full screen from the URL passed in the "url" intent extra, using a VideoView
 * with a standard MediaController. Playback starts straight away in onCreate. The hardware volume
 * keys are handled here so that they change the media stream volume while the video plays.
 */
package com.norvero.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.common.base.BaseFragmentActivity;
import com.norvero.R;

public class OnlineVideoPlayActivity extends BaseFragmentActivity {
    private static final String TAG = OnlineVideoPlayActivity.class.getSimpleName();
    /**
     * Fetched in onCreate and used by onKeyDown to change the media volume.
     */
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is drawn without the
        // status bar.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_online_video_play);
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // The URL comes from the caller's "url" extra, which OnlineVideoActivity fills from
        // XVideo.videoUrl.
        Uri uri = Uri.parse(url);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.start();
        // Focus goes to the video view so that touch and key input reach it and its
        // MediaController.
        videoView.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }

        return isConsume;
    }
}
