/*
 * Shows a list of strings in an AlertDialog. create only stores the context, items and listener,
 * and every showWithTitle call builds and shows a new dialog from them, so one ListDialog can be
 * shown more than once.
 */
package frame.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import frame.widget.listener.OnItemSelectListener;

/**
 * A titled list of choices; tapping one closes the dialog and reports the item and its index.
 */
public class ListDialog {
    private final Context context;
    private final String[] items;
    private final OnItemSelectListener listener;

    private ListDialog(Context context, String[] items, OnItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static ListDialog create(Context context, String[] items, OnItemSelectListener listener) {
        return new ListDialog(context, items, listener);
    }

    public void showWithTitle(String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the listener runs, so a listener that
                        // opens another dialog or screen does not find this one still showing.
                        // which indexes items: tapping the third row gives items[2] and 2.
                        listener.onItemSelect(items[which], which);
                    }
                })
                .show();
    }
}
