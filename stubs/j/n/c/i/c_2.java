// Stand-in for the kongzue DialogV3 OnDialogButtonClickListener (obfuscated).
package j.n.c.i;

import android.view.View;

public interface c_2 {

    /** Returns false to let the dialog close, true to keep it open. */
    boolean a(j.n.c.j.a dialog, View view);
}
