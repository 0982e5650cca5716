package lib.frame.ui.dialog;

import com.kongzue.dialog.v3.WaitDialog;

/** The shared wait dialog under another name (show). */
public class WaitingDialog extends WaitDialog {
}
