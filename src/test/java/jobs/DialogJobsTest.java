/*
 * Shows each shared dialog helper on an LxwmAty screen that is opened before every test, with one
 * Heard recorder passed as every listener. A test shows a dialog, idles the host so it appears,
 * and taps through clickInDialog or row(i).performClick(). It then compares the ordered strings
 * Heard collected with what each callback should report. A dialog() of null is taken as proof that
 * the dialog closed, and an unchanged heard list as proof that a tap was ignored.
 */
package jobs;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvonor.moviecard.wode.aty.LxwmAty;
import com.kaituocn.moviecard.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import app.base.AppConfig;
import com.kongzue.baseokhttp.util.JsonList;
import app.ui.dialog.DialogUtil;
import app.util.PermissionDialogUtil;
import com.kongzue.baseokhttp.util.JsonMap;
import support.AppTest;

import static org.junit.Assert.*;

/** Issue 13: the shared dialogs of DialogUtil and PermissionDialogUtil, on a screen as their callers show them. */
public class DialogJobsTest extends AppTest {
    /** Hears every dialog listener: what each call reports, in order. */
    static class Heard extends ArrayList<String> implements DialogUtil.ConfirmCancelListener, DialogUtil.ConfirmListener,
            DialogUtil.TextSubmitListener, DialogUtil.FilterSelectListener, DialogUtil.InputCallback, DialogUtil.ItemSelectListener {
        public void onConfirm() { add("confirm"); }
        public void onCancel() { add("cancel"); }
        public void onSubmit(String text) { add(text); }
        /**
         * Only the with-amount callback appends a third part, so an item with an amount reports as
         * "name/3/30" and one without as "name/1".
         */
        public void onSelectWithAmount(String name, String code, String amount) { add(name + "/" + code + "/" + amount); }
        public void onSelectWithoutAmount(String name, String code) { add(name + "/" + code); }
        /**
         * Reports only the picked item's id, as "8" in the type-picker test.
         */
        public void onItemSelected(JsonMap item) { add(item.getString("id")); }
    }

    /**
     * JUnit builds a new instance for each test, so heard starts empty every time.
     */
    private final Heard heard = new Heard();
    private Activity screen;

    @Before
    public void openScreen() {
        screen = open(LxwmAty.class);
    }

    private View row(int i) {
        // Row i of the list with id R.id.recy inside the current dialog.
        return row(dialog().findViewById(R.id.recy), i);
    }

    @Test
    public void scanResultShowsTheCardAndConfirms() {
        DialogUtil.showScanResultDialog(screen, "影城通兑卡", "50.00", "电影卡", heard);
        host.idle();
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("影城通兑卡", "50.00", "电影卡")));
        clickInDialog(R.id.qd_tv);
        assertEquals(Arrays.asList("confirm"), heard);
        assertNull(dialog());
    }

    @Test
    public void inputSubmitsTrimmedTextAndStaysOpenWhenEmpty() {
        DialogUtil.showInputDialog(screen, heard);
        host.idle();
        // Confirming empty input keeps the dialog open, reports nothing and shows no toast.
        clickInDialog(R.id.qd_tv);
        assertNotNull(dialog());
        assertNull(toast());
        ((TextView) dialog().findViewById(R.id.et_qrm)).setText("  8866 ");
        clickInDialog(R.id.qd_tv);
        assertEquals(Arrays.asList("8866"), heard);
        assertNull(dialog());
    }

    @Test
    public void tipCancelsOrConfirms() {
        DialogUtil.showTipDialog(screen, "提示", "确定取消订单吗？", "确定", "再想想", heard);
        host.idle();
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("提示", "确定取消订单吗？", "确定", "再想想")));
        // The cancel button reports "cancel" and closes the dialog; the second showing then
        // records "confirm".
        clickInDialog(R.id.qx_tv);
        assertNull(dialog());
        DialogUtil.showTipDialog(screen, "提示", "确定取消订单吗？", "确定", "再想想", heard);
        host.idle();
        clickInDialog(R.id.qd_tv);
        assertEquals(Arrays.asList("cancel", "confirm"), heard);
    }

    @Test
    public void countdownIgnoresTapsUntilTheButtonShows() {
        DialogUtil.showCountdownDialog(screen, "温馨提示", "请仔细核对", "我知道了", true, heard);
        // After 1.5 s the button shows a single remaining digit, and a tap at that point must
        // report nothing.
        host.advance(1500);
        assertTrue(dialogText(R.id.qd_tv).matches("[1-5]"));
        clickInDialog(R.id.qd_tv);
        assertTrue(heard.isEmpty());
        // Another 5 s passes the end of the countdown, so the button shows its label and accepts
        // the tap.
        host.advance(5000);
        assertEquals("我知道了", dialogText(R.id.qd_tv));
        clickInDialog(R.id.qd_tv);
        assertEquals(Arrays.asList("confirm"), heard);
        assertNull(dialog());
    }

    @Test
    public void filterTicksTheCurrentRowAndReportsThePick() {
        JsonList list = array("[{\"id\":\"1\",\"name\":\"万达影城\"},{\"id\":\"2\",\"name\":\"CGV影城\"},{\"id\":\"3\",\"name\":\"爱奇艺\",\"amount\":\"30\"}]");
        // The current code "2" ticks row 1 and selects its name, while the other ticks stay
        // INVISIBLE rather than GONE.
        DialogUtil.showFilterDialog(screen, list, "2", heard);
        host.idle();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.ivDui).getVisibility());
        assertTrue(row(1).findViewById(R.id.tvName).isSelected());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ivDui).getVisibility());
        // Tapping a row reports it and closes the dialog straight away.
        row(0).performClick();
        host.idle();
        assertNull(dialog());
        DialogUtil.showFilterDialog(screen, list, "1", heard);
        host.idle();
        row(2).performClick();
        DialogUtil.showFilterDialog(screen, list, "3", heard);
        host.idle();
        // Cancel reports "cancel", which makes the three expected entries one from each showing.
        clickInDialog(R.id.btnCancel);
        assertEquals(Arrays.asList("万达影城/1", "爱奇艺/3/30", "cancel"), heard);
    }

    @Test
    public void typePickerMarksTheTappedTypeAndNeedsOne() {
        JsonList list = array("[{\"id\":\"7\",\"houseTypeName\":\"IMAX厅\"},{\"id\":\"8\",\"houseTypeName\":\"杜比厅\"}]");
        DialogUtil.showTypePickerDialog(screen, list, heard);
        host.idle();
        // With no type picked, confirm keeps the dialog open and reports nothing.
        clickInDialog(R.id.qd_tv);
        assertNotNull(dialog());
        row(1).performClick();
        host.idle();
        assertTrue(row(1).findViewById(R.id.tvTypeName).isSelected());
        assertFalse(row(0).findViewById(R.id.tvTypeName).isSelected());
        clickInDialog(R.id.qd_tv);
        assertEquals(Arrays.asList("8"), heard);
        assertNull(dialog());
    }

    @Test
    public void agreementNeedsTheTick() {
        // The agreement text is read from AppConfig.configData when the dialog is shown, so it
        // must be set first.
        AppConfig.configData.put("onlineProcessInfo", "锁座后15分钟内完成支付");
        DialogUtil.showUserAgreementDialog(screen, heard);
        host.idle();
        assertEquals("锁座后15分钟内完成支付", dialogText(R.id.tvContent));
        // Without the tick, confirm only shows a toast and reports nothing.
        clickInDialog(R.id.qd_tv);
        assertEquals("请认真阅读并同意协议内容", toast());
        assertTrue(heard.isEmpty());
        clickInDialog(R.id.check_useragreement);
        clickInDialog(R.id.qd_tv);
        assertEquals(Arrays.asList("confirm"), heard);
    }

    @Test
    public void genderStartsOnFemaleAndTakesATappedRow() {
        DialogUtil.showGenderDialog(screen, heard);
        host.idle();
        // Submitting at once reports the first selection, "女".
        clickInDialog(R.id.btnSubmit);
        DialogUtil.showGenderDialog(screen, heard);
        host.idle();
        View picker = dialog().findViewById(R.id.picker_scroll_view);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at point (10, 2) near the picker's top edge make a tap,
        // after which submit reports "男".
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 2, 0));
        clickInDialog(R.id.btnSubmit);
        DialogUtil.showGenderDialog(screen, heard);
        host.idle();
        clickInDialog(R.id.btnCancel);
        assertEquals(Arrays.asList("女", "男", "cancel"), heard);
        assertNull(dialog());
    }

    @Test
    public void offlineInfoShowsTheConfigText() {
        AppConfig.configData.put("offlineProcessInfo", "到店出示核销码");
        DialogUtil.showOfflineInfoDialog(screen, heard);
        host.idle();
        assertEquals("到店出示核销码", dialogText(R.id.tvContent));
        // This dialog confirms through tvQd, not qd_tv.
        clickInDialog(R.id.tvQd);
        assertEquals(Arrays.asList("confirm"), heard);
        assertNull(dialog());
    }

    @Test
    public void permissionRationaleShowsOnTopUntilDismissed() {
        PermissionDialogUtil.showPermissionDialog(screen, "相机", "用于拍摄头像");
        host.idle();
        // The title is the permission name followed by "权限使用说明".
        assertEquals("相机权限使用说明", dialogText(R.id.tvTitle));
        assertEquals("用于拍摄头像", dialogText(R.id.tvContent));
        // The rationale window is placed at the top of the screen.
        assertEquals(Gravity.TOP, dialog().getWindow().getAttributes().gravity);
        // The static dismiss closes the rationale without needing a reference to the dialog.
        PermissionDialogUtil.dismiss();
        assertNull(dialog());
    }
}
