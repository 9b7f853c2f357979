/*
 * Bottom bar of a camera screen: like and favorite check boxes with a like-count badge, plus a
 * text field that opens a comment input dialog. The camera comes from the "camera_info" argument
 * read in onCreate and is used by initViews, so the fragment needs that argument before its view
 * is made. Toggling a box sends a like or favorite request with type "A" or "D", and text sent
 * from BottomInputDialogFragment arrives in onSend and is posted as a comment. Each request's JSON
 * comes from RealParamsBuilder and is posted to the base URL plus its request code with caching
 * off. A callback object given this fragment handles the reply.
 */
package com.norvero.realtime.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.common.base.BaseFragment;
import com.common.entity.CUser;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.BadgeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.MyCameraInfo;
import com.norvero.realtime.entity.RealParamsBuilder;

public class BottomPanelFragment extends BaseFragment implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener, BottomInputDialogFragment.OnSendListener
{

    static final String TAG = BottomPanelFragment.class.getSimpleName();

    ToastHelper toastHelper;
    LoadingDialog progressDialog;

    private CheckBox likeCheckBox;
    private CheckBox favoriteCheckBox;
    BadgeView badgeView;

    private MyCameraInfo cameraInfo;
    private CUser currentUser = CUser.getCurrentUser();

    /**
     * Implemented by the host activity to hear when the comment panel opens, closes, or an action
     * succeeds.
     */
    public interface PanelListener {
        public void onCommentPanelOpen();
        public void onPanelClosed();

        public void onActionSuccess();
    }

    BottomPanelFragment.PanelListener panelListener;

    private void initViews(final View view) {

        view.findViewById(ResourceIds.id.tv_content).setOnClickListener(this);

        likeCheckBox = (CheckBox) view.findViewById(ResourceIds.id.cb_like);
        favoriteCheckBox = (CheckBox) view.findViewById(ResourceIds.id.cb_favorite);

        // The states are set before the listeners are attached below, so restoring them does not
        // fire onCheckedChanged and send a request.
        likeCheckBox.setChecked(cameraInfo.isLiked());
        favoriteCheckBox.setChecked(cameraInfo.isFavorited());

        likeCheckBox.setOnCheckedChangeListener(this);
        favoriteCheckBox.setOnCheckedChangeListener(this);

        badgeView = new BadgeView(getActivity());
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBadgeMargin(0, 2, 2, 0);
        badgeView.setTargetView(likeCheckBox);

        // The badge sits on the like box and starts from the camera's likeCount.
        badgeView.setBadgeCount(cameraInfo.likeCount);
    }

    private void sendLikeRequest(final String cameraId, final String type) {

        String jsonRequest = RealParamsBuilder.getInstance(getActivity()).likeOrNot(cameraId, type);

        RequestParams requestParams = new RequestParams();
        // Like and favorite carry the JSON as a query-string parameter even though the method is
        // POST; sendComment puts it in the request body instead.
        requestParams.addQueryStringParameter("json", jsonRequest);

        String baseUrl = ApiConfig.getBaseUrl();
        String requestUrl = baseUrl + "A7011";

        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 keeps xUtils from answering with a cached reply, so each toggle reaches
        // the server.
        httpUtils.configCurrentHttpCacheExpiry(0);

        // BadgeUpdateCallback is given the type that was sent, "A" or "D".
        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, requestParams, new BadgeUpdateCallback(this, type));

    }

    private void sendComment(final String content) {

        // The two empty strings fill parentCommentId and parentUserId, since this panel never
        // replies to a particular comment.
        String jsonRequest = RealParamsBuilder.getInstance(getActivity()).comment(cameraInfo.cameraId, "", "", content);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("json", jsonRequest);

        String baseUrl = ApiConfig.getBaseUrl();
        String requestUrl = baseUrl + "A7007";

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, requestParams, new BottomPanelActionCallback(this));

    }

    private void sendFavoriteRequest(final String cameraId, final String type) {

        String jsonRequest = RealParamsBuilder.getInstance(getActivity()).favoriteOrNot(cameraId, type);

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("json", jsonRequest);

        String baseUrl = ApiConfig.getBaseUrl();
        String requestUrl = baseUrl + "A7009";

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, requestParams, new OperationResultCallback(this));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        final int id = buttonView.getId();

        if (id == ResourceIds.id.cb_like) {
            // Example: ticking the like box posts likeOrNot(cameraId, "A") to the base URL +
            // "A7011", unticking posts "D"; the favorite box does the same with "A7009".
            final String type = isChecked ? "A" : "D";

            sendLikeRequest(cameraInfo.cameraId, type);
        } else if (id == ResourceIds.id.cb_favorite) {
            final String type = isChecked ? "A" : "D";

            sendFavoriteRequest(cameraInfo.cameraId, type);
        }

    }

    final void dismissDialog(){
        // Does nothing when the dialog was never created or is already closed.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        if (id == ResourceIds.id.tv_content) {
            // panelListener is null when the host activity does not implement PanelListener,
            // because onAttach only sets it in that case.
            if (panelListener != null) {
                panelListener.onCommentPanelOpen();
            }

            BottomInputDialogFragment inputDialogFragment = new BottomInputDialogFragment();

            // Text sent from the dialog comes back to onSend on this fragment, which hands it to
            // sendComment.
            inputDialogFragment.setOnSendListener(this);
            inputDialogFragment.show(getChildFragmentManager(), "");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSyncEnabled(false);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            cameraInfo = bundle.getParcelable("camera_info");
        }

        toastHelper = new ToastHelper(getActivity());
        progressDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(ResourceIds.layout.fragment_bottom_panel, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onSend(String content) {
        sendComment(content);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null) {
            if (activity instanceof BottomPanelFragment.PanelListener) {
                panelListener = (BottomPanelFragment.PanelListener) activity;
            }
        }
    }
}
