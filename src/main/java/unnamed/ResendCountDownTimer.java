/*
 * Drives the resend-code button during the wait. Each tick shows the remaining whole seconds and
 * keeps the button unclickable. Finishing restores the resend label and makes the button clickable
 * again.
 */
package unnamed;

import android.os.CountDownTimer;

import com.eldero.more.controller.RegisterActivity;

public class ResendCountDownTimer extends CountDownTimer {

    private final RegisterActivity activity;

    public ResendCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59,400 ms shows 59.
        RegisterActivity.getSendButton(activity).setText("请等待" + millisUntilFinished / 1000
                + "秒");
        RegisterActivity.getSendButton(activity).setClickable(false);
    }

    @Override
    public void onFinish() {
        // The send callbacks also call this directly after cancel, to reset the button early.
        RegisterActivity.getSendButton(activity).setText("重新发送");
        RegisterActivity.getSendButton(activity).setClickable(true);
    }
}
