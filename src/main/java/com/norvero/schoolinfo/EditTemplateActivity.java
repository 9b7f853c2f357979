/*
 * Lets the user add a new text template (mode 100, the default) or change an existing one passed
 * in the "template" extra. The mode picks the title, whether the editor is prefilled, which
 * endpoint is called and how the result is built. Saving trims the text, rejects empty input,
 * checks the network, and POSTs the json form field to A1042 or A1044. TemplateSaveCallback shows
 * progress, reads the header code, and on success hands the body to onSaveSuccess. onSaveSuccess
 * returns the saved Template to the caller through setResult(RESULT_OK) and closes the screen.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.base.BaseFragmentActivity;
import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.Template;
import com.norvero.schoolinfo.settings.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTemplateActivity extends BaseFragmentActivity{
    private static final String TAG = EditTemplateActivity.class.getSimpleName();
    private ToastHelper toaster;
    private LoadingDialog progressDialog;
    /**
     * 100 means add. commit and onSaveSuccess treat every other value as edit, but the editor is
     * prefilled only for 101.
     */
    private int mode;
    private EditText contentEdit;
    /**
     * Comes from the intent, may be null in add mode, and is only read on the edit paths.
     */
    private Template template;

    private void onSaveSuccess(JSONObject jsonObject){
        // Reads the editor again rather than using the text that was sent; these match unless the
        // text changed while the request ran.
        String content = contentEdit.getText().toString().trim();
        if(mode == 100){
            toaster.show(AppResourceIds.StringIds.add_success);
            // optString gives an empty string when the body has no templateId.
            String templateId = jsonObject.optString("templateId");
            Template item = new Template();
            item.templateId = templateId;
            item.templateContent = content;
            // Same type "2" as used in the add request in commit.
            item.templateType = "2";
            Intent intent = new Intent();
            intent.putExtra("template", item);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            toaster.show(AppResourceIds.StringIds.modify_success);
            // In edit mode the received template is updated with the new text and sent back,
            // keeping its templateId.
            template.templateContent = content;
            Intent intent = new Intent();
            intent.putExtra("template", template);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return getString(AppResourceIds.StringIds.a_info_template_edit);
    }

    private void initTitleBar(){
        TitleView titleView = (TitleView)findViewById(AppResourceIds.ViewIds.title_view);
        titleView.setTitle(mode == 100 ? AppResourceIds.StringIds.add_template : AppResourceIds.StringIds.modify_template);
        titleView.setRightButtonText(AppResourceIds.StringIds.commit);
        titleView.setLeftListener(new CloseEditTemplateListener(this));
        titleView.setRightListener(new SaveClickListener());
    }

    private void initEditor(){
        contentEdit = (EditText)findViewById(AppResourceIds.ViewIds.et_content);
        if(mode == 101){
            contentEdit.setText(template.templateContent);
            // Puts the cursor after the prefilled text.
            contentEdit.setSelection(contentEdit.length());
        }
        // Attaches a MaxLengthTextWatcher with a limit of 500.
        contentEdit.addTextChangedListener(new MaxLengthTextWatcher(this, contentEdit, 500));
    }

    private void commit(String content){
        // Stops before building the request when there is no network, so no progress dialog
        // appears.
        if(!NetworkUtil.isNetworkAvailable(this)){
            toaster.show(AppResourceIds.StringIds.error_network);
            return;
        }
        String url = "";
        String json = "";
        InfoParamsBuilder paramsBuilder = InfoParamsBuilder.getInstance(this);
        RequestParams params = new RequestParams();
        if(mode == 100){
            url = AppPrefs.getBaseUrl() + "A1042";
            json = paramsBuilder.addTemplate("2", content);
        }else{
            url = AppPrefs.getBaseUrl() + "A1044";
            json = paramsBuilder.editTemplate(template.templateId, content);
        }
        // The json value is sent as a form-encoded POST body with UTF-8 charset.
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", json);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new TemplateSaveCallback());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_edit_template);

        Intent intent = getIntent();
        // Defaults to 100 (add) when the caller sets no mode.
        mode = intent.getIntExtra("mode", 100);
        template = intent.getParcelableExtra("template");
        progressDialog = new LoadingDialog(this);
        toaster = new ToastHelper(this);
        initTitleBar();
        initEditor();

        if(!NetworkUtil.isNetworkAvailable(this)){
            toaster.show(AppResourceIds.StringIds.error_network);
        }
    }

    private void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    class SaveClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            String content = contentEdit.getText().toString().trim();
            // Text made only of whitespace is empty after trim and is rejected here.
            if(TextUtils.isEmpty(content)){
                toaster.show(AppResourceIds.StringIds.error_empty_content);
            }else{
                commit(content);
            }
        }
    }

    class TemplateSaveCallback extends RequestCallBack<String>{
        @Override
        public void onStart() {
            Logger.d(TAG, "onStart");
            // Shown when the request starts; both onSuccess and onFailure dismiss it.
            progressDialog.show();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            dismissProgressDialog();
            String content = responseInfo.result;
            Logger.d(TAG, "onSuccess result=" + content);
            try {
                JSONObject root = new JSONObject(content);

                // getJSONObject and getInt throw when header or code is missing; the catch below
                // only prints the trace, so the user sees no message and the screen stays open.
                JSONObject jsonHeader = root.getJSONObject("header");
                int code = jsonHeader.getInt("code");

                if( code == BaseParamsBuilder.CODE_SUCCESS){
                    // optJSONObject returns null when there is no body.
                    JSONObject jsonBody = root.optJSONObject("body");
                    onSaveSuccess(jsonBody);
                }else{
                    if(mode == 100){
                        toaster.show(AppResourceIds.StringIds.add_failed);
                    }else{
                        toaster.show(AppResourceIds.StringIds.add_failed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A network failure is only logged; the screen stays open so the user can commit
            // again.
            dismissProgressDialog();
            Logger.d(TAG, "onFailure msg=" + msg);
        }
    }
}
