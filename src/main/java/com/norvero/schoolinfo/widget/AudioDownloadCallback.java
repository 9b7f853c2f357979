/*
 * Receives the result of HomeworkAdapter's audio download and plays the saved file through the
 * same adapter. Start and failure are only logged, and progress is ignored.
 */
package com.norvero.schoolinfo.widget;

import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class AudioDownloadCallback extends RequestCallBack<File> {
  final HomeworkAdapter adapter;

  AudioDownloadCallback(HomeworkAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onLoading(long total, long current, boolean isUploading) {

  }

  @Override
  public void onFailure(HttpException error, String msg) {
    Logger.log(HomeworkAdapter.TAG, "onFailure msg=" + msg);
  }

  @Override
  public void onStart() {
    Logger.log(HomeworkAdapter.TAG, "onStart");
  }

  @Override
  public void onSuccess(ResponseInfo<File> info) {
    // The file is written to the cache path given to the download, so a later playAudio call for
    // this homework finds it and skips downloading.
    File file = info.result;
    Logger.log(HomeworkAdapter.TAG, "onSuccess file" + file);
    adapter.playAudioFile(file.getAbsolutePath());
  }
}
