/*
 * Edits an existing shipping address that comes in as the Parcelable "address" extra. onCreate
 * reads it, builds the title bar and the fields, and then fills the fields from it. That one
 * AddressInfo object is the shared state: the area picker writes names into it, and commit copies
 * the edited text fields into it before submitChanges posts it to A3008. Delete (A3007) and
 * set-default (A3010) are sent as GET requests with the JSON in the query string, each answered by
 * its own callback class.
 */
package com.norvero.schoolmall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolmall.api.ApiUrls;
import com.norvero.schoolmall.entity.AddressInfo;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.entity.QueryAddressInfo;
import com.norvero.schoolmall.fragment.AddressQueryDialog;

public class AddressAlterActivity extends BaseFragmentActivity implements AddressQueryDialog.OnAddressSelectedListener {
    final static String TAG = AddressAlterActivity.class.getSimpleName();
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView deleteView;
    private Button defaultButton;
    private TextView areaText;
    private EditText addressEdit;
    private EditText zipCodeEdit;

    ToastHelper toast;
    LoadingDialog progressDialog;
    /**
     * Replaced in onCreate by the parcelled address, so this empty instance only covers the time
     * before that.
     */
    AddressInfo address = new AddressInfo();
    String remark;
    /**
     * Both this and remark are copied from the parcelled address in onCreate; submitChanges reads
     * address.shipAddressId directly.
     */
    String shipAddressId;

    /**
     * Validation messages go through errorToast; toast is a second helper created for the same
     * activity.
     */
    private ToastHelper errorToast;


    final void commit() {
        // Returns without a message of its own on failure, because each validator has already
        // shown its toast. validatePhone runs only after validateInput passes.
        if (!validateInput() || !validatePhone()) {
            return;
        }
        String receiverName = nameEdit.getText().toString().trim();
        String phoneId = phoneEdit.getText().toString().trim();
        String postCode = zipCodeEdit.getText().toString().trim();
        String area = areaText.getText().toString().trim();
        String addr = addressEdit.getText().toString().trim();
        // Values are trimmed before they are copied into address; postCode is set as a field,
        // while the others use setters.
        address.setReceiverName(receiverName);
        address.setPhoneId(phoneId);
        address.postCode = postCode;
        address.setAddr(addr);
        submitChanges();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void initTitle() {
        TitleView titleView = (TitleView) findViewById(AppResources.IdResources.titleAddressAlter);
        titleView.setLeftListener(new AddressAlterBackListener(this));
        titleView.setTitle(AppResources.StringResources.modify_address);
        titleView.setRightButtonText(AppResources.StringResources._save);
        titleView.setRightListener(new AddressAlterCommitListener(this));
    }

    @Override
    public void onAddressSelected(QueryAddressInfo provinceInfo, QueryAddressInfo cityInfo,
            QueryAddressInfo areaInfo) {
        // Names go straight into the shared address object, so a later commit sends them with no
        // further copying.
        address.province = provinceInfo.getAreaName();
        address.city = cityInfo.getAreaName();
        address.area = areaInfo.getAreaName();
        areaText.setText(address.province + address.city + address.area);
    }

    public void deleteAddress(String id) {
        Context context = this;
        // MallParamsBuilder.delAddress wraps the id, and the result is sent in the query string of
        // a GET; AddressDeleteCallback handles the reply.
        String paramsText = MallParamsBuilder.getInstance(context).delAddress(id);
        String url = ApiUrls.getBaseUrl() + "A3007";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", paramsText);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new AddressDeleteCallback(this));
    }

    public void setDefaultAddress(String id) {
        Context context = this;
        // The parameters are built with delAddress here too, so the set-default request carries
        // the same body as the delete request and differs only in endpoint A3010 and callback.
        String paramsText = MallParamsBuilder.getInstance(context).delAddress(id);
        String url = ApiUrls.getBaseUrl() + "A3010";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", paramsText);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new AddressStatusCallback(this));
    }

    /**
     * The checks are those of the add screen with the postcode moved last: name, phone, area,
     * street address, then a postcode of exactly 6 characters. The first failure shows one toast
     * and the method returns false.
     */
    public boolean validateInput() {
        boolean isValid = false;
        if (nameEdit.getText().toString().length() == 0) {
            errorToast.show("收货人姓名不能为空");
        } else if (phoneEdit.getText().toString().length() == 0) {
            errorToast.show("联系人号码不能为空");
        } else if (areaText.getText().toString().length() == 0) {
            errorToast.show("请选择省市区信息");
        } else if (addressEdit.getText().toString().length() == 0) {
            errorToast.show("收货人地址不能为空");
        } else if (zipCodeEdit.getText().toString().length() != 6) {
            errorToast.show("邮编输入有误");
        } else {
            isValid = true;
        }

        return isValid;
    }

    public boolean validatePhone() {
        boolean isValid;
        String phoneNumber = phoneEdit.getText().toString();
        isValid = CommonUtils.isValidFormat(phoneNumber);
        if (!isValid) {
            errorToast.show(AppResources.StringResources.hint_invalid_phone);
        }
        return isValid;
    }

    public void clickAlter(View view) {
        // Only the area field opens the picker; the chosen names then reach onAddressSelected.
        if (view.getId() == AppResources.IdResources.areaAlter) {
            AddressQueryDialog addressQueryDialog = new AddressQueryDialog();
            addressQueryDialog.show(getSupportFragmentManager(), "tag");
        }
    }

    public void initViews() {
        nameEdit = (EditText) findViewById(AppResources.IdResources.et_name);
        nameEdit.addTextChangedListener(new MaxLengthTextWatcher(this, nameEdit, 12));

        phoneEdit = (EditText) findViewById(AppResources.IdResources.et_phone_number);

        addressEdit = (EditText) findViewById(AppResources.IdResources.address);
        addressEdit.addTextChangedListener(new MaxLengthTextWatcher(this, addressEdit, 50));
        zipCodeEdit = (EditText) findViewById(AppResources.IdResources.zipCode);
        areaText = (TextView) findViewById(AppResources.IdResources.areaAlter);
        deleteView = (TextView) findViewById(AppResources.IdResources.delete);
        defaultButton = (Button) findViewById(AppResources.IdResources.defaultSet);
        // Delete and set-default clicks go to listener classes built with this activity;
        // deleteAddress and setDefaultAddress are the request methods they can use.
        deleteView.setOnClickListener(new AddressAlterDeleteListener(this));
        defaultButton.setOnClickListener(new AddressAlterSetDefaultListener(this));

    }

    public void fillViews() {
        nameEdit.setText(address.getReceiverName());
        phoneEdit.setText(address.getPhoneId());
        zipCodeEdit.setText(address.postCode);
        // Shows the stored names joined with no separator, the same form onAddressSelected writes.
        areaText.setText(address.getProvince() + address.getCity() + address.getArea());
        addressEdit.setText(address.getAddr());
    }

    public void submitChanges() {
        Context context = this;
        // Sends names rather than codes for province, city and area, together with shipAddressId,
        // all read from the address object. They go as the form-encoded POST field "json" to
        // A3008, and AddressAlterCallback gets the reply.
        String paramsText = MallParamsBuilder.getInstance(context).alterAddress(address.shipAddressId,
                address.province, address.city, address.area, address.addr, address.receiverName,
                address.phoneId, address.postCode);
        String url = ApiUrls.getBaseUrl() + "A3008";
        Logger.debug(TAG, "url=" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", paramsText);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new AddressAlterCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutResources.activity_address_alter);

        errorToast = new ToastHelper(this);
        // Both getExtras() and the parcelable must be present; a start without the "address" extra
        // throws a NullPointerException here or at getRemark.
        address = getIntent().getExtras().getParcelable("address");
        remark = address.getRemark();
        shipAddressId = address.getShipAddressId();


        toast = new ToastHelper(this);
        progressDialog = new LoadingDialog(this);

        // Order matters: initViews must find the fields before fillViews writes into them.
        initTitle();
        initViews();
        fillViews();
    }
}
