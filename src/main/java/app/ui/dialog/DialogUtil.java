/*
 * Builds and shows the app's modal dialogs. Each static method inflates a layout and fills it from
 * its arguments or a JsonList. It then shows the layout as an AlertDialog in the custom_dialog2
 * style and resizes the window, either as a centred wrap-content box or as a full-width bottom
 * sheet with rounded top corners. Clicks report back through the small listener interfaces at the
 * end of the class, and every confirm path calls its callback before dismissing. The filter, type
 * picker and gender dialogs keep the current choice in public static fields, which each resets on
 * opening, so those fields describe whichever dialog last opened or was tapped.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.view.PickerScrollView;

import app.movie.adapter.HouseTypeAdapter;
import app.movie.adapter.RegionAdapter;
import app.base.AppConfig;
import app.model.PickerItem;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.ViewUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Index of the row tapped in showTypePickerDialog; -1 means nothing is chosen yet, and the
     * confirm button refuses it.
     */
    public static int selectedIndex = -1;
    /**
     * Name, id and amount of the row last tapped in showFilterDialog, cleared to empty strings
     * each time that dialog opens.
     */
    public static String selectedCode = "";
    public static String selectedName = "";
    public static String selectedAmount = "";
    /**
     * Gender code, "0" or "1", that showGenderDialog holds between picker changes and the submit
     * click.
     */
    public static String gender = "";

    /**
     * Shows a card with the given name, amount and type; the qd_tv button calls onConfirm and then
     * closes it.
     */
    public static void showScanResultDialog(Context context, String name, String amount, String type, ConfirmListener confirmListener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_scan, null);
        TextView qdView = v.findViewById(R.id.qd_tv);
        TextView tvMoney = v.findViewById(R.id.tvMoney);
        TextView tvName = v.findViewById(R.id.tvName);
        TextView tvType = v.findViewById(R.id.tvType);

        tvMoney.setText(amount);
        tvName.setText(name);
        tvType.setText(type);

        // show() both creates and displays the dialog, and the returned instance is the one the
        // click handler later dismisses.
        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        qdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
                dlg.dismiss();
            }
        });


        // getWindow() can return null, so the resize is guarded; WRAP_CONTENT on both axes lets
        // the inflated layout decide the card size.
        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
    }

    /**
     * Asks for one line of text and passes the trimmed value to onSubmit; the dialog stays open
     * while the field is empty.
     */
    public static void showInputDialog(Context context, TextSubmitListener listener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_qdhx, null);
        TextView qdView = v.findViewById(R.id.qd_tv);

        EditText input = v.findViewById(R.id.et_qrm);

        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        qdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmptyString also rejects the literal text "null", so input " null " trims to
                // "null" and is refused just as "   " is, which trims to "".
                if (!StringUtil.isEmptyString(input.getText().toString().trim())) {
                    listener.onSubmit(input.getText().toString().trim());
                    dlg.dismiss();
                } else {
                    ToastUtil.showShortToast("");
                }


            }
        });


        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
    }

    /**
     * Two-button prompt: btnNo labels qx_tv and reports onCancel, btnYes labels qd_tv and reports
     * onConfirm, and either one closes the dialog.
     */
    public static void showTipDialog(Context context, String title, String msg, String btnYes, String btnNo, ConfirmCancelListener confirmListener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_ts, null);
        TextView qxView = v.findViewById(R.id.qx_tv);
        TextView qdView = v.findViewById(R.id.qd_tv);
        TextView titleView = v.findViewById(R.id.title_tv);
        TextView msgView = v.findViewById(R.id.nr_tv);

        titleView.setText(title);
        msgView.setText(msg);
        qxView.setText(btnNo);
        qdView.setText(btnYes);
        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        qxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onCancel();
                dlg.dismiss();
            }
        });
        qdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
                dlg.dismiss();
            }
        });


        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
    }

    /**
     * Notice whose button is locked while an optional 6-second countdown runs; the selected state
     * of qd_tv serves as its enabled flag.
     */
    public static void showCountdownDialog(Context context, String title, String msg, String btn, boolean isCountDown, ConfirmListener confirmListener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_wxts, null);
        TextView qdView = v.findViewById(R.id.qd_tv);
        // Each tick shows the whole seconds left by integer division, e.g. 4300 ms remaining shows
        // "4"; at the end the button becomes selected and shows btn.
        CountDownTimer timer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                qdView.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                qdView.setSelected(true);
                qdView.setText(btn);
            }
        };
        // With isCountDown false the timer is never started and the button works at once.
        if (isCountDown) {
            qdView.setSelected(false);
            timer.start();
        } else {
            qdView.setSelected(true);
            qdView.setText(btn);
        }
        TextView titleView = v.findViewById(R.id.title_tv);
        TextView msgView = v.findViewById(R.id.nr_tv);

        titleView.setText(title);
        msgView.setText(msg);

        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        qdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the countdown is still running does nothing.
                if (qdView.isSelected()) {
                    confirmListener.onConfirm();
                    dlg.dismiss();
                }
            }
        });


        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
    }

    /**
     * Bottom-sheet list of filter options built from data, with the row whose id equals code
     * highlighted when it opens.
     */
    public static void showFilterDialog(Context context, JsonList data, String code, FilterSelectListener listener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_xiala, null);
        ImageView cancelView = v.findViewById(R.id.btnCancel);
        RecyclerView recyclerView = v.findViewById(R.id.recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        RegionAdapter adapter = new RegionAdapter(R.layout.item_shaixuan);
        adapter.setRegionType("2");
        adapter.setSelectedId(code);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data);

        // Earlier picks are wiped so that a fresh dialog cannot report a stale name, id or amount.
        selectedName = "";
        selectedCode = "";
        selectedAmount = "";
        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // The cast relies on the adapter still holding the JsonList given to setNewData;
                // each row is read by its name, id and amount keys.
                JsonList jsonArray = (JsonList) adapter1.getData();
                selectedName = jsonArray.getJsonMap(position).getString("name");
                selectedCode = jsonArray.getJsonMap(position).getString("id");
                selectedAmount = jsonArray.getJsonMap(position).getString("amount");
                adapter.setSelectedId(selectedCode);
                adapter.notifyDataSetChanged();
                // An empty or "null" amount goes to onSelectWithoutAmount; any other text, e.g.
                // "30", goes to onSelectWithAmount unchanged.
                if (StringUtil.isEmptyString(selectedAmount)) {
                    listener.onSelectWithoutAmount(selectedName, selectedCode);
                } else {
                    listener.onSelectWithAmount(selectedName, selectedCode, selectedAmount);
                }
                dlg.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dlg.dismiss();
            }
        });

        Window window = dlg.getWindow();
        if (window != null) {
            // The default background is cleared and the decor padding zeroed so the MATCH_PARENT
            // width is not inset. A white drawable rounded 16 dp on its top corners only is set
            // last, after the attributes.
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.5f);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setBackgroundDrawable(ViewUtil.createRoundedGradientDrawable(ViewUtil.dpToPx(16), null, Color.WHITE));
        }
    }

    /**
     * Centred dialog with a horizontal row of types; a tap only marks a choice, and qd_tv hands
     * back the marked JsonMap.
     */
    public static void showTypePickerDialog(Context context, JsonList data, ItemSelectListener listener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_xzlx, null);
        TextView qdView = v.findViewById(R.id.qd_tv);

        RecyclerView recyclerView = v.findViewById(R.id.recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        HouseTypeAdapter adapter = new HouseTypeAdapter(R.layout.item_ytlx);
        adapter.setNewData(data);
        recyclerView.setAdapter(adapter);
        // Reset on each opening so that a choice from an earlier picker cannot pass the check in
        // the confirm handler.
        selectedIndex = -1;
        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                selectedIndex = position;
                // The highlight is keyed by the row's id, while the choice itself is remembered by
                // position.
                adapter.setSelectedId(data.getJsonMap(position).getString("id"));
                adapter.notifyDataSetChanged();
            }
        });

        qdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex >= 0) {
                    // The item is read from the caller's data at the remembered index.
                    listener.onItemSelected(data.getJsonMap(selectedIndex));
                    dlg.dismiss();
                } else {
                    ToastUtil.showShortToast("");
                }
            }
        });


        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
    }

    /**
     * Agreement dialog showing the onlineProcessInfo entry of AppConfig.configData. Confirming
     * needs the check box ticked; otherwise a toast is shown and the dialog stays open.
     */
    public static void showUserAgreementDialog(Context context, ConfirmListener confirmListener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_ydxy, null);
        TextView qdView = v.findViewById(R.id.qd_tv);

        TextView info = v.findViewById(R.id.tvContent);
        info.setText(AppConfig.configData.getString("onlineProcessInfo"));

        CheckBox checkBox = v.findViewById(R.id.check_useragreement);

        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        qdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    confirmListener.onConfirm();
                    dlg.dismiss();
                } else {
                    ToastUtil.showShortToast("请认真阅读并同意协议内容");
                }
            }
        });


        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
    }

    /**
     * Bottom-sheet gender picker with two entries, male coded "0" and female coded "1", that
     * returns the code through InputCallback.
     */
    public static void showGenderDialog(Context context, InputCallback callback) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_sex, null);
        TextView submitView = v.findViewById(R.id.btnSubmit);
        TextView cancelView = v.findViewById(R.id.btnCancel);

        PickerScrollView pickerScrollView = v.findViewById(R.id.picker_scroll_view);

        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        List<PickerItem> list = new ArrayList<>();
        list.add(new PickerItem(context.getString(R.string.male), "0"));
        list.add(new PickerItem(context.getString(R.string.female), "1"));

        PickerScrollView.OnSelectListener pickerListener = new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(PickerItem item) {
                gender = item.getData();
            }
        };
        pickerScrollView.setData(list);
        // Index 1 (female) is preselected and gender is seeded with its code by hand, because the
        // select listener is only attached two lines later. Without the seed, submitting without
        // scrolling would send whatever an earlier dialog left.
        pickerScrollView.setSelected(1);
        gender = list.get(1).getData();
        pickerScrollView.setOnSelectListener(pickerListener);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the code the picker last reported, e.g. "0" after scrolling to male.
                callback.onSubmit(gender);
                dlg.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dlg.dismiss();
            }
        });

        Window window = dlg.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.5f);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setBackgroundDrawable(ViewUtil.createRoundedGradientDrawable(ViewUtil.dpToPx(16), null, Color.WHITE));
        }
    }

    /**
     * Shows the offlineProcessInfo text from AppConfig.configData with a single tvQd button that
     * confirms and closes.
     */
    public static void showOfflineInfoDialog(Context context, ConfirmListener confirmListener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_zysx, null);
        TextView qdView = v.findViewById(R.id.tvQd);
        TextView titleView = v.findViewById(R.id.title_tv);

        TextView info = v.findViewById(R.id.tvContent);
        info.setText(AppConfig.configData.getString("offlineProcessInfo"));

        AlertDialog dlg = new AlertDialog.Builder(context, R.style.custom_dialog2).setView(v).show();

        qdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
                dlg.dismiss();
            }
        });


        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
    }

    /**
     * Callbacks for the two buttons of showTipDialog.
     */
    public interface ConfirmCancelListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Single-button callback used by the scan result, countdown, agreement and offline info
     * dialogs.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Receives the trimmed text from showInputDialog, which is never empty.
     */
    public interface TextSubmitListener {
        void onSubmit(String text);
    }

    /**
     * Results of showFilterDialog: the amount variant is chosen when the tapped row has a
     * non-empty amount, and onCancel when btnCancel is pressed.
     */
    public interface FilterSelectListener {
        void onSelectWithAmount(String name, String code, String amount);

        void onSelectWithoutAmount(String name, String code);

        void onCancel();
    }

    /**
     * Results of showGenderDialog; onSubmit receives the gender code, not a display label.
     */
    public interface InputCallback {
        void onSubmit(String code);

        void onCancel();
    }

    /**
     * Receives the row confirmed in showTypePickerDialog.
     */
    public interface ItemSelectListener {
        void onItemSelected(JsonMap item);
    }
}
