// Stand-in for the kongzue DialogV3 library's MessageDialog: a title/message dialog with an OK and an
// optional cancel button, shown at once on an AlertDialog.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {

    private final AlertDialog dialog;
    private OnDialogButtonClickListener okListener;

    private MessageDialog(Activity activity, CharSequence title, CharSequence message, CharSequence ok,
            CharSequence cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, null);
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        dialog = builder.show();
        // Replaces the button's auto-dismiss, so a listener returning true keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (okListener == null || !okListener.onClick(this, v)) {
                dialog.dismiss();
            }
        });
    }

    /** Shows a dialog with OK and cancel buttons. */
    public static MessageDialog show(Activity activity, CharSequence title, CharSequence message, CharSequence ok,
            CharSequence cancel) {
        return new MessageDialog(activity, title, message, ok, cancel);
    }

    /** Shows a dialog with an OK button only. */
    public static MessageDialog show(Activity activity, CharSequence title, CharSequence message, CharSequence ok) {
        return new MessageDialog(activity, title, message, ok, null);
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    /** Sets whether Back and outside taps close the dialog. */
    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
