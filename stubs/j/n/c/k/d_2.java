// Stand-in for the kongzue DialogV3 TipDialog under its obfuscated name: A = dismiss, G = show,
// F = setTipTime, i_2 = TYPE.
package j.n.c.k;

import android.content.Context;

import com.kongzue.dialog.v3.TipDialog;

public class d_2 extends TipDialog {

    public enum i_2 { SUCCESS, ERROR }

    public static void A() {
        dismiss();
    }

    public static d_2 G(Context context, CharSequence message, i_2 type) {
        d_2 tip = new d_2();
        tip.showTip(context, message, type == i_2.SUCCESS ? TYPE.SUCCESS : TYPE.ERROR);
        return tip;
    }

    public d_2 F(int ms) {
        setTipTime(ms);
        return this;
    }
}
