/*
 * Handles the reply to TrackPlaybackActivity's history request and restarts its replay with the
 * new points. On a success code, Gson turns the body.devices array into Track items. The
 * activity's pending playback step is then removed, its track list is replaced, playIndex is reset
 * to 0 and the playback task is posted, so each accepted reply replays from its first point. Other
 * codes toast the header desc, and network failures toast the generic error.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.entity.Track;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrackListRequestCallback extends RequestCallBack<String> {

    final TrackPlaybackActivity activity;

    TrackListRequestCallback(TrackPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;

        Logger.log(TrackPlaybackActivity.logTag, "onSuccess result=" + result);

        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");

            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {

                JSONObject body = json.getJSONObject("body");
                JSONArray jsonArray = body.getJSONArray("devices");

                Gson gson = new Gson();
                Type listType = new TrackListTypeToken(this).getType();

                List<Track> tracks = gson.fromJson(jsonArray.toString(), listType);
                // Checked after parsing, so a reply that lands while the activity is closing
                // touches neither its list nor its handler.
                if (activity.isFinishing()) {
                    return;
                }
                // Removing the pending step first keeps a single playback chain running; posting
                // alone would start a second chain beside the first.
                activity.handler.removeCallbacks(activity.playbackTask);
                activity.tracks.clear();
                activity.tracks.addAll(tracks);
                activity.playIndex = 0;
                activity.handler.post(activity.playbackTask);
            } else {
                final String desc = header.optString("desc");
                activity.toaster.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.toaster.show(R.string.error_network);
    }

    @Override
    public void onStart() {
        Logger.log(TrackPlaybackActivity.logTag, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
