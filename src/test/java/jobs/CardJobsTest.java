/*
 * End-to-end tests for the card, recharge, exchange, coupon and scanner screens, built on
 * AppTest's helpers and the host's API server. Each test logs a user in, opens a screen, and
 * types, clicks or scans. It then checks the toasts, the screens that open or close, the visible
 * texts, and the records kept in store(). refusals makes named endpoints fail with a given
 * message, and the PayTask and WxPayTask hooks decide the next payment outcome.
 */
package jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.wode.aty.*;
import com.kaituocn.moviecard.R;
import com.payment.wechat.wxpay.WxPayTask;

import org.junit.Test;

import java.time.Duration;

import app.base.AppConfig;
import app.profile.CouponFragment;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: movie cards, recharge, exchanges, coupons and the scanner. */
public class CardJobsTest extends AppTest {

    /**
     * From the fifth fragment's scan button it picks list entry choice (0 for a card number and 1
     * for a coupon in these tests), then idles so the scanner screen opens before the caller
     * scans.
     */
    private MainActivity scanFromMineTab(int choice) {
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.wode);
        click(main.fragments.get(4).getView(), R.id.tvScan);
        shadowOf((AlertDialog) dialog()).clickOnItem(choice);
        host.idle();
        return main;
    }

    @Test
    public void scannedCardNumberOpensBinding() {
        scanFromMineTab(0);
        Activity bind = scanned("MW100002");
        assertTrue(bind instanceof JhMwkAty);
        assertEquals("MW100002", text(bind, R.id.etKahao));
        assertEquals("", AppConfig.address);
    }

    @Test
    public void scannedCouponIsAddedAndShownInTheResultDialog() {
        MainActivity main = scanFromMineTab(1);
        // An empty scan leaves the main screen on top and shows the empty-result toast; a second
        // scan then supplies a coupon code.
        assertSame(main, scanned(null));
        assertEquals("扫描结果为空", toast());
        click(main.fragments.get(4).getView(), R.id.tvScan);
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        host.idle();
        Activity add = scanned("Q10001");
        assertTrue(add instanceof AddMwqAty);
        assertEquals("Q10001", text(add, R.id.etKahao));
        type(add, R.id.et_mima, "1234");
        click(add, R.id.btn_reset);
        // With password 1234 the add screen closes itself, which leaves main on top with the
        // result dialog over it.
        assertSame(main, host.top());
        assertTrue(sees("10元抵扣券"));
        assertTrue(sees("抵扣券:"));
        clickInDialog(R.id.qd_tv);
        assertEquals("领取成功", toast());
    }

    @Test
    public void myCardShowsTheBalanceAndOpensItsScreens() {
        login(PHONE);
        // Set before the screen opens, so the screen reads it while it is being created.
        AppConfig.configData.put("cardDescription", "魔卫卡可在全国影城使用");
        MyMwkAty card = open(MyMwkAty.class);
        assertTrue(sees("500"));
        assertEquals("魔卫卡可在全国影城使用", text(card, R.id.tvGksm));
        assertTrue(shown(card, R.id.reHaveCrad));
        assertFalse(shown(card, R.id.tvLjjh));
        click(card, R.id.tvPassword);
        assertEquals("您已设置支付密码", toast());
        // Each button is paired by index with the screen it opens. Every screen is checked and
        // then left with back, so the card screen is on top again for the next click.
        int[] ids = {R.id.tvBind, R.id.tvCz, R.id.tvCzjl, R.id.tvDhjl};
        Class<?>[] screens = {JhMwkAty.class, CzMwkAty.class, CzjlAty.class, DhjlAty.class};
        for (int i = 0; i < ids.length; i++) {
            Activity opened = click(card, ids[i]);
            assertSame(screens[i], opened.getClass());
            assertSame(card, back(opened));
        }
    }

    @Test
    public void withoutPayPasswordTheCardScreenSetsOne() {
        // This user has no card and no pay password in the store, as the assertions on tvLjjh and
        // reHaveCrad show.
        login("13800000002");
        MyMwkAty card = open(MyMwkAty.class);
        assertTrue(shown(card, R.id.tvLjjh));
        assertFalse(shown(card, R.id.reHaveCrad));
        click(card, R.id.tvPassword);
        assertTrue(sees("138******02"));
        typePayPassword(SetPayPasswordAty.class, "654321");
        assertSame(card, host.top());
        assertEquals("支付密码设置成功", toast());
        // The password is checked where the server stored it, not only through the toast.
        assertEquals("654321", store().userByPhone("13800000002").get("payPassword").getAsString());
    }

    @Test
    public void cardIsBoundByNumberAndPassword() {
        login("13800000002");
        MyMwkAty card = open(MyMwkAty.class);
        Activity bind = click(card, R.id.tvLjjh);
        // Validation runs in order: empty number, empty scan, scanned number, empty password,
        // wrong password, right password. Each step has its own toast until binding succeeds.
        click(bind, R.id.btn_reset);
        assertEquals("请输入卡号", toast());
        click(bind, R.id.tvScan);
        scanned(null);
        assertEquals("扫描结果为空", toast());
        click(bind, R.id.tvScan);
        scanned("MW100002");
        assertEquals("MW100002", text(bind, R.id.etKahao));
        click(bind, R.id.btn_reset);
        assertEquals("请输入密码", toast());
        type(bind, R.id.et_mima, "000000");
        click(bind, R.id.btn_reset);
        assertEquals("卡号或密码错误", toast());
        type(bind, R.id.et_mima, "666666");
        click(bind, R.id.btn_reset);
        assertSame(card, host.top());
        assertTrue(shown(card, R.id.reHaveCrad));
        // Once bound, the card screen shows the balance of 200.
        assertEquals("200", text(card, R.id.tvMoney));
    }

    @Test
    public void cardIsActivatedByPhoneAndSmsCode() {
        login("13800000002");
        Activity bind = open(JhMwkAty.class);
        Activity phone = click(bind, R.id.tvPhone);
        assertTrue(phone instanceof PhoneJhMwkAty);
        // Choosing phone activation finishes the number-and-password binding screen.
        assertTrue(bind.isFinishing());
        click(phone, R.id.yzm_tv);
        assertEquals(phone.getString(R.string.login_input_phone_number), toast());
        type(phone, R.id.et_shouji, "13800000002");
        click(phone, R.id.btn_reset);
        assertEquals(phone.getString(R.string.register_input_code), toast());
        click(phone, R.id.yzm_tv);
        assertEquals("验证码已发送", toast());
        // The code button turns disabled once a code has been sent.
        assertFalse(phone.findViewById(R.id.yzm_tv).isEnabled());
        type(phone, R.id.et_yzm, "000000");
        click(phone, R.id.btn_reset);
        assertEquals("验证码错误", toast());
        // The code that was really sent is read from the store for this phone and type "5".
        type(phone, R.id.et_yzm, store().lastSmsCode("13800000002", "5"));
        click(phone, R.id.btn_reset);
        assertTrue(phone.isFinishing());
        assertEquals("MW200001", store().userByPhone("13800000002").get("cardNumber").getAsString());
    }

    @Test
    public void rechargeOptionsLeadToPaymentThatStaysUnpaid() {
        login(PHONE);
        CzMwkAty options = open(CzMwkAty.class);
        assertTrue(sees("赠送"));
        // The second recharge option opens the pay screen with 200, which is later stored as
        // rechargeConfigId 2.
        Activity pay = tapRow(options.findViewById(R.id.recyCz), 1);
        assertTrue(pay instanceof PayAty);
        assertEquals("200", text(pay, R.id.tvMoney));
        assertTrue(text(pay, R.id.tvCountdown).startsWith("1"));
        click(pay, R.id.btn_pay);
        // Paying with no method chosen creates no order.
        assertTrue(store().rechargeOrders.isEmpty());
        click(pay, R.id.reWxPay);
        assertTrue(pay.findViewById(R.id.ivWx).isSelected());
        click(pay, R.id.btn_pay);
        assertEquals("未安装微信", toast());
        click(pay, R.id.reZfbPay);
        assertFalse(pay.findViewById(R.id.ivWx).isSelected());
        // With the default PayTask result the order stays stored with status "0" and the pay
        // screen stays open.
        alipay(() -> click(pay, R.id.btn_pay));
        assertEquals("支付失败", toast());
        assertEquals("0", store().rechargeOrders.get(0).get("status").getAsString());
        assertEquals("2", store().rechargeOrders.get(0).get("rechargeConfigId").getAsString());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void rechargePaidByAlipayOrWechatClosesThePayment() {
        login(PHONE);
        Activity pay = open(PayAty.class, "money", "100", "id", "1");
        click(pay, R.id.reZfbPay);
        // The next PayTask result is set before paying, and the success toast and the closed
        // screen follow from it.
        PayTask.setNextResultStatusForTest("9000");
        alipay(() -> click(pay, R.id.btn_pay));
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
        installWechat();
        Activity wxPay = open(PayAty.class, "money", "100", "id", "1");
        click(wxPay, R.id.reWxPay);
        WxPayTask.setNextErrCodeForTest(0);
        click(wxPay, R.id.btn_pay);
        assertTrue(wxPay.isFinishing());
        // The WeChat payment is the second order stored, at index 1.
        assertEquals("1", store().rechargeOrders.get(1).get("payType").getAsString());
    }

    @Test
    public void paymentCountdownClosesTheScreenAndOrderErrorsAreToasted() {
        login(PHONE);
        Activity pay = open(PayAty.class, "money", "100", "id", "1");
        // The refused create call shows its message as a toast, but the screen's countdown keeps
        // running.
        store().refusals.put("rechargeOrder/create", "充值暂停");
        click(pay, R.id.reZfbPay);
        click(pay, R.id.btn_pay);
        assertEquals("充值暂停", toast());
        // Moving the main looper clock forward 15 minutes runs the countdown to 00:00, which
        // closes the pay screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        host.idle();
        assertEquals("00:00", text(pay, R.id.tvCountdown));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void cardRecordsShowByTab() {
        login(PHONE);
        CzjlAty records = open(CzjlAty.class);
        assertTrue(sees("魔卫卡激活"));
        assertTrue(sees("-40"));
        tab(records, "充值记录");
        assertTrue(sees("+635"));
    }

    @Test
    public void videoExchangeIsCheckedConfirmedAndRecorded() {
        login(PHONE);
        AppConfig.configData.put("videoDescription", "兑换后1-3个工作日到账");
        MyMwkAty card = open(MyMwkAty.class);
        Activity exchange = click(card, R.id.tvSpdh);
        assertTrue(sees("兑换后1-3个工作日到账"));
        click(exchange, R.id.btn_xyb);
        assertEquals("请选择兑换视频", toast());
        click(exchange, R.id.liLx);
        // The first row of the dialog's list chooses the video product whose name and price appear
        // on the exchange screen.
        tapRow(dialog().findViewById(R.id.recy), 0);
        assertEquals("腾讯视频VIP月卡", text(exchange, R.id.tvName));
        assertEquals("25", text(exchange, R.id.tvMoney));
        click(exchange, R.id.btn_xyb);
        assertEquals("输入充值账号", toast());
        type(exchange, R.id.et_shouji, "13900000009");
        click(exchange, R.id.btn_xyb);
        assertEquals("请再次输入充值账号", toast());
        type(exchange, R.id.et_shouji_zc, "13900000008");
        click(exchange, R.id.btn_xyb);
        assertEquals("输入的充值账号不一致", toast());
        type(exchange, R.id.et_shouji_zc, "13900000009");
        click(exchange, R.id.btn_xyb);
        // Confirming opens VerifyPasswordAty. A wrong password toasts and ends the attempt, so the
        // whole confirmation is repeated.
        clickInDialog(R.id.qd_tv);
        typePayPassword(VerifyPasswordAty.class, "000000");
        assertEquals("支付密码错误", toast());
        click(exchange, R.id.btn_xyb);
        clickInDialog(R.id.qd_tv);
        typePayPassword(VerifyPasswordAty.class, PAY_PASSWORD);
        assertSame(card, host.top());
        assertTrue(sees("购买成功！"));
        // The balance falls from 500 to 500 − 25 = 475 after the exchange.
        assertTrue(sees("475"));
        clickInDialog(R.id.qd_tv);
        click(card, R.id.tvDhjl);
        assertTrue(sees("腾讯视频VIP月卡"));
        assertTrue(sees("-25"));
        assertTrue(sees("审核中"));
    }

    @Test
    public void couponsShowByStateAndOneIsAddedByCode() {
        login(PHONE);
        MwjAty coupons = open(MwjAty.class);
        assertTrue(sees("10元抵扣券"));
        tab(coupons, "已失效");
        assertTrue(sees("2D/3D电影通兑券"));
        // The third child of the title bar opens AddMwqAty.
        Activity add = tap(((ViewGroup) coupons.findViewById(R.id.title_bar)).getChildAt(2));
        assertTrue(add instanceof AddMwqAty);
        click(add, R.id.btn_reset);
        assertEquals("请输入券号", toast());
        type(add, R.id.etKahao, "Q10003");
        click(add, R.id.btn_reset);
        assertEquals("请输入密码", toast());
        type(add, R.id.et_mima, "0000");
        click(add, R.id.btn_reset);
        assertEquals("券号或密码错误", toast());
        type(add, R.id.et_mima, "1234");
        click(add, R.id.btn_reset);
        assertSame(coupons, host.top());
        tab(coupons, "未使用");
        // The added coupon appears under the unused tab after the add screen closes.
        assertTrue(sees("魔卫影城专享15元抵扣券"));
    }

    @Test
    public void couponPagesAreNeitherSkippedNorRepeated() {
        login(PHONE);
        addCopies(store().userCoupons, 0, 5);
        MwjAty coupons = open(MwjAty.class);
        RecyclerView list = fragment(coupons, CouponFragment.class).getView().findViewById(R.id.recyDy);
        // Before loadMore, the list holds the first page of 10 even after leaving the screen and
        // coming back through the add screen; loadMore then brings 11, so no coupon is skipped or
        // shown twice.
        nextPageAfterRefusal(list, "userCoupon/getList", 11);
        back(tap(((ViewGroup) coupons.findViewById(R.id.title_bar)).getChildAt(2)));
        assertEquals(10, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void listErrorsAreToasted() {
        login(PHONE);
        // The array holds screen classes paired with the endpoint each one loads first.
        Object[] cases = {MyMwkAty.class, "user/info", CzMwkAty.class, "rechargeConfig/getList", CzjlAty.class,
                "cardChangeRecord/getList", DuihuanAty.class, "videoExchangeConfig/getList", DhjlAty.class,
                "videoExchange/getList", MwjAty.class, "userCoupon/getList"};
        for (int i = 0; i < cases.length; i += 2) {
            // The message includes i (0, 2, 4 …), so each toast can match only its own case and
            // not a toast left over from an earlier one.
            store().refusals.put((String) cases[i + 1], "不可用" + i);
            open((Class<Activity>) cases[i]);
            assertEquals("不可用" + i, toast());
        }
    }
}
