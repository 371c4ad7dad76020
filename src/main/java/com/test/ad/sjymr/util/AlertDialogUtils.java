/*
 * Shows a two-button 同意 or 拒绝 dialog that back and outside taps cannot dismiss, and forwards each
 * press with its dialog to a listener held on the shared instance. The lambdas read the listener
 * field when a button is pressed, so it must be set by then.
 */
package com.test.ad.sjymr.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 同意 / 拒绝 的确认框
 */
public class AlertDialogUtils {

    private static final AlertDialogUtils instance = new AlertDialogUtils();

    /**
     * One listener serves every dialog shown through this instance; setting another one redirects
     * the buttons of dialogs already open.
     */
    private OnDialogButtonClickListener mOnDialogButtonClickListener;

    public static AlertDialogUtils getInstance() {
        return instance;
    }

    public interface OnDialogButtonClickListener {
        void onPositiveButtonClick(AlertDialog alertDialog);

        void onNegativeButtonClick(AlertDialog alertDialog);
    }

    public void setMonDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mOnDialogButtonClickListener = listener;
    }

    public void showConfirmDialog(Activity activity, String title, String message) {
        // Because the dialog is not cancellable, the user can close it only through one of the two
        // buttons.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> mOnDialogButtonClickListener.onPositiveButtonClick((AlertDialog) d))
                .setNegativeButton("拒绝", (d, which) -> mOnDialogButtonClickListener.onNegativeButtonClick((AlertDialog) d))
                .show();
    }
}
