// Stand-in for the kongzue DialogV3 library's OnDialogButtonClickListener.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {

    /** Returns false to let the dialog close, true to keep it open. */
    boolean onClick(BaseDialog baseDialog, View v);
}
