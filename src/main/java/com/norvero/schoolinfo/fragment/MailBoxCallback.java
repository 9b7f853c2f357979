/*
 * Loads one page of the mail list into MailBoxFragment. onStart shows the loading dialog. Both
 * outcomes then hide it and end the pull-to-refresh. On a success code, the "list" array of the
 * body is parsed into Mail objects and appended to the fragment's mails list, and the page counter
 * advances. The refresh flag given at construction decides whether the old mails are cleared
 * first.
 */
package com.norvero.schoolinfo.fragment;

import com.common.entity.BaseParamsBuilder;
import com.google.gson.Gson;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolinfo.entity.Mail;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MailBoxCallback extends RequestCallBack<String> {
    final MailBoxFragment fragment;
    /**
     * True for a pull-to-refresh reload that replaces the list; false for loading the next page,
     * which appends to it.
     */
    final boolean refresh;
    MailBoxCallback(MailBoxFragment fm, boolean r) {
        fragment = fm;
        refresh = r;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.dismissLoadingDialog();
        // On failure the mails list and page stay unchanged, so the same page can be requested
        // again.
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onStart() {
        fragment.loadingDialog.show();
        Logger.log(MailBoxFragment.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissLoadingDialog();
        // The refresh indicator is stopped before parsing, so it stops even if the reply cannot be
        // parsed.
        fragment.listView.onRefreshComplete();
        String json = responseInfo.result;
        Logger.log(MailBoxFragment.TAG, "onSuccess result=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject header = jsonObject.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {

                JSONObject body = jsonObject.getJSONObject("body");


                JSONArray array = body.getJSONArray("list");
                Gson gson = new Gson();
                Type listType = new MailListTypeToken(this).getType();
                List<Mail> mailList = gson.fromJson(array.toString(), listType);

                // Clearing here rather than before the request keeps the old mails on screen until
                // the new page has arrived.
                if (refresh) {
                    fragment.mails.clear();
                    fragment.adapter.notifyDataSetChanged();
                }

                fragment.mails.addAll(mailList);
                fragment.adapter.notifyDataSetChanged();
                // The page advances only after a successful append; a non-success code or a parse
                // error leaves it as it was. For example, after page 2 is loaded the next request
                // asks for page 3.
                fragment.page++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
