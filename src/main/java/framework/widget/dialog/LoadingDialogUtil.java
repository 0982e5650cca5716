package framework.widget.dialog;

import com.kongzue.dialog.v3.WaitDialog;

/** The shared wait dialog under another name (showLoading). */
public class LoadingDialogUtil extends WaitDialog {
}
