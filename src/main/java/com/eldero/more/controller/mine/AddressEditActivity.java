/*
 * Form that creates a new delivery address or edits an existing one. A positive address id in the
 * intent switches the screen to edit mode and starts a detail request; AddressLoadCallback fills
 * the fields through the static getters. The city picker returns a region whose '&' separators
 * become spaces. On submit, validateInput copies the checked values into AddressForm, the region
 * is split into province, city and district, and the data goes to updateAddress or addAddress
 * depending on the id.
 */
package com.eldero.more.controller.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.AddressAddCallback;
import unnamed.AddressDefaultCallback;
import unnamed.AddressLoadCallback;
import unnamed.AddressUpdateCallback;
import unnamed.Navigator;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class AddressEditActivity extends BaseExitActivity implements View.OnClickListener{

    public static final String EXTRA_ADDRESS_ID = "addressId";

    /**
     * Matched against the request code in onActivityResult to recognise the city picker's answer.
     */
    private static final int REQUEST_CITY = 103;

    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView cityView;
    private EditText addressEdit;
    private EditText zipEdit;
    private Button defaultButton;

    /**
     * Holds the values that passed validation; addressId is set in loadData, and the other fields
     * are set one by one in validateInput.
     */
    private AddressForm form;

    /**
     * Static getters let the load, save and default callbacks reach the private input views.
     */
    public static EditText getNameEdit(AddressEditActivity addressEditActivity) {
        return addressEditActivity.nameEdit;
    }

    public static EditText getPhoneEdit(AddressEditActivity addressEditActivity) {
        return addressEditActivity.phoneEdit;
    }

    public static TextView getCityView(AddressEditActivity addressEditActivity) {
        return addressEditActivity.cityView;
    }

    public static EditText getAddressEdit(AddressEditActivity addressEditActivity) {
        return addressEditActivity.addressEdit;
    }

    public static EditText getZipEdit(AddressEditActivity addressEditActivity) {
        return addressEditActivity.zipEdit;
    }

    public static Button getDefaultButton(AddressEditActivity addressEditActivity) {
        return addressEditActivity.defaultButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        init();
    }

    private void init() {
        initViews();
        loadData();
    }

    private void loadData() {
        form = new AddressForm();
        setActionTitle("新建收货地址");
        // A missing extra gives 0, and any id that is not positive is treated as a new address.
        form.addressId = getIntent().getLongExtra(EXTRA_ADDRESS_ID, 0);
        if(form.addressId>0){
            setActionTitle("编辑收货地址");
            // Only the title changes right away; the fields are filled later, when the detail
            // request answers.
            UserApi.getAddressDetail(form.addressId, new AddressLoadCallback(this));
        }
    }

    private void initViews() {

        setClickListeners(new int[]{
                R.id.imgbtn_action_back,
                R.id.tv_action_submit,
                R.id.tv_city,
                R.id.btn_default});


        //基本信息
        nameEdit= findView(R.id.et_name);
        phoneEdit= findView(R.id.et_phone);
        cityView= findView(R.id.tv_city);
        addressEdit= findView(R.id.et_address);
        zipEdit= findView(R.id.et_zipcode);
        defaultButton=findView(R.id.btn_default);
        // Hidden from the start, and nothing in this class shows it again.
        defaultButton.setVisibility(View.GONE);

        // Pans the window so the focused field stays above the soft keyboard, instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_city:
                Navigator.openCityPicker(this, REQUEST_CITY, 1);
                break;
            case R.id.btn_default:


                // For a new address form.addressId is still 0, so the request carries id 0.
                UserApi.setDefaultAddress(form.addressId, new AddressDefaultCallback(this));
                break;

            case R.id.imgbtn_action_back:
                // The keyboard is hidden before finishing so it does not stay open over the screen
                // below.
                ActivityHelper.hideKeyboard(this);
                finish();
                break;


            case R.id.tv_action_submit:
               // validateInput returns 0 only when every field has passed and form is fully
               // populated.
               if(validateInput()==0){
                    Map<String, Object> params = new HashMap<>();
                    params.put("Phone", form.phone);
                    params.put("TrueName", form.trueName);
                    params.put("Address", form.address);
                    params.put("ZipCode", form.zipCode);
                    // Splits on single spaces: region "A B C" gives Province A, City B, District
                    // C, while "A B" sends no District at all.
                    String[] cities = form.region.split(" ");
                    if(cities!=null&&cities.length>=1){
                        params.put("Province",cities[0]);
                    }
                    if(cities!=null&&cities.length>=2){
                        params.put("City",cities[1]);
                    }
                    if(cities!=null&&cities.length>=3){
                        params.put("District",cities[2]);
                    }


                    // Only the edit path adds ID; the add request leaves it out.
                    if(form.addressId>0){
                        //编辑地址
                        params.put("ID", form.addressId);
                        UserApi.updateAddress(params, new AddressUpdateCallback(this));
                    }else{
                        //新建地址
                        UserApi.addAddress(params, new AddressAddCallback(this));
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other request, leaves the current region text unchanged.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("content");
            if(!TextUtils.isEmpty(result)){
                // The '&' separators become spaces so the submit step can split on them; for
                // example "A&B&C" is shown as "A B C".
                cityView.setText(result.replace("&"," "));
            }
        }
    }

    /**
     * Stops at the first failing field after showing a toast and returns 1, so any fields checked
     * before it are already written into form; returns 0 when all pass.
     */
    private int validateInput() {

        int errorCode = 1;
        String name = nameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtil.showToast("姓名不能空！");
            return errorCode;
        }else{
            form.trueName = name;
        }
        // Unlike name, region and address, the phone and zip code are not trimmed before
        // validation and storage.
        String phone = phoneEdit.getText().toString();
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast("手机号不能为空");
            return errorCode;
        }else if(!PhoneValidator.isValidPhone(phone)){
            ToastUtil.showToast("手机号不正确");
            return errorCode;
        }else{
            form.phone = phone;
        }
        String region = cityView.getText().toString().trim();
        if(TextUtils.isEmpty(region)) {
            ToastUtil.showToast("地区不能空！");
            return errorCode;
        }else{
            form.region = region;
        }
        String address = addressEdit.getText().toString().trim();
        if(TextUtils.isEmpty(address)) {
            ToastUtil.showToast("地址不能空！");
            return errorCode;
        }else{
            form.address = address;
        }
        String zipCode = zipEdit.getText().toString();
        if(TextUtils.isEmpty(zipCode)){
            ToastUtil.showToast("邮政编码不能空！");
            return errorCode;
        }else if(!PhoneValidator.isValidZipCode(zipCode)){
            ToastUtil.showToast("邮政编码不正确！");
            return errorCode;
        }else{
            form.zipCode = zipCode;
        }

        return 0;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to this activity.
     */
    class AddressForm {
        private long addressId;//编辑时使用，0为新建
        public String trueName;
        public String phone;
        public String region;
        public String address;
        public String zipCode;

    }
}
