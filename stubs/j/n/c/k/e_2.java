// Stand-in for the kongzue DialogV3 WaitDialog under its obfuscated name: I = show.
package j.n.c.k;

import android.content.Context;

import com.kongzue.dialog.v3.WaitDialog;

public class e_2 extends WaitDialog {

    public static void I(Context context, CharSequence message) {
        show(context, message);
    }
}
