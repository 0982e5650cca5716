package lib.frame.ui.dialog;

import com.kongzue.dialog.v3.WaitDialog;

/**
 * The app's loading dialog: the shared wait dialog. show/showLoading and dismiss come from
 * WaitDialog; hideLoading and dismissLoading are further names for dismiss.
 */
public class LoadingDialog extends WaitDialog {

    public static void hideLoading() {
        dismiss();
    }

    public static void dismissLoading() {
        dismiss();
    }
}
