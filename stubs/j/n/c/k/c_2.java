// Stand-in for the kongzue DialogV3 MessageDialog (obfuscated): a title/message dialog with an OK
// and an optional cancel button, shown at once on an AlertDialog.
package j.n.c.k;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class c_2 extends j.n.c.j.a {

    private final AlertDialog dialog;
    private j.n.c.i.c_2 okListener;

    private c_2(Activity activity, CharSequence title, CharSequence message, CharSequence ok,
            CharSequence cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, null);
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        dialog = builder.show();
        // Replaces the button's auto-dismiss, so a listener returning true keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (okListener == null || !okListener.a(this, v)) {
                dialog.dismiss();
            }
        });
    }

    /** Shows a dialog with OK and cancel buttons. */
    public static c_2 B(Activity activity, CharSequence title, CharSequence message, CharSequence ok,
            CharSequence cancel) {
        return new c_2(activity, title, message, ok, cancel);
    }

    /** Shows a dialog with an OK button only. */
    public static c_2 A(Activity activity, CharSequence title, CharSequence message, CharSequence ok) {
        return new c_2(activity, title, message, ok, null);
    }

    /** Sets the OK button listener. */
    public c_2 z(j.n.c.i.c_2 listener) {
        okListener = listener;
        return this;
    }

    /** Sets whether Back and outside taps close the dialog. */
    public c_2 y(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
