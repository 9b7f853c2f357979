/*
 * Bottom-docked dialog with three linked wheels for choosing province, city and district, which
 * then reports the three rows to a listener. Each level is fetched from the server through
 * loadAreas, and AreaRequestCallback passes the parsed array back to onAreasLoaded. That method
 * fills the level's list, selects a preset row and requests the level below, so one province load
 * cascades down to districts. Scroll listeners restart the chain from the wheel that changed. The
 * wheels must exist before any response arrives, which is why the first request is issued in
 * onViewCreated.
 */
package com.norvero.schoolmall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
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
import com.norvero.schoolmall.AppResources;
import com.norvero.schoolmall.entity.QueryAddressInfo;
import com.norvero.schoolmall.widget.AreaWheelAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class AddressQueryDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Package-visible so AreaRequestCallback logs under the same tag.
     */
    static final String logTag = AddressQueryDialog.class.getSimpleName();
    private OnAddressSelectedListener listener;

    /**
     * Package-visible so the scroll listeners can read the row under a wheel; each list is the
     * same object handed to its wheel's adapter in onCreateView.
     */
    List<QueryAddressInfo> provinces = new ArrayList<>();       // 省份
    List<QueryAddressInfo> cities = new ArrayList<>();          // 城市
    private List<QueryAddressInfo> areas = new ArrayList<>();   // 区县
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;

    /**
     * Created in onCreate; AreaRequestCallback uses both for error toasts and the loading
     * indicator.
     */
    ToastHelper toaster;
    LoadingDialog loadingDialog;
    /**
     * Preset codes read from the arguments; a matching row becomes the first selection at its
     * level, otherwise index 0 is used.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    /**
     * Issues one GET for the children of areaCode; level 0, 1 or 2 tells onAreasLoaded which list
     * and wheel to fill. The top level is requested with an empty code.
     */
    final void loadAreas(final String areaCode, final int level) {
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("parentAreaCode", areaCode));
        String url = UrlBuilder.build("/boss/appbase/") + "A0012";
        HttpUtils h = new HttpUtils();
        h.configCurrentHttpCacheExpiry(0);  // 控制是否需要缓存

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(valuePairs);
        // The callback keeps areaCode and level, so each reply is routed to the level it was
        // requested for.
        h.send(HttpRequest.HttpMethod.GET, url, params, new AreaRequestCallback(this, areaCode, level));
    }

    final void onAreasLoaded(final JSONArray list, final String areaCode, final int level) {
        Gson gson = new Gson();
        Type type = new AddressListTypeToken(this).getType();
        // list.toString() turns the JSONArray back into text so Gson can parse it with the
        // captured list type.
        final List<QueryAddressInfo> addressList = gson.fromJson(list.toString(), type);
        // 更新数据源
        // 加载下一级
        if (level == 0) {   // 省份
            provinces.addAll(addressList);

            // 获取默认位置
            int index = 0;
            // Example: province codes [11, 12, 13] with provinceCode 12 give index 1; an empty or
            // unmatched code leaves index 0.
            if (!TextUtils.isEmpty(provinceCode)) {
                for (int i = 0; i < provinces.size(); i++) {
                    if (provinceCode.equals(provinces.get(i).getAreaCode())) {
                        index = i;
                        Logger.info(logTag, "index is " + index);
                        break;
                    }
                }
            }

            provinceWheel.setCyclic(true);
            // The preset row is selected before the city request, so the city wheel fills for the
            // province the user sees.
            provinceWheel.setCurrentItem(index, true);

            // 加载城市
            if (provinces.size() > 0) {
                // Cities load for the preselected province, so a saved city or area can be found.
                loadAreas(provinces.get(index).getAreaCode(), 1);
            }

        } else if (level == 1) {    // 城市
            // Cleared and refilled in place, so the list object given to the adapter in
            // onCreateView stays the one holding the rows.
            cities.clear();
            cities.addAll(addressList);
            // 获取默认位置
            int index = 0;
            cityWheel.setCyclic(true);
            // cityCode is matched on every city load, including loads started by scrolling the
            // province wheel; with no match index stays 0.
            if (!TextUtils.isEmpty(cityCode)) {
                for (int i = 0; i < cities.size(); i++) {
                    if (cityCode.equals(cities.get(i).getAreaCode())) {
                        index = i;
                        break;
                    }
                }
            }
            cityWheel.setCurrentItem(index, true);

            // 加载区县
            if (cities.size() > 0) {
                // Chains the district load for the selected city, finishing the cascade started at
                // level 0.
                loadAreas(cities.get(index).getAreaCode(), 2);
            }
        } else if (level == 2) {    // 区县
            areas.clear();
            areas.addAll(addressList);
            // Last level: nothing further is requested.
            int index = 0;
            areaWheel.setCyclic(true);
            if (!TextUtils.isEmpty(this.areaCode)) {
                for (int i = 0; i < areas.size(); i++) {
                    if (this.areaCode.equals(areas.get(i).getAreaCode())) {
                        index = i;
                        break;
                    }
                }
            }
            areaWheel.setCurrentItem(index, true);
        }
    }

    /**
     * Called by AreaRequestCallback when a request ends, whether it succeeded or failed.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Explicit listener; onAttach replaces it when the host activity implements the interface.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener l) {
        this.listener = l;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            if (activity instanceof OnAddressSelectedListener) {
                this.listener = (OnAddressSelectedListener) activity;
            }
        }
    }

    /**
     * Ok reports the rows under the three wheels, using each wheel's current item as the index
     * into its list; cancel only closes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdResources.ok) {
            if (listener != null && !provinces.isEmpty() && !cities.isEmpty() && !areas.isEmpty()) {
                // Reported only when every list holds items.
                QueryAddressInfo p = provinces.get(provinceWheel.getCurrentItem());
                QueryAddressInfo c = cities.get(cityWheel.getCurrentItem());
                QueryAddressInfo a = areas.get(areaWheel.getCurrentItem());
                listener.onAddressSelected(p, c, a);
            }
            // Closes even when nothing was reported, for example while the district list is still
            // empty.
            dismiss();
        } else if (id == AppResources.IdResources.cancel) {
            dismiss();
        }
    }

    /**
     * Missing arguments leave the preset codes null, which TextUtils.isEmpty treats the same as no
     * preset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            provinceCode = args.getString("province_code");
            cityCode = args.getString("city_code");
            areaCode = args.getString("area_code");
        }

        toaster = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No title bar and a transparent window background, so only the inflated layout shows.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Each wheel shows 5 rows over its own list; only the province and city wheels get scroll
     * listeners, since a district change needs no further loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutResources.fragment_address_query, container, false);
        v.findViewById(AppResources.IdResources.cancel).setOnClickListener(this);
        v.findViewById(AppResources.IdResources.ok).setOnClickListener(this);

        // 省份
        provinceWheel = (WheelView) v.findViewById(AppResources.IdResources.wv_province);
        provinceWheel.setViewAdapter(new AreaWheelAdapter(getActivity(), provinces));
        provinceWheel.setVisibleItems(5);
        provinceWheel.addScrollingListener(new ProvinceScrollListener(this));
        // 城市
        cityWheel = (WheelView) v.findViewById(AppResources.IdResources.wv_city);
        cityWheel.setViewAdapter(new AreaWheelAdapter(getActivity(), cities));
        cityWheel.setVisibleItems(5);
        cityWheel.addScrollingListener(new CityScrollListener(this));
        // 区县
        areaWheel = (WheelView) v.findViewById(AppResources.IdResources.wv_area);
        areaWheel.setViewAdapter(new AreaWheelAdapter(getActivity(), areas));
        areaWheel.setVisibleItems(5);
        return v;
    }

    /**
     * The window spans the full screen width and sits at the bottom; e.g. a 1080 px wide screen
     * gives a 1080 px wide dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        Dialog d = getDialog();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        d.getWindow().setAttributes(params);
    }

    /**
     * Runs after onCreateView has assigned the wheels, so onAreasLoaded can use them when the
     * reply arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化省份/城市/区县
        loadAreas("", 0);
    }

    /**
     * Receives the province, city and district rows; called only from the ok button.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(QueryAddressInfo province, QueryAddressInfo city, QueryAddressInfo area);
    }

}
