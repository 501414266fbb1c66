/*
 * Implementers branch on the request code in each callback; only onDialogResult carries a Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * Answers of the app's dialog fragments, keyed by the dialog's request code.
 */
public interface DialogResultListener {

    void onDialogResult(int requestCode, Bundle data);

    void onDialogCancel(int requestCode);

    void onDialogDismiss(int requestCode);
}
