/*
 * Touch listener for the current-password field on the mobile-change page. Pressing shows the
 * password as plain text and releasing masks it again. The cursor is then moved to the end of the
 * text on every event.
 */
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import com.eldero.more.controller.mine.MineAlterMobileActivity;

public class PwdToggleTouchListener implements View.OnTouchListener {

    final MineAlterMobileActivity activity;

    public PwdToggleTouchListener(MineAlterMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MineAlterMobileActivity.getNowPwdEdit(activity).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case MotionEvent.ACTION_UP:
                MineAlterMobileActivity.getNowPwdEdit(activity).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        Editable text = MineAlterMobileActivity.getNowPwdEdit(activity).getText();
        Selection.setSelection(text, text.length());
        // Returning false leaves the event unconsumed, so the field still gets focus and runs its
        // own touch handling.
        return false;
    }
}
