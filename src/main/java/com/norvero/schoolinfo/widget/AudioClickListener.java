/*
 * Handles taps on a homework audio row by taking the Homework that HomeworkAdapter.getView stored
 * in the view's tag and asking the adapter to play it.
 */
package com.norvero.schoolinfo.widget;

import android.view.View;

import com.norvero.schoolinfo.entity.Homework;

class AudioClickListener implements View.OnClickListener {
  final HomeworkAdapter adapter;

  AudioClickListener(HomeworkAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    Homework tag = (Homework) view.getTag();
    adapter.playAudio(tag);
  }
}
