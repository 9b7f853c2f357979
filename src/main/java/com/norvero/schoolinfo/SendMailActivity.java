/*
 * Composes a notice mail with a title, content up to 500 characters, up to nine photos and a set
 * of receivers. The receivers live in a static list that the picker activities change through the
 * static helpers; onResume redraws it and onDestroy clears it. The photo grid's list keeps an
 * add-photo placeholder at index 0. Submitting runs UploadPhotosTask, which uploads photos 1..n to
 * OSS and, only if all uploads succeed, calls sendMail with their URLs. sendMail then posts the
 * title, content, attachments and receivers as one JSON request.
 */
package com.norvero.schoolinfo;

import com.norvero.R;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.common.MultiPhotoChooserActivity;
import com.common.ViewMultiPictureActivity;
import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.oss.OssManager;
import com.common.util.CommonUtils;
import com.common.util.ImageHelper;
import com.common.util.Logger;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.MailReceiver;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.SendMailImageAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送通知邮件：标题、内容、图片附件，收件人经 SelectMailReceiverActivity 选择
 */
public class SendMailActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, SendMailImageAdapter.ImageDeleteListener {

    static final String logTag = SendMailActivity.class.getSimpleName();

    /**
     * Static, so the receiver pickers change it through the static helpers; onDestroy clears it.
     */
    static ArrayList<MailReceiver> selectedReceivers = new ArrayList<MailReceiver>();

    ToastHelper toaster;
    LoadingDialog progressDialog;
    EditText titleEdit;
    EditText contentEdit;
    /**
     * Index 0 is always the Uri.EMPTY add cell, so real photos start at 1 and the photo count is
     * size() - 1.
     */
    ArrayList<Uri> photoUris = new ArrayList<Uri>();

    private TextView receiversText;
    private CheckBox lowerUnitCheckBox;
    private SendMailImageAdapter photoAdapter;
    private OssManager ossHelper;
    private UploadPhotosTask uploadTask;

    /**
     * Membership uses MailReceiver equality, so adding a receiver that is already selected leaves
     * the list unchanged.
     */
    public static void addReceiver(MailReceiver to) {
        if (!selectedReceivers.contains(to)) {
            selectedReceivers.add(to);
        }
    }

    public static void removeReceiver(MailReceiver to) {
        selectedReceivers.remove(to);
    }

    /**
     * Removes the receiver if present, otherwise adds it, so two toggles of the same receiver
     * restore the original list.
     */
    public static void toggleReceiver(MailReceiver to) {
        if (selectedReceivers.contains(to)) {
            selectedReceivers.remove(to);
        } else {
            selectedReceivers.add(to);
        }
    }

    public static boolean isReceiverSelected(MailReceiver to) {
        return selectedReceivers.contains(to);
    }

    /**
     * Returns true for an empty list, since there is nothing left unselected.
     */
    public static boolean allReceiversSelected(List<MailReceiver> receivers) {
        for (MailReceiver to : receivers) {
            if (!selectedReceivers.contains(to)) {
                return false;
            }
        }
        return true;
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps the task in uploadTask so onDestroy can cancel it. The user's code becomes the prefix
     * of the uploaded object names.
     */
    void startUpload(String id) {
        uploadTask = new UploadPhotosTask();
        CUser user = CUser.getCurrentUser();
        uploadTask.execute(new String[]{user.userCode});
    }

    /**
     * Builds and posts the send request; attachments are the uploaded photos' URLs.
     */
    void sendMail(List<String> photos) {
        // A null photo list gives an empty attachment array, and empty URLs are skipped. fileName
        // is the text after the last slash, so a URL ending in /u1-123.jpeg gives u1-123.jpeg.
        JSONArray attachments = new JSONArray();
        if (photos != null) {
            for (String photo : photos) {
                if (!TextUtils.isEmpty(photo)) {
                    JSONObject attachment = new JSONObject();
                    try {
                        attachment.put("fileName", photo.substring(photo.lastIndexOf("/") + 1));
                        attachment.put("filePath", photo);
                        attachments.put(attachment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Receivers are serialised with Gson and parsed back into an org.json array because the
        // params builder takes a JSONArray. If parsing fails, an empty array is sent instead.
        Type type = new SendMailReceiverListType(this).getType();
        String receiversJson = new Gson().toJson(selectedReceivers, type);
        JSONArray receivers = new JSONArray();
        try {
            receivers = new JSONArray(receiversJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String json = InfoParamsBuilder.getInstance(this)
                .sendMail(title, content, attachments, receivers, "1");
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", json);
        String url = AppPrefs.getDefaultValue() + "A1008";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SendMailRequestCallback(this));
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.release_broadcast);
        titleView.setRightButtonText(R.string.commit);
        titleView.setLeftListener(new SendMailCloseListener(this));
        titleView.setRightListener(new SendMailSubmitListener(this));
    }

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.et_broadcast_title);
        contentEdit = (EditText) findViewById(R.id.et_broadcast_content);
        receiversText = (TextView) findViewById(R.id.tv_receivers);
        lowerUnitCheckBox = (CheckBox) findViewById(R.id.cb_select_lower_unit);
        GridView photoGridView = (GridView) findViewById(R.id.grid_view);
        // Slot 0 holds Uri.EMPTY as the "add photo" cell.
        photoUris.add(Uri.EMPTY);
        photoAdapter = new SendMailImageAdapter(this, photoUris);
        photoAdapter.setListener(this);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(this);
        // Limits the mail content to 500 characters.
        contentEdit.addTextChangedListener(new MaxLengthTextWatcher(this, contentEdit, 500));
    }

    public void selectReceiver(View view) {
        Intent intent = new Intent(this, SelectMailReceiverActivity.class);
        // An empty receiver-info extra opens the picker at its starting level.
        intent.putExtra(MailReceiver.RECEIVER_INFO, "");
        intent.putExtra(MailReceiver.INCLUDE_LOWER_UNIT, lowerUnitCheckBox.isChecked());
        intent.putExtra("title", getString(R.string.select_receiver));
        startActivityForResult(intent, 110);
    }

    public void selectedReceiver(View view) {
        Intent intent = new Intent(this, SelectedMailReceiverActivity.class);
        intent.putExtra("title", getString(R.string.selected_receiver));
        intent.putParcelableArrayListExtra(MailReceiver.RECEIVER_INFO, selectedReceivers);
        // Both receiver pickers use request code 110, which onActivityResult ignores. The pickers
        // change the static list directly, and onResume shows the result.
        startActivityForResult(intent, 110);
    }

    @Override
    public void onImageDelete(Uri uri) {
        photoUris.remove(uri);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonUtils.hideSoftInput(contentEdit);
        if (position == 0) {
            // The placeholder counts in size(), so with 8 photos (size 9) the chooser still opens
            // with selected_count 8. With 9 photos (size 10) only the limit toast is shown.
            if (photoUris.size() <= 9) {
                Intent intent = new Intent(this, MultiPhotoChooserActivity.class);
                intent.putExtra("local_folder_name", "所有图片");
                intent.putExtra("max", 9);
                intent.putExtra("selected_count", photoUris.size() - 1);
                startActivityForResult(intent, 101);
            } else {
                toaster.show(String.format(getString(R.string.format_no_more_than_picture), 9));
            }
        } else {
            // The viewer gets the list without the placeholder, so grid position p maps to index p
            // - 1.
            ArrayList<Uri> uris = new ArrayList<Uri>(photoUris.subList(1, photoUris.size()));
            Intent intent = new Intent(this, ViewMultiPictureActivity.class);
            intent.putExtra("selected_index", position - 1);
            intent.putParcelableArrayListExtra("uris", uris);
            startActivity(intent);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_broadcast_release);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            ArrayList<Uri> photos = data.getParcelableArrayListExtra("photo_uris");
            if (photos != null) {
                // New picks are appended after the existing photos; the placeholder stays at index
                // 0.
                photoUris.addAll(photos);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_mail);
        toaster = new ToastHelper(this);
        progressDialog = new LoadingDialog(this);
        ossHelper = new OssManager();
        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume because the pickers change the static list while this screen is
        // stopped. Receivers A and B show as "A;B;".
        StringBuilder receiverText = new StringBuilder();
        for (MailReceiver to : selectedReceivers) {
            receiverText.append(to.name).append(";");
        }
        receiversText.setText(receiverText.toString());
    }

    @Override
    protected void onDestroy() {
        // Clears the static selection so the next mail starts empty.
        selectedReceivers.clear();
        // cancel(false) lets an upload that is already running finish, but its result then goes to
        // onCancelled instead of sendMail.
        if (uploadTask != null && !uploadTask.isCancelled()) {
            uploadTask.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * 上传图片，全部成功后发送；任何一张失败则发送失败
     */
    class UploadPhotosTask extends AsyncTask<String, Integer, List<String>> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected List<String> doInBackground(String... params) {
            String uCode = params[0];
            List<String> uris = new ArrayList<String>();
            // Starts at 1 to skip the placeholder. With no photos the loop does not run and an
            // empty list is returned, so the mail is sent without attachments.
            for (int i = 1, size = photoUris.size(); i < size; i++) {
                File photo = ImageHelper.getFileFromUri(SendMailActivity.this, photoUris.get(i));
                String id = uCode + "-" + System.currentTimeMillis() + ".jpeg";
                OSSFile ossFile = ossHelper.getOssFile(id);
                // The URL is recorded before the upload. Any failure returns null, which discards
                // every URL collected so far.
                uris.add(ossFile.getResourceURL());
                try {
                    ossFile.setUploadFilePath(photo.getAbsolutePath(), "image/jpeg");
                    ossFile.enableUploadCheckMd5sum();
                    ossFile.upload();
                } catch (FileNotFoundException e) {
                    Logger.debug(logTag, "upload failed " + e.getMessage());
                    return null;
                } catch (OSSException e) {
                    Logger.debug(logTag, "upload failed " + e.getMessage());
                    return null;
                }
            }
            return uris;
        }

        @Override
        protected void onCancelled(List<String> strings) {
            dismissProgress();
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            dismissProgress();
            // Null means at least one photo failed, so nothing is sent and the draft remains for
            // another try.
            if (strings == null) {
                toaster.show(R.string.release_failed);
            } else {
                sendMail(strings);
            }
        }
    }
}
