/*
 * Tests the seat chart, the online order screen and its payments against the shared test store.
 * openSeats builds the extras that a session pick would pass and opens SeatAty. pick taps seats
 * through SeatTaps, and confirm locks them through the agreement dialog to reach ConfirmOrderAty.
 * The fields sessions and jump hold the last openSeats call's session list and extras, which the
 * assertions compare against. Order state is read from the store's last order, and payment
 * outcomes come from pay-SDK results set for tests.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.ixvonor.moviecard.shouye.aty.ConfirmOrderAty;
import com.ixvonor.moviecard.shouye.aty.PaySuccessAty;
import com.ixvonor.moviecard.shouye.aty.SeatAty;
import com.ixvonor.moviecard.view.seatview.SeatData;
import com.ixvonor.moviecard.view.seatview.SeatTaps;
import com.ixvonor.moviecard.view.seatview.SeatView;
import com.ixvonor.moviecard.wode.aty.SetPayPasswordAty;
import com.ixvonor.moviecard.wode.aty.TpsmAty;
import com.ixvonor.moviecard.wode.aty.VerifyPasswordAty;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.util.JumpParameter;
import com.kaituocn.moviecard.R;
import com.payment.wechat.wxpay.WxPayTask;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the seat chart, the online order and its payment. */
public class SeatOrderJobsTest extends AppTest {
    /**
     * Session list of the day openSeats picked; set only by openSeats, so it must run first.
     */
    private JsonList sessions;
    private JsonMap jump;

    /** Signed in, with the app's config; the extras SelectSessionAty's SessionFragment passes for a session of the last day shown. */
    private SeatAty openSeats(String phone) throws Exception {
        login(phone);
        config("onlineTicketInfo");
        // Asks the store for cinema 1's detail with movies and schedules, then takes the first
        // movie and its last schedule day.
        JsonMap movie = api("cinema/detail", "{\"cinemaId\":1,\"movieId\":1,\"isNeedMovie\":1,\"isNeedMovieSchedule\":1}", "").getJsonMap("data").getList("movieList").getJsonMap(0);
        JsonList days = movie.getList("scheduleList");
        JsonMap day = days.getJsonMap(days.size() - 1);
        sessions = day.getList("sessionList");
        jump = new JsonMap();
        jump.put("movieNo", movie.getString("id"));
        // nameZs keeps its two leading spaces because the header text appends it as-is after the
        // times.
        jump.put("nameZs", "  IMAX");
        jump.put("movieName", movie.getString("movieName"));
        jump.put("movieCover", movie.getString("movieCover"));
        jump.put("cinemaName", "魔卫影城（和平大悦城店）");
        jump.put("cinemaNo", "1");
        jump.put("time", day.getString("date"));
        jump.put("featureCode", sessions.getJsonMap(0).getString("featureCode"));
        return open(SeatAty.class, "list", sessions, "jsonMapJump", jump);
    }

    private SeatView seatView(Activity a) {
        // Lays out and draws the seat and thumbnail views so that seat positions exist before any
        // tap.
        SeatTaps.draw(a.findViewById(R.id.seat_view), a.findViewById(R.id.thumbnail_view));
        return a.findViewById(R.id.seat_view);
    }

    /** Taps n seats that are valid picks together; returns them. */
    private List<SeatData> pick(Activity a, int n) {
        SeatView view = seatView(a);
        // subList throws if fewer than n edge seats exist, so n is bounded by the chart.
        List<SeatData> seats = SeatTaps.edgeSeats(view, false).subList(0, n);
        for (SeatData s : seats) SeatTaps.tap(view, s);
        return seats;
    }

    /** Seats picked and locked through the agreement dialog: the order screen. */
    private ConfirmOrderAty confirm(String phone, int seats) throws Exception {
        SeatAty a = openSeats(phone);
        pick(a, seats);
        // Confirming opens the agreement dialog; its box must be checked before the confirm button
        // locks the seats.
        click(a, R.id.tvXz);
        ((CheckBox) dialog().findViewById(R.id.check_useragreement)).setChecked(true);
        return (ConfirmOrderAty) clickInDialog(R.id.qd_tv);
    }

    private JsonElement order(String key) {
        // Reads a field of the store's latest order, which is the one the current test locked.
        return store().orders.get(store().orders.size() - 1).get(key);
    }

    /** Pays: the reminder dialog's button, then the pay password if asked for. */
    private void pay(ConfirmOrderAty a, String password) {
        click(a, R.id.tvPay);
        // The password screen is typed into only when the dialog button leads to it. Alipay and
        // WeChat tests pass null because no password screen opens.
        if (clickInDialog(R.id.qd_tv) instanceof VerifyPasswordAty) typePayPassword(VerifyPasswordAty.class, password);
    }

    private boolean selected(Activity a, int id) {
        return a.findViewById(id).isSelected();
    }

    @Test
    public void seatChartOfTheSessionAndOfAnotherShowtime() throws Exception {
        SeatAty seats = openSeats(PHONE);
        JsonMap first = sessions.getJsonMap(0), second = sessions.getJsonMap(1);
        // Header format is date, two spaces, start-end, then nameZs. The second line means the
        // gold area costs the session's minPrice plus 10.
        assertEquals(jump.getString("time") + "  " + first.getString("startTime") + "-" + first.getString("endTime") + "  IMAX",
                text(seats, R.id.tvAddress));
        assertEquals("1号厅", text(seats, R.id.tvName));
        assertTrue(host.visibleTexts().contains("黄金区  " + (Integer.parseInt(first.getString("minPrice")) + 10) + "元"));
        pick(seats, 1);
        // Picking another showtime clears the picked seats and resets the button to its plain
        // text.
        tapRow(seats.findViewById(R.id.recyTime), 1);
        assertTrue(text(seats, R.id.tvAddress).contains(second.getString("startTime")));
        assertEquals(0, ((SeatView) seats.findViewById(R.id.seat_view)).getSelectedSeat().size());
        assertEquals("确认选座", text(seats, R.id.tvXz));
        pick(seats, 1);
        click(seats, R.id.tvXz);
        ((CheckBox) dialog().findViewById(R.id.check_useragreement)).setChecked(true);
        assertTrue("the seats are locked in the showtime picked", clickInDialog(R.id.qd_tv) instanceof ConfirmOrderAty);
        // The lock must carry the featureCode of the showtime picked, not of the one opened with.
        assertEquals(second.getString("featureCode"), order("featureCode").getAsString());
    }

    @Test
    public void seatChartRefusedShowsTheMessage() throws Exception {
        // Refusing the chart of every session covers whichever featureCode the screen loads first.
        for (com.google.gson.JsonObject x : store().sessions) store().refusals.put("schedule/getSeatChart/" + x.get("featureCode").getAsString(), "场次已取消");
        openSeats(PHONE);
        assertEquals("场次已取消", toast());
    }

    @Test
    public void pickedSeatsBecomeChipsAndTheTotal() throws Exception {
        SeatAty a = openSeats(PHONE);
        SeatView view = seatView(a);
        SeatData first = SeatTaps.edgeSeats(view, true).get(0);
        SeatTaps.tap(view, first);
        // A seat two to the right would leave one empty seat between, so that pick is refused. The
        // adjacent seat is then accepted, giving two seats.
        SeatTaps.tap(view, SeatTaps.right(view, first, 2));
        assertEquals("the validator refuses a lone empty seat between", 1, view.getSelectedSeat().size());
        SeatTaps.tap(view, SeatTaps.right(view, first, 1));
        host.idle();
        // Rows 4 to 6 cost 10 more. For example, with minPrice 35 a row-5 seat costs 45, and two
        // read "90.0元 确认选座".
        int price = Integer.parseInt(sessions.getJsonMap(0).getString("minPrice")) + (first.seatRow.matches("[456]") ? 10 : 0);
        assertTrue(host.visibleTexts().contains(first.seatRow + "排" + first.seatCol + "座"));
        assertEquals(2 * price + ".0元 确认选座", text(a, R.id.tvXz));
        // Removing the first chip deselects that seat in the chart too, leaving one.
        click(row(a.findViewById(R.id.recyNum), 0), R.id.ivRemove);
        assertEquals(1, view.getSelectedSeat().size());
        assertFalse(host.visibleTexts().contains(first.seatRow + "排" + first.seatCol + "座"));
        SeatTaps.tap(view, view.getSelectedSeat().get(0));
        assertEquals("确认选座", text(a, R.id.tvXz));
    }

    @Test
    public void atMostSixSeats() throws Exception {
        SeatAty a = openSeats(PHONE);
        // The seventh tap is refused with a toast, and the chip list stays at six.
        pick(a, 7);
        assertEquals("最多可选6个座位", toast());
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.recyNum)).getAdapter().getItemCount());
    }

    @Test
    public void lockingTheSeatsOpensTheOrder() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 2);
        assertEquals("0", order("status").getAsString());
        assertEquals(2, order("seatIds").getAsJsonArray().size());
        assertTrue(text(a, R.id.tvSeat).startsWith("1号厅  "));
        // tvMoney shows the seat count and the order amount with ".0" appended.
        assertEquals("共2张  总价￥" + order("amount").getAsString() + ".0", text(a, R.id.tvMoney));
    }

    @Test
    public void lockRefusals() throws Exception {
        SeatAty a = openSeats(PHONE);
        click(a, R.id.tvXz);
        assertEquals("请选择座位", toast());
        List<SeatData> seats = pick(a, 1);
        click(a, R.id.tvXz);
        ((CheckBox) dialog().findViewById(R.id.check_useragreement)).setChecked(true);
        // Another buyer locks the same seat first.
        String featureCode = sessions.getJsonMap(0).getString("featureCode");
        // Signs in a second user and locks the same seat directly with that user's token. The seat
        // id format is featureCode-row-col.
        String other = store().login(store().userByPhone("13800000002"));
        api("order/lockOnlineMovieOrder", "{\"featureCode\":\"" + featureCode + "\",\"seatIds\":[\"" + featureCode + "-" + seats.get(0).seatRow + "-" + seats.get(0).seatCol + "\"]}", other);
        clickInDialog(R.id.qd_tv);
        // The lock is refused, so the seat screen stays on top.
        assertEquals("座位已被占用，请重新选择", toast());
        assertSame(a, host.top());
    }

    @Test
    public void orderScreenShowsTheOrderAndItsTerms() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        assertEquals(config("onlineTicketInfo"), text(a, R.id.tvGpxz));
        assertEquals("限时改签", text(a, R.id.tvGq));
        assertEquals("限时退票", text(a, R.id.tvTp));
        // After one second the countdown reads 14 or 15 minutes, for example "14:59".
        host.advance(1000);
        assertTrue(text(a, R.id.tvCountdown), text(a, R.id.tvCountdown).matches("1[45]:\\d\\d"));
        click(a, R.id.tvLwzj);
        assertTrue(shown(a, R.id.reMx));
        assertEquals("￥" + order("amount").getAsString() + ".0", text(a, R.id.tvSfMoney));
        click(a, R.id.ivClose);
        assertFalse(shown(a, R.id.reMx));
        assertTrue(click(a, R.id.tvXq) instanceof TpsmAty);
    }

    @Test
    public void couponsFollowTheirRules() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        // Prices are shown as the amount with ".0" appended.
        String price = order("amount").getAsString() + ".0";
        // The server lists the usable ones, newest first: 15元抵扣券 (this cinema), 通兑券, 10元抵扣券.
        RecyclerView coupons = a.findViewById(R.id.recyMwq);
        assertEquals(3, coupons.getAdapter().getItemCount());
        // Row 1 covers the whole price, so nothing remains to pay.
        tapRow(coupons, 1);
        assertEquals("0", text(a, R.id.tvMoneyZong));
        assertEquals("￥" + price, text(a, R.id.tvMwqMoney));
        tapRow(coupons, 0);
        assertEquals("￥" + price, text(a, R.id.tvMwqMoney));
        tapRow(coupons, 1);
        tapRow(coupons, 0);
        // After the taps on rows 1 and 0, the tap on row 2 leaves a single coupon on this one-seat
        // order, with a deduction of ￥15. The remainder is the Double sum: for example, "60.0"
        // gives "45.0".
        tapRow(coupons, 2);
        assertEquals("one coupon a seat", "￥15", text(a, R.id.tvMwqMoney));
        assertEquals(Double.parseDouble(price) - 15 + "", text(a, R.id.tvMoneyZong));
        // Card payment cannot be combined with a chosen coupon, and a null scan result is refused
        // with its own toast.
        click(a, R.id.reMwPay);
        assertEquals("抵扣券不可与魔卫卡叠加", toast());
        click(a, R.id.tvScan);
        scanned(null);
        assertEquals("扫描结果为空", toast());
    }

    @Test
    public void wholeSeatCouponsKeepTakingTheSeatPrices() throws Exception {
        // Adds copies of a user coupon so that enough whole-seat coupons exist for two seats.
        addCopies(store().userCoupons, 1, 2);
        SeatAty seats = openSeats(PHONE);
        SeatView view = seatView(seats);
        List<SeatData> edges = SeatTaps.edgeSeats(view, false);
        SeatTaps.tap(view, edges.get(0));
        // The second seat comes from row 4, a gold row, so the two seats differ in price.
        SeatTaps.tap(view, edges.stream().filter(s -> s.seatRow.equals("4")).findFirst().get());
        click(seats, R.id.tvXz);
        ((CheckBox) dialog().findViewById(R.id.check_useragreement)).setChecked(true);
        ConfirmOrderAty a = (ConfirmOrderAty) clickInDialog(R.id.qd_tv);
        // Three 通兑券 for a normal and a gold seat: two picked, the first taken back, a third picked.
        RecyclerView coupons = a.findViewById(R.id.recyMwq);
        // Coupon rows are found by id rather than position, so the test does not depend on the
        // listing order.
        List<String> ids = rows(coupons, "id");
        tapRow(coupons, ids.indexOf("2"));
        tapRow(coupons, ids.indexOf("90"));
        tapRow(coupons, ids.indexOf("2"));
        tapRow(coupons, ids.indexOf("91"));
        // The two remaining coupons cover both seat prices in full, so the deduction equals the
        // amount and nothing is left to pay.
        assertEquals("￥" + order("amount").getAsString() + ".0", text(a, R.id.tvMwqMoney));
        assertEquals("0", text(a, R.id.tvMoneyZong));
    }

    @Test
    public void payMethodsToggle() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        click(a, R.id.reMwPay);
        assertTrue(selected(a, R.id.ivMwCheck));
        click(a, R.id.reZfbPay);
        // Choosing Alipay deselects the card, and tapping Alipay again deselects it.
        assertTrue(selected(a, R.id.ivZfb) && !selected(a, R.id.ivMwCheck));
        click(a, R.id.reZfbPay);
        assertFalse(selected(a, R.id.ivZfb));
        click(a, R.id.reWxPay);
        // The WeChat choice is refused while WeChat is not installed.
        assertEquals("未安装微信", toast());
        click(a, R.id.reMwPay);
        tapRow(a.findViewById(R.id.recyMwq), 0);
        assertEquals("抵扣券不可与魔卫卡叠加", toast());
        // While the card is chosen a coupon tap is refused, so the deduction stays ￥0.
        assertEquals("￥0", text(a, R.id.tvMwqMoney));
    }

    @Test
    public void cardPaymentIssuesTheTicket() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        click(a, R.id.reMwPay);
        pay(a, PAY_PASSWORD);
        Activity done = host.top();
        assertEquals("3", order("status").getAsString());
        // The card's balance drops by the order amount. For example, an amount of 45 leaves "455".
        assertEquals(500 - order("amount").getAsInt() + "", store().cards.get(0).get("balance").getAsString());
        assertEquals(order("ticketInfoText").getAsString(), text(done, R.id.tvQpCode));
        assertEquals("1号厅  " + order("seatList").getAsJsonArray().get(0).getAsString(), text(done, R.id.tvSeat));
        assertTrue(a.isFinishing());
    }

    @Test
    public void couponsCoveringThePriceNeedOnlyThePayPassword() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        tapRow(a.findViewById(R.id.recyMwq), 1);
        pay(a, PAY_PASSWORD);
        assertEquals("3", order("status").getAsString());
        // The covering coupon is marked used (status "1"), and the card balance is untouched.
        assertEquals("1", store().userCoupons.get(1).get("status").getAsString());
        assertEquals("500", store().cards.get(0).get("balance").getAsString());
    }

    @Test
    public void paymentRefusals() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        click(a, R.id.tvPay);
        assertEquals("请选择支付方式", toast());
        click(a, R.id.reMwPay);
        pay(a, "000000");
        assertEquals("支付密码错误", toast());
        // A balance of 1 is below any order amount, so payment is refused and the order stays
        // unpaid.
        store().cards.get(0).addProperty("balance", "1");
        pay(a, PAY_PASSWORD);
        assertEquals("魔卫卡余额不足", toast());
        assertEquals("0", order("status").getAsString());
        assertSame(a, host.top());
    }

    @Test
    public void withoutPayPasswordTheUserSetsOne() throws Exception {
        ConfirmOrderAty a = confirm("13800000002", 1);
        click(a, R.id.reMwPay);
        click(a, R.id.tvPay);
        // The first dialog is the pay reminder. The second, shown because this user has no pay
        // password, leads to SetPayPasswordAty.
        clickInDialog(R.id.qd_tv);
        Activity set = clickInDialog(R.id.qd_tv);
        assertTrue(set instanceof SetPayPasswordAty);
        assertEquals("138******02", text(set, R.id.tvPhone));
        typePayPassword(SetPayPasswordAty.class, "246810");
        assertEquals("支付密码设置成功", toast());
        assertEquals("246810", store().userByPhone("13800000002").get("payPassword").getAsString());
    }

    @Test
    public void alipayUnpaidClosesTheOrder() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        click(a, R.id.reZfbPay);
        // No result status is set before this call, and the payment is reported as failed. The
        // order screen closes, with the order still at status 0 and payType 2.
        alipay(() -> pay(a, null));
        assertEquals("支付失败", toast());
        assertTrue(a.isFinishing());
        assertEquals("2", order("payType").getAsString());
        assertEquals("0", order("status").getAsString());
    }

    @Test
    public void alipayPaidOpensTheTicketPageUntilTheTicketIsOut() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        click(a, R.id.reZfbPay);
        // The result status set here makes the Alipay payment succeed, as the toast asserted next
        // shows.
        PayTask.setNextResultStatusForTest("9000");
        alipay(() -> pay(a, null));
        assertEquals("支付成功", toast());
        Activity done = host.top();
        assertEquals(config("onlineSuccessInfo"), text(done, R.id.tvTip));
        assertTrue(shown(done, R.id.liDeng));
        // Completing the payment in the store, then letting 60 seconds pass, lets the ticket page
        // notice the issued ticket and hide its waiting view.
        store().completePayment(order("orderId").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        host.idle();
        assertFalse(shown(done, R.id.liDeng));
    }

    @Test
    public void wechatPaidOpensTheTicketPage() throws Exception {
        installWechat();
        ConfirmOrderAty a = confirm(PHONE, 1);
        click(a, R.id.reWxPay);
        // WeChat error code 0 makes the payment succeed and opens the ticket page with payType 1.
        WxPayTask.setNextErrCodeForTest(0);
        pay(a, null);
        assertTrue(host.top() instanceof PaySuccessAty);
        assertEquals("1", order("payType").getAsString());
    }

    @Test
    public void leavingTheOrderUnlocksTheSeats() throws Exception {
        ConfirmOrderAty a = confirm(PHONE, 1);
        // Leaving the order screen unlocks the seats, setting status 6, and returns to SeatAty.
        a.onBackPressed();
        host.idle();
        assertEquals("6", order("status").getAsString());
        assertTrue(host.top() instanceof SeatAty);
    }

    @Test
    public void ticketPageShowsTheRefusal() throws Exception {
        login(PHONE);
        String id = store().orders.get(0).get("orderId").getAsString();
        store().refusals.put("order/detail/" + id, "订单不存在");
        open(PaySuccessAty.class, "orderId", id);
        assertEquals("订单不存在", toast());
    }

    @Test
    public void ticketPageClosedWhileLoadingDropsTheReply() {
        login(PHONE);
        JumpParameter p = new JumpParameter();
        p.put("orderId", store().orders.get(0).get("orderId").getAsString());
        PaySuccessAty page;
        // The server answers only after the user has closed the page.
        synchronized (store()) {
            page = (PaySuccessAty) host.start(new Intent(app(), PaySuccessAty.class).putExtra(BaseActivity.EXTRA_PARAMS, p), -1);
            page.finish();
            // Drives the last stack entry, the page just started, through pause, stop and destroy.
            host.stack.get(host.stack.size() - 1).pause().stop().destroy();
        }
        host.idle();
        // A null countdownTimer shows that the late reply started no new poll.
        assertNull("no new poll", page.countdownTimer);
    }
}
