package frame.widget.dialog;

import com.kongzue.dialog.v3.WaitDialog;

/** The shared wait dialog under another name (dismiss). */
public class DialogHelper extends WaitDialog {
}
