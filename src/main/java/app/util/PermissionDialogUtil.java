/*
 * Shows a dialog explaining why a permission is needed, pinned to the top of the screen at full
 * width. The last dialog shown is kept in a static field so that dismiss can close it from
 * anywhere.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kaituocn.moviecard.R;

public class PermissionDialogUtil {
    public static AlertDialog dialog;

    public static AlertDialog createPermissionDialog(Context context, String title, String content) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        TextView tvTitle = inflate.findViewById(R.id.tvTitle);
        TextView tvContent = inflate.findViewById(R.id.tvContent);
        // A fixed suffix is appended to the given title, so callers pass only the permission's
        // name.
        tvTitle.setText(title + "权限使用说明");
        tvContent.setText(content);
        // Builder.show creates and shows the dialog in one step; the window attributes are set
        // afterwards, once the window exists.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.YTBaseDialogStyle)
                .setView(inflate).show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    public static void dismiss() {
        // Does nothing when no dialog has been stored or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public static void showPermissionDialog(Context context, String title, String content) {
        dialog = createPermissionDialog(context, title, content);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
