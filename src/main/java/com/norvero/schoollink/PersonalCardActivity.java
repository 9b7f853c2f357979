/*
 * Profile card for the user named by the user_id extra, loaded from endpoint A1002. requestCard
 * sends a GET, and PersonalCardLoadCallback fills the avatar, name and class or post views.
 * gotoChat starts a private chat with that user titled with the shown name.
 */
package com.norvero.schoollink;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.CircleImageView;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoollink.api.ApiUrl;
import com.norvero.schoollink.entity.LinkParamsBuilder;

import io.rong.imkit.RongIM;

public class PersonalCardActivity extends BaseActivity {

    static final String TAG = PersonalCardActivity.class.getSimpleName();
    LoadingDialog loadingDialog;
    ToastHelper toaster;
    TextView classView;
    TextView nameView;
    CircleImageView avatarView;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions avatarOptions;

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.a_message_personal_card);
    }

    private String userId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_personal_card);
        // The default avatar covers loading, an empty URI and a failed load; memory and disk
        // caching are off, EXIF orientation is honoured, and RGB_565 uses 2 bytes per pixel
        // instead of 4.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(ResourceIds.DrawableIds.default_avatar)
                .showImageForEmptyUri(ResourceIds.DrawableIds.default_avatar)
                .showImageOnFail(ResourceIds.DrawableIds.default_avatar)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        userId = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(userId)){
            Logger.error(TAG, "user id was empty");
            finish();
        }
        initTitleBar();
        toaster = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);
        // Views are looked up before requestCard because the callback writes into them.
        initViews();
        requestCard();
    }

    private void initTitleBar(){
        TitleView titleView = (TitleView)findViewById(ResourceIds.ViewIds.title_view);
        titleView.setTitle(ResourceIds.StringIds.personal_card);
        titleView.setRightVisibility(View.INVISIBLE);
        titleView.setLeftListener(new PersonalCardBackListener(this));
    }

    private void initViews(){
        avatarView = (CircleImageView)findViewById(ResourceIds.ViewIds.iv_avatar);
        nameView = (TextView)findViewById(ResourceIds.ViewIds.tv_user_name);
        classView = (TextView)findViewById(ResourceIds.ViewIds.tv_class_name);
    }

    private void requestCard(){
        String paramsJson = LinkParamsBuilder.getInstance(this).loadPersonalCard(userId);
        String url = ApiUrl.getBaseUrl() + "A1002";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", paramsJson);
        HttpUtils ht = new HttpUtils();
        // Cache expiry 0 keeps the GET from being answered by the HTTP cache.
        ht.configCurrentHttpCacheExpiry(0);
        ht.send(HttpRequest.HttpMethod.GET, url, params, new PersonalCardLoadCallback(this));
    }

    final void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    /**
     * The public (View) signature is the one a layout's android:onClick needs. The chat title is
     * the name view's current text, which before the card loads is whatever the layout holds.
     */
    public void gotoChat(View v){
        RongIM.getInstance().startPrivateChat(this,userId,nameView.getText().toString());
    }

}
