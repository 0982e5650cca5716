// Stand-in for the kongzue DialogV3 library's TipDialog: a success/error tip shown in the shared
// WaitDialog slot, closed after its tip time. TipDialog.dismiss() (inherited) closes the shared
// wait/tip dialog.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TipDialog extends WaitDialog {

    public enum TYPE { SUCCESS, ERROR }

    private static final int DEFAULT_TIP_TIME = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private final Runnable autoClose = () -> dismiss(dialog);

    protected TipDialog() {
    }

    public static TipDialog show(Context context, CharSequence message, TYPE type) {
        TipDialog tip = new TipDialog();
        tip.showTip(context, message, type);
        return tip;
    }

    protected void showTip(Context context, CharSequence message, TYPE type) {
        dialog = open(context, message, type == TYPE.SUCCESS ? "✓" : "✕");
        setTipTime(DEFAULT_TIP_TIME);
    }

    /** Closes this tip after ms milliseconds, unless another dialog has replaced it by then. */
    public TipDialog setTipTime(int ms) {
        handler.removeCallbacks(autoClose);
        handler.postDelayed(autoClose, ms);
        return this;
    }
}
