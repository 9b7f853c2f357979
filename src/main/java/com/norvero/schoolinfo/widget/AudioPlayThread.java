/*
 * Plays one audio file through the shared AudioPlayer on its own thread after a 200 ms pause. Any
 * failure, including interruption, is printed and dropped.
 */
package com.norvero.schoolinfo.widget;

import com.norvero.schoolinfo.audio.AudioPlayer;

class AudioPlayThread extends Thread {
  final HomeworkAdapter adapter;
  final String path;

  AudioPlayThread(HomeworkAdapter adapter, String path) {
    this.adapter = adapter;
    this.path = path;
  }
  @Override
  public void run() {

    try {
      Thread.sleep(200);
      AudioPlayer.getInstance().play(path);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
