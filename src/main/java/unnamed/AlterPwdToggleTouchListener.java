/*
 * Touch listener that shows the new-password field as plain text while a finger is held on the
 * view it is attached to, and masks it again on release or cancel. After every event it moves the
 * cursor to the end of the text.
 */
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import com.eldero.more.controller.mine.MineAlterPwdActivity;

public class AlterPwdToggleTouchListener implements View.OnTouchListener {

    final MineAlterPwdActivity activity;

    public AlterPwdToggleTouchListener(MineAlterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press the field shows plain text. On release, or when the touch is cancelled,
                // it returns to masked input.
                MineAlterPwdActivity.getNewPwdEdit(activity).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MineAlterPwdActivity.getNewPwdEdit(activity).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // Runs for every action, including moves, and places the cursor after the last character,
        // e.g. at index 6 for a six-character password.
        Editable text = MineAlterPwdActivity.getNewPwdEdit(activity).getText();
        Selection.setSelection(text, text.length());
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }
}
