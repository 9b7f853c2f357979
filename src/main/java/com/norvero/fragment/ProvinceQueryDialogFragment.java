/*
 * A full-width dialog, anchored to the bottom of the screen, that lets the user pick a province on
 * a wheel and reports the pick to a listener. Once its view exists, it requests the province list
 * with an empty parentAreaCode. ProvinceRequestCallback then passes the response array to
 * parseProvinces, which adds the entries to provinces and moves the wheel to the entry matching
 * areaCode. OK hands the province under the wheel to the listener, if there is one, and closes the
 * dialog. Cancel only closes it.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.cache.UrlBuilder;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.wheel.WheelView;
import com.common.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.schoolmall.entity.QueryAddressInfo;
import com.norvero.schoolmall.widget.AreaWheelAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**请选择省份的dialogfrag*/
public class ProvinceQueryDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Log tag, also used by ProvinceRequestCallback.
     */
    static final String TAG = ProvinceQueryDialogFragment.class.getSimpleName();

    private WheelView wheelView;
    /** 查询地址省的列表*/
    private List<QueryAddressInfo> provinces = new ArrayList<QueryAddressInfo>();
    /**
     * Package-visible so that ProvinceRequestCallback can show messages through it.
     */
    ToastHelper toast;
    /**
     * Created in onCreate. ProvinceRequestCallback shows it when the request starts.
     */
    LoadingDialog loadingDialog;
    /**
     * When non-empty, parseProvinces selects the province with this area code. Otherwise item 0 is
     * selected.
     */
    private String areaCode;
    /**
     * Set through the setter or by onAttach when the host activity implements the interface;
     * whichever runs last is kept.
     */
    private OnProvinceSelectedListener listener;


    public void setOnProvinceSelectedListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnProvinceSelectedListener {
        void onProvinceSelected(QueryAddressInfo province);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that implements the interface replaces any listener set earlier through
        // the setter.
        if (activity != null && activity instanceof OnProvinceSelectedListener) {
            this.listener = (OnProvinceSelectedListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ok) {
            // The empty check avoids calling get on an empty list when OK is pressed before the
            // request has filled provinces, or after it failed.
            if (listener != null && !provinces.isEmpty()) {
                //省元素传递给监听器
                QueryAddressInfo currentProvince = provinces.get(wheelView.getCurrentItem());
                listener.onProvinceSelected(currentProvince);
            }
            // The dialog closes on OK even when nothing could be reported.
            dismiss();
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }

    /**
     * Parses the array with Gson, appends the result to provinces, then looks for areaCode to pick
     * the starting item. For example, if the entry at position 2 carries areaCode, index becomes 2
     * and the wheel moves there; with no match or an empty areaCode it stays at 0. The list is
     * appended to and never cleared, so a second call would add every province again.
     */
    void parseProvinces(JSONArray provinceArray) {
        Gson gSon = new Gson();
        //Type,表示一种类型
        Type type = new ProvinceListTypeToken(this).getType();
        List<QueryAddressInfo> list = gSon.fromJson(provinceArray.toString(), type);
        provinces.addAll(list);
        int index = 0;
        if (!TextUtils.isEmpty(areaCode)) {
            for (int i = 0; i < provinces.size(); i++) {
                if (areaCode.equals(provinces.get(i).getAreaCode())) {
                    Logger.info(TAG, "index is " + index);
                    index = i;
                    break;
                }
            }
        }
        // A cyclic wheel wraps from the last province back to the first.
        wheelView.setCyclic(true);
        wheelView.setCurrentItem(index, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //去掉标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0x000000 has zero alpha, so the window background is transparent and
        // only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province_query, container, false);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);

        wheelView = (WheelView) view.findViewById(R.id.wv_province);
        // The adapter is given the provinces list here, before the request has filled it.
        wheelView.setViewAdapter(new AreaWheelAdapter(getActivity(), provinces));
        wheelView.setVisibleItems(5);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Each time the dialog resumes, its window is stretched to the full screen width and
        // pinned to the bottom.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.width = dm.widthPixels;
        attr.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(attr);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after onCreateView has set wheelView, which parseProvinces calls
        // into.
        loadProvinces("");
    }

    /**
     * Sends a GET with a parentAreaCode query parameter to the A0012 path under the base built by
     * UrlBuilder. A cache expiry of 0 stops xUtils from answering this GET from its cache.
     */
    private void loadProvinces(String parentAreaCode) {
        BasicNameValuePair nameValuePair = new BasicNameValuePair("parentAreaCode", parentAreaCode);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(nameValuePair);
        String uri = UrlBuilder.build("/boss/appbase/") + "A0012";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        httpUtils.send(HttpRequest.HttpMethod.GET, uri, requestParams, new ProvinceRequestCallback(this));
    }

    /**
     * The null check covers a call made before onCreate has created the dialog.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
