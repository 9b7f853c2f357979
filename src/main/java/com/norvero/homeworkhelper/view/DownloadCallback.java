/*
 * Receives the result of an audio download started by ChatAdapter: on success it plays the
 * downloaded file, and on failure it only logs, so nothing plays.
 */
package com.norvero.homeworkhelper.view;

import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final ChatAdapter adapter;

    DownloadCallback(ChatAdapter chatAdapter) {
	adapter = chatAdapter;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
	Logger.log(ChatAdapter.TAG, "onFailure msg=" + msg);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
	Logger.log(ChatAdapter.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
	// Plays the file the response reports rather than the path the caller asked for.
	File file = responseInfo.result;
	Logger.log(ChatAdapter.TAG, "onSuccess file" + file);
	adapter.playAudio(file.getAbsolutePath());
    }
}
