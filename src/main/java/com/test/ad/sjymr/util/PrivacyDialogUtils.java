/*
 * Shows a dialog with one 我知道了 button on the given activity and passes the clicked dialog to a
 * listener held by the shared instance, reading the listener field when the button is pressed.
 */
package com.test.ad.sjymr.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 只有“我知道了”按钮的隐私协议框
 */
public class PrivacyDialogUtils {

    private static final PrivacyDialogUtils instance = new PrivacyDialogUtils();

    private OnDialogButtonClickListener mOnDialogButtonClickListener;

    public static PrivacyDialogUtils getInstance() {
        return instance;
    }

    public interface OnDialogButtonClickListener {
        void onPositiveButtonClick(AlertDialog alertDialog);
    }

    public void setMonDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mOnDialogButtonClickListener = listener;
    }

    public void showDialog(Activity activity, String title, String message) {
        // This builder leaves the dialog cancellable, so back or an outside tap closes it without
        // calling the listener.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("我知道了", (d, which) -> mOnDialogButtonClickListener.onPositiveButtonClick((AlertDialog) d))
                .show();
    }
}
