/*
 * Tests of the order list and order details screens, using orders made through the same API calls
 * the app makes: unpaidOrder locks a seat and creates an order with the session token, and
 * expiresIn then edits the stored order's expiry directly. Paging and refresh run through
 * loadMore, autoRefresh and host.idle, and host.advance drives the countdowns. Payment outcomes
 * come from the WxPayTask and PayTask test hooks, which must be set before the pay click. Pointing
 * BaseOkHttp.serviceUrl at a closed local port makes requests fail, which tests the network error
 * path.
 */
package jobs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.ixvonor.moviecard.shouye.aty.PaySuccessAty;
import com.ixvonor.moviecard.wode.aty.OrderDetailsAty;
import com.ixvonor.moviecard.wode.aty.OrderListAty;
import com.kaituocn.moviecard.R;
import com.payment.wechat.wxpay.WxPayTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.kongzue.baseokhttp.util.BaseOkHttp;
import support.AppTest;

import static org.junit.Assert.*;
import com.kongzue.baseokhttp.util.JsonMap;

/** Issue 11: the order list (J98-J100) and the order details (J101-J102). */
public class OrderJobsTest extends AppTest {
    /**
     * Next seat to try, 0 to 39 over a hall of 5 rows by 8; it only grows, so later calls in the
     * same test skip seats already locked, and JUnit's new instance per test starts it at 0.
     */
    private int seat;

    /** Locks a free seat of the last session and submits the order, unpaid, for payType "1" WeChat / "2" Alipay. */
    private String unpaidOrder(String payType) throws Exception {
        // Orders always use the last session in the store.
        String code = store().sessions.get(store().sessions.size() - 1).get("featureCode").getAsString();
        // The token comes from the global X-Token header and is sent with each direct API call.
        String token = String.valueOf(BaseOkHttp.overallHeader.get("X-Token"));
        JsonMap lock;
        do {
            // Row and column come from the same seat value before it increments: seat 9 gives
            // code-2-2, seat 8 gives code-2-1.
            String no = code + "-" + (1 + seat / 8) + "-" + (1 + seat++ % 8); // its hall has 5 rows of 8
            lock = api("order/lockOnlineMovieOrder", "{\"featureCode\":\"" + code + "\",\"seatIds\":[\"" + no + "\"]}", token);
        } while (!lock.getString("code").equals("1") && seat < 40);
        String id = lock.getJsonMap("data").getString("orderId");
        // The order is created from the locked orderId with the chosen payType, and stays unpaid.
        api("order/createOnlineMovieOrder", "{\"orderId\":\"" + id + "\",\"payType\":\"" + payType + "\"}", token);
        return id;
    }

    private JsonObject order(String id) {
        // Linear scan of the stored orders; returns null when no orderId matches.
        for (JsonObject o : store().orders) if (o.get("orderId").getAsString().equals(id)) return o;
        return null;
    }

    private void expiresIn(String id, int seconds) {
        // expireTime is set from the local wall clock plus the given seconds, in the stored
        // yyyy-MM-dd HH:mm:ss form.
        order(id).addProperty("expireTime", LocalDateTime.now().plusSeconds(seconds).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    private RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recySc);
    }

    /**
     * Only the seeded orders are listed here; config is read before the screen opens, and details
     * tests compare against the same value.
     */
    private Activity openList() {
        login(PHONE);
        config("onlineMovieInfo");
        return open(OrderListAty.class);
    }

    @Test
    public void listShowsEachStateCountsDownAndPages() throws Exception {
        login(PHONE);
        for (int i = 0; i < 8; i++) unpaidOrder("2");
        // The ninth order expires in 3 s and, as the newest, sits in row 0.
        expiresIn(unpaidOrder("2"), 3);
        Activity screen = open(OrderListAty.class);
        assertEquals(10, list(screen).getAdapter().getItemCount());
        // A normal unpaid order shows 14 or 15 minutes left, a pay button and no status label.
        assertTrue(text(row(list(screen), 1), R.id.tvCountdown).matches("1[45]:\\d\\d"));
        assertEquals(View.VISIBLE, row(list(screen), 1).findViewById(R.id.tvPay).getVisibility());
        assertNotEquals(View.VISIBLE, row(list(screen), 1).findViewById(R.id.tvStatus).getVisibility());
        host.advance(4000);
        assertEquals("00:00", text(row(list(screen), 0), R.id.tvCountdown));
        // 9 unpaid orders plus 2 seeded ones make 11: a first page of 10, then 1 more on
        // load-more, a watched seeded order.
        loadMore(screen);
        assertEquals("已取票", text(row(list(screen), 10), R.id.tvStatus));
        loadMore(screen);
        assertEquals("没有更多数据了", toast());
        assertEquals(11, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        login(PHONE);
        for (int i = 0; i < 9; i++) unpaidOrder("2");
        // 9 created orders plus the 2 seeded ones make the 11 rows the refused-then-retried page
        // must end with.
        nextPageAfterRefusal(list(open(OrderListAty.class)), "order/getList", 11);
    }

    @Test
    public void closingTheListStopsEveryRowsCountdown() throws Exception {
        login(PHONE);
        unpaidOrder("2");
        unpaidOrder("2");
        Activity screen = open(OrderListAty.class);
        View first = row(list(screen), 0);
        String left = text(first, R.id.tvCountdown);
        back(screen);
        host.advance(2000);
        // After the screen closes, the row's text stays the same for 2 s: no countdown keeps
        // running.
        assertEquals(left, text(first, R.id.tvCountdown));
    }

    @Test
    public void payFromTheListByWeChatOrAlipay() throws Exception {
        login(PHONE);
        String alipay = unpaidOrder("2"), wechat = unpaidOrder("1");
        Activity screen = open(OrderListAty.class);
        WxPayTask.setNextErrCodeForTest(0);
        // The WeChat order was created last, so it is row 0; with errCode 0 the pay click opens
        // PaySuccessAty for that order.
        Activity top = click(row(list(screen), 0), R.id.tvPay);
        assertEquals(wechat, ((PaySuccessAty) top).getParameter().getString("orderId"));
        back(top);
        // With no result status set, Alipay reports failure and the list stays on top.
        alipay(() -> click(row(list(screen), 1), R.id.tvPay));
        assertEquals("支付失败", toast());
        // Status "9000" makes the next Alipay call succeed.
        PayTask.setNextResultStatusForTest("9000");
        top = alipay(() -> click(row(list(screen), 1), R.id.tvPay));
        assertEquals("支付成功", toast());
        assertEquals(alipay, ((PaySuccessAty) top).getParameter().getString("orderId"));
    }

    @Test
    public void cancelAfterConfirm() throws Exception {
        login(PHONE);
        String id = unpaidOrder("2");
        Activity screen = open(OrderListAty.class);
        click(row(list(screen), 0), R.id.tvQx);
        // Cancelling asks for confirmation first, and the order changes only after qd_tv.
        assertTrue(host.visibleTexts().contains("是否要取消订单"));
        clickInDialog(R.id.qd_tv);
        assertEquals("订单已取消", toast());
        // Status "6" is what the store records for a cancelled order.
        assertEquals("6", order(id).get("status").getAsString());
        assertEquals("已取消", text(row(list(screen), 0), R.id.tvStatus));
        String left = text(row(list(screen), 0), R.id.tvCountdown);
        host.advance(2000);
        assertEquals(left, text(row(list(screen), 0), R.id.tvCountdown)); // the rebound row's old countdown has stopped
    }

    @Test
    public void listRefusalsAndNetworkFailureAreToasted() throws Exception {
        login(PHONE);
        unpaidOrder("2");
        Activity screen = open(OrderListAty.class);
        store().refusals.put("order/pay", "支付通道维护中");
        click(row(list(screen), 0), R.id.tvPay);
        assertEquals("支付通道维护中", toast());
        store().refusals.put("order/getList", "系统繁忙");
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        host.idle();
        assertEquals("系统繁忙", toast());
        // Port 1 on loopback refuses connections, so the next request fails and the cancel shows
        // the network error.
        BaseOkHttp.serviceUrl = "http://127.0.0.1:1/api/";
        click(row(list(screen), 0), R.id.tvQx);
        clickInDialog(R.id.qd_tv);
        assertEquals("网络异常", toast());
    }

    @Test
    public void rowOpensDetailsOfAWatchedOrderAndCopiesItsNumber() {
        // Row 1 is the seeded, already-collected order 1001, which shows its QR code and a delete
        // button.
        Activity details = tapRow(list(openList()), 1);
        assertEquals("已取票", text(details, R.id.tvStatus));
        assertTrue(text(details, R.id.tvSeat).endsWith("  2排6座"));
        assertTrue(shown(details, R.id.liQrcode) && shown(details, R.id.tvScdd));
        assertEquals(config("onlineMovieInfo"), text(details, R.id.tvGyxz));
        click(details, R.id.tvCopy);
        assertEquals("已复制到剪贴板", toast());
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the order's orderNo, read from the store, on the clipboard.
        assertEquals(order("1001").get("orderNo").getAsString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deletingAnOfflineOrderReturnsToTheRefreshedList() {
        Activity screen = openList();
        // Row 0 is the seeded offline order, which uses the offline info text.
        Activity details = tapRow(list(screen), 0);
        assertEquals("已核销", text(details, R.id.tvStatus));
        assertEquals(config("offlineMovieInfo"), text(details, R.id.tvGyxz));
        click(details, R.id.tvScdd);
        clickInDialog(R.id.qd_tv);
        assertEquals("订单已删除", toast());
        assertSame(screen, host.top());
        // Deleting it goes back to the same list screen, refreshed down to the one other seeded
        // order.
        assertEquals(1, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void detailsPayAndCancelAnUnpaidOrder() throws Exception {
        login(PHONE);
        Activity details = open(OrderDetailsAty.class, "orderId", unpaidOrder("2"));
        assertEquals("待支付", text(details, R.id.tvStatus));
        assertTrue(text(details, R.id.tvCountdown).matches("1[45]:\\d\\d"));
        PayTask.setNextResultStatusForTest("9000");
        // details is reassigned later, so the lambda needs this effectively final copy.
        Activity paying = details;
        // On the details screen Alipay pays through tvButton; success opens PaySuccessAty and
        // closes the details.
        assertTrue(alipay(() -> click(paying, R.id.tvButton)) instanceof PaySuccessAty);
        assertEquals("支付成功", toast());
        assertTrue(details.isFinishing());

        details = open(OrderDetailsAty.class, "orderId", unpaidOrder("1"));
        WxPayTask.setNextErrCodeForTest(0);
        // A WeChat order pays through tvPay.
        assertTrue(click(details, R.id.tvPay) instanceof PaySuccessAty);

        String id = unpaidOrder("2");
        details = open(OrderDetailsAty.class, "orderId", id);
        // tvQxdd cancels after confirmation, closes the screen and sets status "6".
        click(details, R.id.tvQxdd);
        clickInDialog(R.id.qd_tv);
        assertEquals("订单已取消", toast());
        assertTrue(details.isFinishing());
        assertEquals("6", order(id).get("status").getAsString());
    }

    @Test
    public void detailsCloseWhenTheCountdownEnds() throws Exception {
        login(PHONE);
        String id = unpaidOrder("2");
        expiresIn(id, 30); // the screen counts down only with more than a second left by the wall clock when it opens
        Activity details = open(OrderDetailsAty.class, "orderId", id);
        // 31 s passes the 30 s expiry, so the countdown finishes and closes the screen.
        host.advance(31000);
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsRefusalsAndNetworkFailureAreToasted() throws Exception {
        login(PHONE);
        // The refusal is keyed by the detail path for id 404, so it must be set before that screen
        // opens.
        store().refusals.put("order/detail/404", "订单不存在");
        open(OrderDetailsAty.class, "orderId", "404");
        assertEquals("订单不存在", toast());
        Activity details = open(OrderDetailsAty.class, "orderId", unpaidOrder("2"));
        store().refusals.put("order/pay", "支付通道维护中");
        click(details, R.id.tvPay);
        assertEquals("支付通道维护中", toast());
        BaseOkHttp.serviceUrl = "http://127.0.0.1:1/api/";
        click(details, R.id.tvScdd);
        clickInDialog(R.id.qd_tv);
        assertEquals("网络异常", toast());
        // A failed delete leaves the details screen open.
        assertFalse(details.isFinishing());
    }
}
