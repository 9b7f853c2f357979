/*
 * Shows the signed-in user's profile on the personal-center page and sends each tap to the related
 * screen. refreshUserInfo copies the shared CUser.getCurrentUser() snapshot into the text and
 * avatar views, and it runs on every onResume, so the page is redrawn whenever a launched screen
 * returns. Screens whose outcome matters are started for a result. Code 100 (recharge) reloads the
 * profile over HTTP through loadPersonalInfo. Code 200 (binding) and code 300 (unbinding, reached
 * through the filter dialog) update or clear the masked phone in onActivityResult. initView must
 * run before refreshUserInfo, because refreshUserInfo writes into the views that initView binds.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.R;
import com.norvero.activity.BeanRechargeActivity;
import com.norvero.activity.PersonalInfoActivity;
import com.norvero.activity.PhoneBindingActivity;
import com.norvero.activity.PwdResetActivity;
import com.norvero.activity.SystemSetActivity;
import com.norvero.activity.UnBindActivity;
import com.norvero.assist.MyPointActivity;
import com.norvero.assist.TaskListActivity;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.api.ApiUrls;
import com.norvero.schoolshow.PersonalShowListActivity;

import java.util.ArrayList;

/**
 * 我的页面
 *
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, FilterDialogFragment.OnFilterSelectedListener {

    static final String TAG = MineFragment.class.getSimpleName();
    static final String logTag = TAG;

    private TextView userIdText;

    private TextView userNameText;

    private TextView douText;

    private TextView jifenText;

    private TextView phoneText;

    private ImageView avatarView;

    /**
     * Built once in onCreate. It shows the default avatar while loading, for an empty URL and on
     * failure, and it caches images in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    ToastHelper helper;


    /**
     * Binds the views of fragment_mine and makes this fragment the click listener for the eight
     * tappable rows; onClick dispatches on their ids. The title's left button is made invisible,
     * which hides it but keeps its space in the layout.
     */
    private void initView(View rootView) {
        TitleView titleView = (TitleView) rootView.findViewById(R.id.title);
        titleView.setTitle(R.string.personalCenter);
        titleView.setLeftVisibility(View.INVISIBLE);

        userIdText = (TextView) rootView.findViewById(R.id.tv_user_id);
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        douText = (TextView) rootView.findViewById(R.id.tv_dous);
        jifenText = (TextView) rootView.findViewById(R.id.tv_ji_fen);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);

        rootView.findViewById(R.id.layout_personal_info).setOnClickListener(this);
        rootView.findViewById(R.id.tv_personal_main_page).setOnClickListener(this);
        rootView.findViewById(R.id.layout_phone_binding).setOnClickListener(this);
        rootView.findViewById(R.id.tv_change_password).setOnClickListener(this);
        rootView.findViewById(R.id.tv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_task).setOnClickListener(this);
        rootView.findViewById(R.id.layout_dous).setOnClickListener(this);
        rootView.findViewById(R.id.layout_ji_fen).setOnClickListener(this);

    }

    /**
     * The phone is shown masked: the first three characters, four asterisks, then everything from
     * index 7, so 13812345678 becomes 138****5678. When the phone is empty, the phone view keeps
     * whatever text it had.
     */
    final void refreshUserInfo() {
        CUser currentUser = CUser.getCurrentUser();
        userIdText.setText(currentUser.userCode);
        userNameText.setText(currentUser.name);
        // format_frozen_dou_m receives the spendable count first and the frozen count second.
        String frozenDous = String.format(getString(R.string.format_frozen_dou_m), currentUser.dous, currentUser.frozenDous);
        douText.setText(frozenDous);
        jifenText.setText(currentUser.jifen);
        if (!TextUtils.isEmpty(currentUser.phoneId)) {
            String mobile = currentUser.phoneId.substring(0, 3) + "****" + currentUser.phoneId.substring(7, currentUser.phoneId.length());
            phoneText.setText(mobile);
        }

        // A local image path, when set, takes precedence over portraitUrl. The remote URL goes
        // through Universal Image Loader with imageOptions, so a null or empty URL shows the
        // default avatar.
        if (currentUser.localAddress == null) {
            String avatar = currentUser.portraitUrl;
            ImageLoader.getInstance().displayImage(avatar, avatarView, imageOptions);
        } else {
            avatarView.setImageURI(Uri.parse(currentUser.localAddress));
        }
    }

    @Override
    public void onFilterSelected(IFilter filter, Bundle params) {
        // showBindingDialog fills the dialog with DialogItem entries, so the cast holds for its
        // callbacks. Index 0 means change the bound phone; index 1 means cancel and does nothing.
        int id = ((DialogItem) filter).index;
        switch (id) {
            case 0:
                CUser currentUser = CUser.getCurrentUser();
                Intent intent = new Intent(getActivity(), UnBindActivity.class);
                intent.putExtra("judge", 1);
                intent.putExtra("phone", currentUser.phoneId);
                // Request code 300 has no case of its own in onActivityResult, so its result
                // reaches the default branch, which clears the phone text on cancel.
                startActivityForResult(intent, 300);
                break;
            case 1:
            default:
                break;
        }
    }

    /**
     * Requests the profile from endpoint A1002 as a GET whose only query parameter, json, holds
     * the body built by EntryParamsBuilder. MineUserInfoCallback, given this fragment, handles the
     * reply asynchronously. onActivityResult passes the current user's id and an empty targetId.
     */
    public void loadPersonalInfo(String id, String targetId) {
        String params = EntryParamsBuilder.getInstance(getActivity()).queryPersonalInfo(id, targetId);
        Logger.d(TAG, params);
        String url = ApiUrls.getBaseUrl() + "A1002";
        Logger.d(TAG, "url=" + url);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("json", params);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new MineUserInfoCallback(this));

    }
    @Override
    protected String getPageName() {
        return getString(R.string.a_home_mine);
    }

    /**
     * Offered only when a phone is already bound. The two items reach FilterDialogFragment through
     * its arguments under the key data, and this fragment is the listener, so a choice arrives in
     * onFilterSelected.
     */
    public void showBindingDialog() {
        ArrayList<IFilter> items = new ArrayList<>();
        FilterDialogFragment dialog = new FilterDialogFragment();

        items.add(new DialogItem(0, "", "更换绑定手机"));
        items.add(new DialogItem(1, "", "取消"));

        Bundle data = new Bundle();
        data.putParcelableArrayList("data", items);
        dialog.setArguments(data);
        dialog.setListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), "tag");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code here matches one started in onClick or onFilterSelected.
        switch (requestCode) {
            case 100: {
                // 从充值画面返回，则刷新我的学豆数目
            	loadPersonalInfo(CUser.getCurrentUser().userId,"");
                break;
            }
            case 200: {
                // resultCode：绑定成功 -1，用户取消绑定 0
                if (resultCode == Activity.RESULT_OK) {
                    // On success the bound number is re-read from CUser and masked the same way as
                    // in refreshUserInfo.
                    CUser currentUser = CUser.getCurrentUser();
                    if (!currentUser.phoneId.isEmpty()) {
                        String phoneId = currentUser.phoneId.substring(0, 3) + "****" + currentUser.phoneId.substring(7, currentUser.phoneId.length());
                        phoneText.setText(phoneId);
                    }
                    break;
                }

            }
            // Reached by codes other than 100 and 200, and by 200 when binding did not succeed,
            // because the break for 200 sits only inside its success branch. A cancelled result,
            // for example from the unbinding screen under code 300, blanks the phone view.
            default:
                if (resultCode == Activity.RESULT_CANCELED) {
                    phoneText.setText("");
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_personal_info:
                intent = new Intent(getActivity(), PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_personal_main_page:
                CUser currentUser = CUser.getCurrentUser();
                PersonalShowListActivity.start(getActivity(), currentUser.userId, currentUser.name, currentUser.portraitUrl);
                break;
            case R.id.tv_my_task:
                intent = new Intent(getActivity(), TaskListActivity.class);
                intent.putExtra("mine_task", true);
                startActivity(intent);
                break;
            case R.id.layout_dous:
                // Students open recharge under request code 100 so the balance is reloaded
                // afterwards; other users open the points screen.
                if(CUser.getCurrentUser().isStudent()) {
                    startActivityForResult(new Intent(getActivity(), BeanRechargeActivity.class), 100);
                } else {
                    startActivity(new Intent(getActivity(), MyPointActivity.class));
                }
                break;
            case R.id.layout_ji_fen:
                startActivity(new Intent(getActivity(), MyPointActivity.class));
                break;
            case R.id.layout_phone_binding:
                // With no phone bound, binding starts directly under request code 200; otherwise
                // the change dialog comes first.
                CUser cUser = CUser.getCurrentUser();
                if (TextUtils.isEmpty(cUser.phoneId)) {
                    startActivityForResult(new Intent(getActivity(), PhoneBindingActivity.class), 200);
                } else {
                    showBindingDialog();
                }
                break;
            case R.id.tv_change_password:
                intent = new Intent(getActivity(), PwdResetActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                intent = new Intent(getActivity(), SystemSetActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new ToastHelper(getActivity());
        // RGB_565 drops the alpha channel and uses two bytes per pixel, half of ARGB_8888. EXACTLY
        // scales the decoded image down to the target view's size.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing here covers both the first display and every return from a launched screen,
        // including screens started without a result.
        refreshUserInfo();
    }


}
