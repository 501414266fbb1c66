/*
 * Countdown shown on the send-code button after a code is requested. Each tick writes the
 * remaining whole seconds and keeps the button unclickable; onFinish restores the resend text and
 * makes the button clickable again.
 */
package unnamed;

import android.os.CountDownTimer;

import com.eldero.more.controller.mine.MineAlterMobileActivity;

public class SendCodeCountDownTimer extends CountDownTimer {

    final MineAlterMobileActivity activity;

    public SendCodeCountDownTimer(MineAlterMobileActivity activity, long milisInFuture, long countdownInterval) {
        super(milisInFuture, countdownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, e.g. 59500 ms left shows 59.
        MineAlterMobileActivity.getConfirmCodeButton(activity).setText("请等待" + millisUntilFinished / 1000 + "秒");
        MineAlterMobileActivity.getConfirmCodeButton(activity).setClickable(false);
    }

    @Override
    public void onFinish() {
        MineAlterMobileActivity.getConfirmCodeButton(activity).setText("重新发送");
        MineAlterMobileActivity.getConfirmCodeButton(activity).setClickable(true);
    }
}
