/*
 * Composes and posts an information release made of text, photos and receivers. Receivers live in
 * a static list that receiver screens change through the static methods; onResume reads it again
 * and onDestroy clears it. Picked or captured photos are copied and shrunk in CompressPhotosTask,
 * then appended after the placeholder at index 0 of photoUris. startUpload runs UploadPhotosTask,
 * which puts each photo into OSS storage and, when every upload succeeds, passes the resource URLs
 * to sendInfo, which posts the JSON to the server.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.common.MultiPhotoChooserActivity;
import com.common.ViewMultiPictureActivity;
import com.common.cache.UrlBuilder;
import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.oss.OssManager;
import com.common.util.CommonUtils;
import com.common.util.ImageHelper;
import com.common.util.FileHelper;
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
import com.norvero.schoolinfo.entity.InfoReceiver;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.SendMailImageAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendInfoActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener,
        FilterDialogFragment.OnFilterSelectedListener,
        SendMailImageAdapter.ImageDeleteListener{

    static final String TAG = SendInfoActivity.class.getSimpleName();
    static final String logTag = TAG;
    /**
     * Label of the chosen send type; sendTypeCode holds the code that is sent, "2" by default and
     * "3" when the template option is picked.
     */
    private String sendType;
    private String sendTypeCode;
    LoadingDialog loadingDialog;
    ToastHelper messageHelper;
    EditText contentEdit;

    /**
     * Labels for the photo source dialog; indexes 0 to 2 pair with codes "100" (camera), "101"
     * (gallery chooser) and "-1".
     */
    private String[] fromPhoneItems;
    private String[] sendTypeItems;
    private TextView templateText;
    private TextView receiversText;
    private TextView sendTypeText;

    private SendMailImageAdapter photoAdapter;
    /**
     * Index 0 holds Uri.EMPTY, the add-photo cell set in initViews, and real photos start at index
     * 1, so the photo count is size minus one.
     */
    ArrayList<Uri> photoUris = new ArrayList<Uri>();

    /**
     * Static so receiver screens can change the selection through the static methods without a
     * reference to this activity; it lives on past a single screen until onDestroy clears it.
     */
    static ArrayList<InfoReceiver> selectedReceivers = new ArrayList<InfoReceiver>();
    /**
     * Output file for the camera, kept from launching the capture in onFilterSelected until it is
     * read back under request code 103.
     */
    private Uri cameraUri = null;
    private UploadPhotosTask uploadTask;
    private OssManager ossHelper;

    /**
     * Duplicates are rejected through contains, which compares with InfoReceiver.equals.
     */
    public static void addReceiver(InfoReceiver to) {
        if(!selectedReceivers.contains(to)) {
            selectedReceivers.add(to);
        }
    }

    /**
     * The current user's code goes in as params[0] and prefixes every uploaded object key; the id
     * is stored in the task's keyword field.
     */
    void startUpload(String id) {
        uploadTask = new UploadPhotosTask(id);
        CUser user = CUser.getCurrentUser();
        uploadTask.execute(new String[]{user.userCode});
    }

    /**
     * Returns true for an empty list, and false as soon as one receiver is not in the selection.
     */
    public static boolean containsAllReceivers(List<InfoReceiver> receivers) {
        for(int i = 0, size = receivers.size(); i < size; i++) {
            InfoReceiver to = receivers.get(i);
            if(!selectedReceivers.contains(to)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns URIs of shrunk temp copies, which may be fewer than given: a photo whose file is
     * missing, whose copy fails or whose decode yields null is dropped. Null or empty input
     * returns an empty list.
     */
    private List<Uri> compressPhotos(List<Uri> photos) {
        List<Uri> compressUris = new ArrayList<Uri>();
        if (photos != null && photos.size() > 0) {
            List<File> compressFiles = new ArrayList<>();
            // 将所有图片复制一次到另一个目录
            for (Uri uri : photos) {
                File compressFile = ImageHelper.getFileFromUri(this, uri);
                if (compressFile != null && compressFile.exists()) {
                    // Working on a copy means saveBitmap below overwrites the temp file and never
                    // the user's own picture.
                    String tempFilePath = UrlBuilder.getTempFilePath(this);
                    try {
                        FileHelper.copyFile(compressFile.getAbsolutePath(), tempFilePath);
                        compressFiles.add(new File(tempFilePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            for(File compressFile : compressFiles) {
                Bitmap bitmap = null;
                try {
                    // Decodes against a 480 by 800 bound; an OutOfMemoryError is caught, so one
                    // large photo only drops that photo instead of ending the task.
                    bitmap = ImageHelper.decodeScaledBitmap(compressFile.getAbsolutePath(), 480.0F, 800.0F);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                if (bitmap == null)
                {
                    Logger.error(TAG, "compressBitmapBySize error, bitmap was null");
                    continue;
                }

                // Overwrites the temp copy in place, then recycles the bitmap at once to free
                // memory before the next photo is decoded.
                ImageHelper.saveBitmap(bitmap, compressFile);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // 发送的时候使用的文件是临时文件
                compressUris.add(Uri.fromFile(compressFile));
            }
            System.gc();
        }
        return compressUris;
    }

    public static void removeReceiver(InfoReceiver to) {
        selectedReceivers.remove(to);
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(AppResourceIds.ViewIds.title_view);
        titleView.setTitle(AppResourceIds.StringIds.release_information);
        titleView.setRightButtonText(AppResourceIds.StringIds.commit);

        titleView.setLeftListener(new SendInfoCloseListener(this));
        titleView.setRightListener(new SendInfoSubmitListener(this));
    }

    /**
     * Adds when absent and removes when present, so two calls with the same receiver leave the
     * selection unchanged.
     */
    public static void toggleReceiver(InfoReceiver to) {
        if (selectedReceivers.contains(to)) {
            selectedReceivers.remove(to);
        } else {
            selectedReceivers.add(to);
        }
    }

    /**
     * Builds one attachment per non-empty URL, using the text after the last slash as fileName:
     * for x/y/u1-5.jpeg that is u1-5.jpeg. A URL with no slash is used whole, because lastIndexOf
     * gives -1 and the substring starts at 0.
     */
    void sendInfo(List<String> photos) {
        JSONArray attachments = new JSONArray();
        if (photos != null) {
            for (String photo : photos) {
                if(!TextUtils.isEmpty(photo)) {
                    String fileName = photo.substring(photo.lastIndexOf("/")+1);
                    JSONObject attachment = new JSONObject();
                    try {
                        attachment.put("fileName", fileName);
                        attachment.put("filePath", photo);
                        attachments.put(attachment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Gson gson = new Gson();
        // Receivers go through Gson with MailReceiverListType and back into a JSONArray so they
        // can be nested in the request; if parsing fails, the empty array is sent.
        Type type = new MailReceiverListType(this).getType();
        String receiversJson = gson.toJson(selectedReceivers, type);
        Logger.debug(TAG, receiversJson);
        JSONArray receivers = new JSONArray();
        try {
            receivers = new JSONArray(receiversJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = contentEdit.getText().toString().trim();
        // The trimmed text, attachments, receivers and send type code are packed into one JSON
        // string, posted as the single form field "json".
        String json = InfoParamsBuilder.getInstance(this)
                .sendMail("", content, attachments, receivers, sendTypeCode);

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", json);
        // The endpoint is the base address from AppPrefs with "A1008" appended;
        // SendInfoRequestCallback receives the response asynchronously.
        String url = AppPrefs.getDefaultValue() + "A1008";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SendInfoRequestCallback(this));
    }

    public static boolean isReceiverSelected(InfoReceiver to) {
        return selectedReceivers.contains(to);
    }

    private void initViews() {
        templateText = (TextView) findViewById(AppResourceIds.ViewIds.tv_select_template);
        sendTypeText = (TextView) findViewById(AppResourceIds.ViewIds.tv_send_type);
        sendTypeText.setText(sendType);
        // The template picker starts hidden to match the default type "2"; only type "3" shows it.
        templateText.setVisibility(View.GONE);
        receiversText = (TextView) findViewById(AppResourceIds.ViewIds.tv_receivers);
        contentEdit = (EditText) findViewById(AppResourceIds.ViewIds.et_broadcast_content);

        GridView photoGridView = (GridView) findViewById(AppResourceIds.ViewIds.grid_view);
        // The placeholder must be in place before the grid is shown, because onItemClick treats
        // position 0 as the add cell.
        photoUris.add(Uri.EMPTY);
        photoAdapter = new SendMailImageAdapter(this, photoUris);
        photoAdapter.setListener(this);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(this);

        // Caps the content at 500 characters.
        contentEdit.addTextChangedListener(new MaxLengthTextWatcher(this, contentEdit, 500));
    }

    private void showPhotoSourceDialog() {
        CommonUtils.hideSoftInput(contentEdit);
        ArrayList<DialogItem> items = new ArrayList<>();
        // These codes are matched in onFilterSelected: "100" opens the camera and "101" the
        // gallery chooser.
        items.add(new DialogItem("100", fromPhoneItems[0]));
        items.add(new DialogItem("101", fromPhoneItems[1]));
        items.add(new DialogItem("-1", fromPhoneItems[2]));
        FilterDialogFragment<DialogItem> dialog = new FilterDialogFragment<>();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", items);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    final void dismissLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onImageDelete(Uri uri) {
        // The removed entry is one of the temp copies made by compressPhotos, so its file is
        // deleted along with it.
        photoUris.remove(uri);
        ImageHelper.getFileFromUri(this, uri).delete();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterSelected(IFilter item, Bundle bundle) {
        // Both dialogs report here and their codes don't overlap: "100" and "101" come from the
        // photo source dialog, "2" and "3" from the send type dialog, and "-1" from either changes
        // nothing.
        DialogItem dialogItem = (DialogItem) item;

        if ("100".equals(dialogItem.code)) {
            String cameraPath = UrlBuilder.getTempFilePath(this);
            // The camera writes into this temp file, and cameraUri is read back when request 103
            // returns.
            cameraUri = Uri.fromFile(new File(cameraPath));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 103);
        } else if ("101".equals(dialogItem.code)) {
            Intent intent = new Intent(this, MultiPhotoChooserActivity.class);
            intent.putExtra("local_folder_name", "所有图片");
            intent.putExtra("max", 9);
            // 不算入上传图片
            intent.putExtra("selected_count", photoUris.size()-1);
            startActivityForResult(intent, 101);
        } else if ("2".equals(dialogItem.code)) {
            sendType = dialogItem.name;
            sendTypeCode = dialogItem.code;
            sendTypeText.setText(sendType);
            templateText.setVisibility(View.GONE);
        } else if ("3".equals(dialogItem.code)) {
            sendType = dialogItem.name;
            sendTypeCode = dialogItem.code;
            sendTypeText.setText(sendType);
            templateText.setVisibility(View.VISIBLE);
        } else if ("-1".equals(dialogItem.code)) {

        }
    }

    @Override
    protected String getPageName() {
        return getString(AppResourceIds.StringIds.a_info_release);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; request 110 from the receiver screens falls to
        // default, because onResume reads the shared static list instead.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    ArrayList<Uri> photos  = data.getParcelableArrayListExtra("photo_uris");
                    // Chosen photos are compressed off the main thread and appended to the grid
                    // once done.
                    new CompressPhotosTask(photos).execute(new Void[0]);
                    break;
                case 103:
                    if(cameraUri != null && !cameraUri.equals(Uri.EMPTY)) {
                        Logger.debug(TAG, cameraUri.toString());
                        List<Uri> uris = new ArrayList<Uri>();
                        uris.add(cameraUri);
                        new CompressPhotosTask(uris).execute(new Void[0]);
                    }
                    break;
                case 111:
                    if(data != null) {
                        String content = data.getStringExtra("content");
                        contentEdit.setText(content);
                        // Moves the cursor to the end of the inserted template text.
                        contentEdit.setSelection(contentEdit.length());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_send_info);
        loadingDialog = new LoadingDialog(this);
        messageHelper = new ToastHelper(this);
        ossHelper = new OssManager();

        Resources resources = getResources();
        fromPhoneItems = resources.getStringArray(AppResourceIds.ArrayIds.item_select_fromPhone);
        sendTypeItems = resources.getStringArray(AppResourceIds.ArrayIds.item_send_type);
        sendType = getString(AppResourceIds.StringIds.information);
        // The default type "2" matches the label set just above.
        sendTypeCode = "2";

        initTitleBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static selection here makes the next release start with no receivers.
        selectedReceivers.clear();
        if(uploadTask != null && !uploadTask.isCancelled()) {
            // The upload task is not interrupted if it is already running. Its onCancelled then
            // only hides the loading dialog, so sendInfo is not called.
            uploadTask.cancel(false);
        }
        photoAdapter = null;
        photoUris.clear();
        // A null photoUris is what lets a late CompressPhotosTask result return early instead of
        // touching this destroyed screen.
        photoUris = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonUtils.hideSoftInput(contentEdit);
        if (position == 0) {
            // Position 0 is the add cell. Adding is allowed while photoUris holds at most nine
            // entries, that is up to eight photos, so nine photos block further adding.
            if(photoUris.size() <= 9) {
                showPhotoSourceDialog();
            } else {
                String text = getString(AppResourceIds.StringIds.format_no_more_than_picture);
                messageHelper.show(String.format(text, 9));
            }
        } else {
            // Builds the photo list without the placeholder, so grid position p maps to index p-1:
            // tapping position 3 opens the third photo.
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (int i = 1; i < photoUris.size(); i++) {
                uris.add(photoUris.get(i));
            }
            Intent intent = new Intent(this, ViewMultiPictureActivity.class);
            intent.putExtra("selected_index", position-1);
            intent.putParcelableArrayListExtra("uris", uris);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume so that changes made in the receiver screens show on return;
        // receivers A and B appear as A;B;.
        StringBuilder receiverText = new StringBuilder();
        //更新收件人显示文本
        for(int i = 0, size = selectedReceivers.size(); i < size; i++) {
            InfoReceiver to = selectedReceivers.get(i);
            receiverText.append(to.name).append(";");
        }
        receiversText.setText(receiverText.toString());
    }

    public void selectReceiver(View view) {
        Intent intent = new Intent(this, SelectInfoReceiverActivity.class);
        // The picker gets an empty receiver_info and info_type "2".
        intent.putExtra("receiver_info", "");
        intent.putExtra("info_type", "2");
        intent.putExtra("title", getString(AppResourceIds.StringIds.select_receiver));
        startActivityForResult(intent, 110);
    }

    public void selectSendType(View view) {
        CommonUtils.hideSoftInput(contentEdit);
        ArrayList<DialogItem> items = new ArrayList<>();
        // Index 0 pairs with code "3" and index 1 with "2"; the pick is applied in
        // onFilterSelected.
        items.add(new DialogItem("3", sendTypeItems[0]));
        items.add(new DialogItem("2", sendTypeItems[1]));
        items.add(new DialogItem("-1", sendTypeItems[2]));
        FilterDialogFragment<DialogItem> dialog = new FilterDialogFragment<>();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", items);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    public void selectTemplate(View view) {
        Intent intent = new Intent(this, TemplateActivity.class);
        // The chosen template comes back under request 111 as the "content" extra.
        startActivityForResult(intent, 111);
    }

    public void selectedReceiver(View view) {
        Intent intent = new Intent(this, SelectedInfoReceiverActivity.class);
        intent.putExtra("receiver_info", "");
        intent.putExtra("title", getString(AppResourceIds.StringIds.selected_receiver));
        // This later put with the same key replaces the empty string above with the parcelable
        // list of current receivers.
        intent.putParcelableArrayListExtra("receiver_info", selectedReceivers);
        startActivityForResult(intent, 110);
    }


    /**
     * Runs compressPhotos on a background thread between showing and hiding the loading dialog;
     * the raw AsyncTask type is bridged by the casts in doInBackground and onPostExecute.
     */
    private class CompressPhotosTask extends AsyncTask {
        List<Uri> photos;

        public CompressPhotosTask(List<Uri> photos) {
            this.photos = photos;
        }

        @Override
        protected void onPreExecute() {
            // onPhotosCompressed dismisses this dialog when the result arrives.
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return compressInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onPhotosCompressed((List<Uri>) o);
        }

        protected List<Uri> compressInBackground(Void... params) {
            List<Uri> uris = compressPhotos(photos);
            return uris;
        }

        protected void onPhotosCompressed(List<Uri> uris) {
            // photoUris is null once onDestroy has run, so a result that arrives after that is
            // dropped.
            if (photoUris == null) {
                return;
            }
            loadingDialog.dismiss();
            // New photos are appended after the placeholder, so index 0 stays the add cell.
            photoUris.addAll(uris);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传图片
     */
    class UploadPhotosTask extends AsyncTask<String, Integer, List<String>> {
        String keyword;
        final List<Uri> photos = new ArrayList<Uri>(photoUris);

        public UploadPhotosTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected List<String> doInBackground(String... params) {
            return uploadImages(params);
        }

        @Override
        protected void onCancelled(List<String> strings) {
            onUploadCancelled(strings);
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            onUploadFinished(strings);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        /**
         * Reads a copy of photoUris taken when the task is created, starting at index 1 to skip
         * the placeholder. The object key is userCode-millis.jpeg, so two uploads in the same
         * millisecond would get the same key. Any failure returns null, not a partial list, which
         * onUploadFinished reports as a failed release.
         */
        protected List<String> uploadImages(String... params) {
            String uCode = params[0];
            List<String> uris = new ArrayList<>();
            for (int i = 1, size = photos.size(); i < size; i++) {
                Uri uri = photos.get(i);
                // The URI path is used directly as a file path, which matches the file URIs that
                // compressPhotos produces.
                File photo = new File(uri.getPath());
                Logger.debug(TAG, "sendInfo " + photo.getAbsolutePath());

                // Example: user code u1 at millis 1000 gives the key u1-1000.jpeg.
                String id = uCode + "-" + System.currentTimeMillis()
                        + ".jpeg";
                OSSFile ossFile = ossHelper.getOssFile(id);
                // The resource URL is known before the upload and becomes the attachment filePath
                // in sendInfo.
                String resUrl = ossFile.getResourceURL();
                Logger.debug(TAG, "resUrl=" + resUrl);
                uris.add(resUrl);
                try {
                    ossFile.setUploadFilePath(photo.getAbsolutePath(), "image/jpeg");
                    ossFile.enableUploadCheckMd5sum();
                    ossFile.upload();
                } catch (FileNotFoundException e) {
                    uris = null;
                    e.printStackTrace();
                    break;
                } catch (OSSException e) {
                    uris = null;
                    e.printStackTrace();
                    break;
                }
            }
            return uris;
        }

        protected void onUploadCancelled(List<String> strings) {
            super.onCancelled();
            dismissLoading();
        }

        protected void onUploadFinished(List<String> strings) {
            super.onPostExecute(strings);
            dismissLoading();
            // A null list, from any failed upload, shows the failure message and posts nothing; an
            // empty list, when there are no photos, still calls sendInfo with no attachments.
            if(strings == null) {
                messageHelper.show(AppResourceIds.StringIds.release_failed);
            } else {
                sendInfo(strings);
            }
        }
    }
}
