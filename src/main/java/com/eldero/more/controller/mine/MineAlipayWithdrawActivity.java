/*
 * Withdraws wallet balance to an Alipay account. On creation, two wallet requests go out; their
 * callbacks get this activity and can reach the balance, the remaining-amount and info views and
 * the account field through the static accessors. On confirm, checkWithdraw validates the amount
 * and account, the amount is formatted to two decimals, and a password dialog opens with request
 * code 1. Its result sends the withdrawal with a hashed password. Request code 2 closes the
 * screen.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.AmountUtil;
import unnamed.HashUtil;
import unnamed.PasswordValidator;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.WithdrawAccountCallback;
import unnamed.WithdrawBalanceCallback;
import unnamed.WithdrawPwdDialog;
import unnamed.WithdrawResultHandler;

public class MineAlipayWithdrawActivity extends BaseExitActivity implements View.OnClickListener {

    private TextView remainView;
    private EditText accountEdit;
    private EditText amountEdit;
    /**
     * Holds the confirmed amount text, replaced by its two-decimal form before the dialog opens;
     * callbacks read it through getAmountText.
     */
    private String amountText;
    private TextView infoView;

    /**
     * Stays 0 until a wallet callback calls setBalance; while it is 0, checkWithdraw never returns
     * success.
     */
    private double balance;

    /**
     * Returns the assigned balance so a callback can use it inline.
     */
    public static double setBalance(MineAlipayWithdrawActivity mineAlipayWithdrawActivity, double balance) {
        return mineAlipayWithdrawActivity.balance = balance;
    }

    public static TextView getRemainView(MineAlipayWithdrawActivity mineAlipayWithdrawActivity) {
        return mineAlipayWithdrawActivity.remainView;
    }

    public static TextView getInfoView(MineAlipayWithdrawActivity mineAlipayWithdrawActivity) {
        return mineAlipayWithdrawActivity.infoView;
    }

    public static EditText getAccountEdit(MineAlipayWithdrawActivity mineAlipayWithdrawActivity) {
        return mineAlipayWithdrawActivity.accountEdit;
    }

    public static String getAmountText(MineAlipayWithdrawActivity mineAlipayWithdrawActivity) {
        return mineAlipayWithdrawActivity.amountText;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_withdraw);
        init();
    }

    private void init(){
        initViews();
        loadBalance();
    }

    private void initViews() {
        setActionTitle("支付宝提现");
        setClickListeners(new int[]{
                R.id.tv_confirm,
                R.id.imgbtn_action_back,
        });
        remainView= findView(R.id.tv_remaindraw);
        accountEdit= findView(R.id.et_alipayNum);
        amountEdit= findView(R.id.et_withdraw);
        infoView= findView(R.id.tv_infor);
    }

    private void loadBalance() {
        // The two requests go to the same endpoint, each with its own callback; nothing here
        // orders their responses.
        UserApi.getWallet(new WithdrawBalanceCallback(this));
        UserApi.getWallet(new WithdrawAccountCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                amountText = amountEdit.getText().toString().trim();
                if(checkWithdraw(amountText) == 0) {
                    // %.2f with Locale.CHINA uses '.' as the decimal separator, so the string can
                    // be parsed again below; for example, a parsed value of 5 becomes "5.00".
                    amountText = String.format(Locale.CHINA, "%.2f", AmountUtil.parseAmount(amountText));
                    PasswordValidator callback = new PasswordValidator(this);
                    Bundle bundle = new Bundle();
                    try {
                        // If parsing fails the bundle gets no "withdraw" entry, and the later
                        // getDouble then yields 0.0.
                        double withdraw= Double.parseDouble(String.format(Locale.CHINA, "%.2f",AmountUtil.parseAmount(amountText)));
                        bundle.putDouble("withdraw", withdraw);
                    }catch (NumberFormatException e){
                    }

                    // Request code 1 routes the dialog's answer to the withdrawal branch of
                    // onDialogResult.
                    showPasswordDialog(this, "请输入密码", "￥" + amountText, "密码",
                            1, bundle, callback);
                }
                break;
            case R.id.imgbtn_action_back:
                finish();
                break;
        }
    }

    /**
     * Extends Serializable, so an implementation can be stored in a Bundle.
     */
    public interface PasswordCallback extends java.io.Serializable {
        boolean validatePassword(String password);
    }


    private void showPasswordDialog(MineAlipayWithdrawActivity mineAlipayWithdrawActivity, String title, String message,String tip, int requestCode, Bundle args,
                                    PasswordCallback callback) {
        WithdrawPwdDialog dialog=new WithdrawPwdDialog(this, message,tip, title,callback,args,requestCode);
        dialog.show(mineAlipayWithdrawActivity.getSupportFragmentManager(),"");

    }

    @Override
    public void onDialogResult(int requestCode, Bundle data) {
        // super.onDialogResult is called only for code 1; code 2 just closes the screen, and other
        // codes do nothing.
        if (requestCode == 1) {
            super.onDialogResult(requestCode, data);
            // Read without trimming, while checkWithdraw checked the trimmed account text.
            String account = accountEdit.getText().toString();
            // The amount and password come from the bundle the dialog returns, under the keys
            // "withdraw" and "pwd".
            double withdraw = data.getDouble("withdraw");
            String password = data.getString("pwd");
            Map<String, Object> params = new HashMap<>();
            params.put("CashMethod", 1);
            params.put("Account", account);
            params.put("Amount", withdraw );
            //加密
            params.put("PassWord", HashUtil.hash(password).toUpperCase(Locale.CHINA));
            UserApi.withdrawCash(params, new WithdrawResultHandler(this, account, data));
        } else if (requestCode == 2) {
            finish();
        }
    }

    @Override
    public void onDialogDismiss(int requestCode) {
        super.onDialogDismiss(requestCode);
    }
/**
     * 检查输入参数
     */
    private int checkWithdraw(String amount) {
        // Shows a toast for the first failure and returns a nonzero code for it: 1 for empty, 7
        // for unparsable, 2 for more than the balance, 6 for zero, 3 for zero balance, 5 for empty
        // account; returns 0 when all checks pass.
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast("请输入提现金额");
            return 1;
        } else if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast("提现金额不能为空");
            return 4;
        } else {
            try {
            // For example, with a balance of 100, the text "150" returns 2 and "abc" returns 7.
            if (Double.parseDouble(amount) > balance) {
                ToastUtil.showToast("余额不足");
                return 2;
            }
            }catch(NumberFormatException e){
                ToastUtil.showToast("提现金额不正确");
                return 7;
            }
            try{
                // Parses again and compares with zero, so "0" or "0.00" returns 6.
                if (Double.parseDouble(amount) == 0){
                    ToastUtil.showToast("提现金额不能为0");
                    return 6;
                }
            }catch(Exception e ){

            }
            // To reach this check the amount must not exceed the balance and must not be zero, so
            // with a zero balance only a negative amount gets here.
            if (balance == 0) {
                ToastUtil.showToast("余额不足");
                return 3;
            } else if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast("支付宝账号不能为空");
                return 5;
            }
        }
        return 0;
    }

}
