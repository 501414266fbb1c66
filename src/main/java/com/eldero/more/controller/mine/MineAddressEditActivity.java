/*
 * Form for creating a new shipping address or editing an existing one, chosen by the "addressId"
 * intent extra. When that id is above 0 the stored address is fetched, and
 * AddressDetailResponseHandler receives this activity; the static getters give such outside
 * callbacks access to the input widgets. The region is chosen on a separate city-picker screen
 * whose result fills cityText. On submit, validateInput copies each field into the AddressForm,
 * the region string is split into province, city and district, and the map is sent as an update
 * when there is an id or as a new address otherwise.
 */
package com.eldero.more.controller.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AddAddressResponseHandler;
import unnamed.AddressDetailResponseHandler;
import unnamed.AddressForm;
import unnamed.ActivityHelper;
import unnamed.Navigator;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;
import unnamed.UpdateAddressResponseHandler;
import unnamed.UserApi;

/**
 * @desc 新建或修改收货地址
 * @package com.eldero.more.controller.mine
 */
public class MineAddressEditActivity extends BaseExitActivity implements View.OnClickListener {

    private EditText nameEdit;

    private EditText phoneEdit;

    private TextView cityText;

    private EditText addressEdit;

    private EditText zipCodeEdit;

    /**
     * Holds the address id and the validated field values; it is built in loadAddress during
     * onCreate, so it exists before any submit reads it.
     */
    private AddressForm addressModel;

    // 以下静态方法供外部的回调类访问输入控件

    public static EditText getNameEdit(MineAddressEditActivity activity) {
        return activity.nameEdit;
    }

    public static EditText getPhoneEdit(MineAddressEditActivity activity) {
        return activity.phoneEdit;
    }

    public static TextView getCityText(MineAddressEditActivity activity) {
        return activity.cityText;
    }

    public static EditText getAddressEdit(MineAddressEditActivity activity) {
        return activity.addressEdit;
    }

    public static EditText getZipCodeEdit(MineAddressEditActivity activity) {
        return activity.zipCodeEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        init();
    }

    private void init() {
        initViews();
        loadAddress();
    }

    /**
     * 加载收货地址信息
     */
    private void loadAddress() {
        addressModel = new AddressForm(this);
        setActionTitle("编辑");
        // A missing extra gives 0, which keeps the form in add mode; the title reads 编辑 in both
        // modes.
        AddressForm.setAddressId(addressModel, getIntent().getLongExtra("addressId", 0L));
        if (AddressForm.getAddressId(addressModel) > 0L) {
            UserApi.getAddressDetail(AddressForm.getAddressId(addressModel),
                    new AddressDetailResponseHandler(this));
        }
    }

    private void initViews() {
        setClickListeners(new int[]{R.id.imgbtn_action_back, R.id.tv_action_submit, R.id.tv_city});
        nameEdit = findView(R.id.et_name);
        phoneEdit = findView(R.id.et_phone);
        cityText = findView(R.id.tv_city);
        addressEdit = findView(R.id.et_address);
        zipCodeEdit = findView(R.id.et_zipcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the request code passed to openCityPicker in onClick; a cancelled pick leaves the
        // current region text as it was.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            String text = data.getStringExtra("content");
            if (!TextUtils.isEmpty(text)) {
                // Each "&" in the returned text becomes a space, giving the space-separated form
                // that submit splits; "A&B&C" is shown as "A B C".
                cityText.setText(text.replace("&", " "));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                Navigator.openCityPicker(this, 103, 1);
                break;
            case R.id.imgbtn_action_back:
                ActivityHelper.hideKeyboard(MineAddressEditActivity.this);
                finish();
                break;
            case R.id.tv_action_submit: // 确定保存收货地址信息
                // Nothing is sent unless every field passes, and by then validateInput has already
                // filled addressModel.
                if (validateInput() == 0) {
                    Map<String, Object> params = new HashMap<String, Object>();

                    params.put("Phone", addressModel.phone);
                    params.put("TrueName", addressModel.name);
                    params.put("Address", addressModel.address);
                    params.put("ZipCode", addressModel.zipCode);
                    // Parts are mapped by position: "A B C" sends Province A, City B and District
                    // C, while "A B" sends no District key. The split is on a single space, so a
                    // double space gives an empty part.
                    String[] addressStrings = addressModel.region.split(" ");
                    if (addressStrings != null && addressStrings.length >= 1) {
                        params.put("Province", addressStrings[0]);
                    }
                    if (addressStrings != null && addressStrings.length >= 2) {
                        params.put("City", addressStrings[1]);
                    }
                    if (addressStrings != null && addressStrings.length >= 3) {
                        params.put("District", addressStrings[2]);
                    }
                    // 有ID : 修改
                    if (AddressForm.getAddressId(addressModel) > 0L) {
                        // The ID key is added only in this branch, and it is what separates an
                        // update request from an add.
                        params.put("ID", AddressForm.getAddressId(addressModel));
                        UserApi.updateAddress(params,
                                new UpdateAddressResponseHandler(this));
                    } else { // 没有ID : 添加
                        UserApi.addAddress(params,
                                new AddAddressResponseHandler(this));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks the fields in form order and stops at the first failure, showing a toast and
     * returning 1; 0 means all passed. Each field is written into addressModel as soon as it
     * passes, so a failed check can leave earlier fields already updated. Name, region and address
     * are trimmed, while phone and zip code are validated and stored as typed.
     */
    private int validateInput() {
        int errorCode = 1;
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("姓名不能空！");
            return errorCode;
        } else {
            addressModel.name = name;
        }

        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
            return errorCode;
        } else if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("手机号不正确");
            return errorCode;
        } else {
            addressModel.phone = phone;
        }

        String city = cityText.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            ToastUtil.show("地区不能空！");
            return errorCode;
        } else {
            addressModel.region = city;
        }

        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show("地址不能空！");
            return errorCode;
        } else {
            addressModel.address = address;
        }

        String zipCode = zipCodeEdit.getText().toString();
        if (TextUtils.isEmpty(zipCode)) {
            ToastUtil.show("邮政编码不能空！");
            return errorCode;
        } else if (!PhoneValidator.isValidZipCode(zipCode)) {
            ToastUtil.show("邮政编码不正确！");
            return errorCode;
        } else {

            addressModel.zipCode = zipCode;
        }

        return 0;
    }
}
