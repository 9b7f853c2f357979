/*
 * Collects a new shipping address: receiver name, phone, a six-character postcode, a province,
 * city and district chosen in AddressQueryDialog, and a street address. A choice in the area
 * picker arrives through onAddressSelected, which stores the names and shows them in areaText.
 * validateInput and validatePhone each show a toast for the first problem they find. submitAddress
 * posts the values as a form-encoded JSON string to endpoint A3006 and hands the reply to
 * AddressAddCallback.
 */
package com.norvero.schoolmall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolmall.api.ApiUrls;
import com.norvero.schoolmall.entity.AddressInfo;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.entity.QueryAddressInfo;
import com.norvero.schoolmall.fragment.AddressQueryDialog;

public class AddressAddActivity extends BaseFragmentActivity implements AddressQueryDialog.OnAddressSelectedListener {
    AddressInfo addressInfo = new AddressInfo();

    EditText nameEdit;
    EditText phoneEdit;
    EditText zipCodeEdit;
    EditText addressEdit;
    TextView areaText;
    ToastHelper toast;
    String remark;
    String province;
    String city;
    String district;
    String provinceCode;
    String cityCode;
    String districtCode;

    /**
     * The JSON body is built by MallParamsBuilder from the codes the caller passes in, not from
     * the area names stored by onAddressSelected. All seven arguments are also given to
     * AddressAddCallback along with this activity.
     */
    final void submitAddress(String provinceCode, String cityCode, String districtCode, String address,
                             String receiverName, String phoneId, String postCode) {
        Context context = AddressAddActivity.this;
        String paramsText = MallParamsBuilder.getInstance(context).addAddress(provinceCode, cityCode,
                districtCode, address, receiverName, phoneId, postCode);
        String url = ApiUrls.getBaseUrl() + "A3006";
        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 0 on this HttpUtils instance keeps any cached response from being reused.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // The whole JSON text travels as one form field named "json" in the POST body.
        params.addBodyParameter("json", paramsText);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new AddressAddCallback(this,
                provinceCode, cityCode, districtCode, address, receiverName, phoneId, postCode));
    }

    public void initViews() {
        TitleView titleView = (TitleView) findViewById(AppResources.IdResources.titleAddressAdd);
        titleView.setTitle("添加收货地址");
        titleView.setLeftListener(new AddressAddBackListener(this));
        titleView.setRightButtonText("提交");
        titleView.setRightListener(new AddressAddSubmitListener(this));

        nameEdit = (EditText) findViewById(AppResources.IdResources.name);
        // Passes a limit of 12 to MaxLengthTextWatcher for the name; the street address below gets
        // 50.
        nameEdit.addTextChangedListener(new MaxLengthTextWatcher(this, nameEdit, 12));
        phoneEdit = (EditText) findViewById(AppResources.IdResources.phoneId);

        zipCodeEdit = (EditText) findViewById(AppResources.IdResources.zipCode);
        areaText = (TextView) findViewById(AppResources.IdResources.areaAdd);
        addressEdit = (EditText) findViewById(AppResources.IdResources.address);
        addressEdit.addTextChangedListener(new MaxLengthTextWatcher(this, addressEdit, 50));
    }

    @Override
    public void onAddressSelected(QueryAddressInfo provinceInfo, QueryAddressInfo cityInfo,
                                  QueryAddressInfo areaInfo) {
        province = provinceInfo.getAreaName();
        city = cityInfo.getAreaName();
        district = areaInfo.getAreaName();
        // The names are joined with no separator, e.g. "广东省" + "广州市" + "天河区" shows as "广东省广州市天河区".
        areaText.setText(province + city + district);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutResources.activity_address_add);
        toast = new ToastHelper(this);
        initViews();
    }

    @Override
    protected String getPageName() {
        return getString(AppResources.StringResources.a_mall_add_address);
    }

    /**
     * Checks run in the order name, phone, postcode, area, address, and they stop at the first
     * failure, so at most one toast appears. The postcode must be exactly 6 characters: "51000"
     * (5) fails, while any 6-character text passes, digits or not. Lengths are taken from the
     * untrimmed text, so spaces count.
     */
    public boolean validateInput() {
        boolean isValid = false;
        if (nameEdit.getText().toString().length() == 0) {
            toast.show("收货人姓名不能为空");
        } else if (phoneEdit.getText().toString().length() == 0) {
            toast.show("联系人号码不能为空");
        } else if (zipCodeEdit.getText().toString().length() != 6) {
            toast.show("邮编输入有误");
        } else if (areaText.getText().toString().length() == 0) {
            toast.show("请选择省市区信息");
        } else if (addressEdit.getText().toString().length() == 0) {
            toast.show("收货人地址不能为空");
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Only the phone format is checked here, through CommonUtils.isValidFormat. The invalid-phone
     * hint shows when the format is rejected.
     */
    public boolean validatePhone() {
        boolean isValid;
        String phoneNumber = phoneEdit.getText().toString();
        isValid = CommonUtils.isValidFormat(phoneNumber);
        if (!isValid) {
            toast.show(AppResources.StringResources.hint_invalid_phone);
        }
        return isValid;
    }

    public void clickAdd(View view) {
        // Only the area field opens the picker; clicks from any other view do nothing.
        if (view.getId() == AppResources.IdResources.areaAdd) {
            AddressQueryDialog addressQueryDialog = new AddressQueryDialog();
            addressQueryDialog.show(getSupportFragmentManager(), "tagsS");
        }
    }
}
