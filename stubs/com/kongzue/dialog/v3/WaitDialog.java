// Stand-in for the kongzue DialogV3 library's WaitDialog: one shared modal dialog (spinner and an
// optional message). Showing a new wait or tip dialog replaces the one on screen.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaitDialog {

    private static Dialog current;

    protected WaitDialog() {
    }

    public static void show(Context context, CharSequence message) {
        open(context, message, null);
    }

    /** Closes the shared wait/tip dialog; does nothing when none is shown. */
    public static void dismiss() {
        Dialog dialog = current;
        current = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Its window went away with its destroyed activity.
        }
    }

    /** Closes the shared dialog only if it is still this one. */
    static void dismiss(Dialog dialog) {
        if (dialog != null && dialog == current) {
            dismiss();
        }
    }

    /**
     * Shows the shared dialog: a spinner when icon is null, else the icon text. Returns null
     * (nothing shown) when the context is no live activity.
     */
    static Dialog open(Context context, CharSequence message, CharSequence icon) {
        dismiss();
        // Unlike the library, which takes an AppCompatActivity, any context is accepted here. It
        // is unwrapped to its activity, and nothing is shown if there is none.
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth((int) (100 * dp));
        box.setMinimumHeight((int) (100 * dp));
        int padding = (int) (16 * dp);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(12 * dp);
        box.setBackground(background);
        box.addView(icon == null ? new ProgressBar(activity) : text(activity, icon, 36));
        if (!TextUtils.isEmpty(message)) {
            box.addView(text(activity, message, 14));
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        current = dialog;
        return dialog;
    }

    private static TextView text(Context context, CharSequence text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
