/*
 * Shows the password in plain text while the finger is down and masks it again on release.
 */
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import com.eldero.more.controller.RegisterActivity;

public class PasswordVisibilityTouchListener implements View.OnTouchListener {

    private final RegisterActivity activity;

    public PasswordVisibilityTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                RegisterActivity.getPasswordEdit(activity).setInputType(
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case MotionEvent.ACTION_UP: // 放开
                RegisterActivity.getPasswordEdit(activity).setInputType(
                        InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // After any type change the cursor is placed at the end of the text, so typing continues
        // there.
        Editable text = RegisterActivity.getPasswordEdit(activity).getText();
        Selection.setSelection(text, text.length());
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }
}
