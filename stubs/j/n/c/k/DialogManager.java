// Stand-in for the kongzue DialogV3 wait dialog under another name: dismissLoading = dismiss.
package j.n.c.k;

import com.kongzue.dialog.v3.WaitDialog;

public class DialogManager extends WaitDialog {

    public static void dismissLoading() {
        dismiss();
    }
}
