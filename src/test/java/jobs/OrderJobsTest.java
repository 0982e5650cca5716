package jobs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvonor.moviecard.shouye.aty.PaySuccessAty;
import com.ixvonor.moviecard.wode.aty.OrderDetailsAty;
import com.ixvonor.moviecard.wode.aty.OrderListAty;
import com.kaituocn.moviecard.R;
import com.payment.wechat.wxpay.WxPayTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import app.base.AppConfig;
import frame.http.config.ApiUrls;
import support.AppTest;

import static org.junit.Assert.*;

/** Issue 11: the order list (J98-J100) and the order details (J101-J102). */
public class OrderJobsTest extends AppTest {
    private int seat;

    /** A POST to the stand-in server as the signed-in user. */
    private JsonObject api(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("X-Token", String.valueOf(ApiUrls.commonParams.get("X-Token")));
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Locks a free seat of the last session and submits the order, unpaid, for payType "1" WeChat / "2" Alipay. */
    private String unpaidOrder(String payType) throws Exception {
        String code = store().sessions.get(store().sessions.size() - 1).get("featureCode").getAsString();
        JsonObject lock;
        do {
            String no = code + "-" + (1 + seat / 8) + "-" + (1 + seat++ % 8); // its hall has 5 rows of 8
            lock = api("order/lockOnlineMovieOrder", "{\"featureCode\":\"" + code + "\",\"seatIds\":[\"" + no + "\"]}");
        } while (!lock.get("code").getAsString().equals("1") && seat < 40);
        String id = lock.getAsJsonObject("data").get("orderId").getAsString();
        api("order/createOnlineMovieOrder", "{\"orderId\":\"" + id + "\",\"payType\":\"" + payType + "\"}");
        return id;
    }

    private JsonObject order(String id) {
        for (JsonObject o : store().orders) if (o.get("orderId").getAsString().equals(id)) return o;
        return null;
    }

    private void expiresIn(String id, int seconds) {
        order(id).addProperty("expireTime", LocalDateTime.now().plusSeconds(seconds).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    private RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recySc);
    }

    private View row(Activity screen, int i, int id) {
        View item = list(screen).findViewHolderForAdapterPosition(i).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private String rowText(Activity screen, int i, int id) {
        return ((TextView) row(screen, i, id)).getText().toString();
    }

    // A request can reach the server a little after the tap: wait for it before looking.
    private Activity settle() {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return host.idle();
    }

    private Activity tap(View v) {
        v.performClick();
        return settle();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Class<T> screen, Object... params) {
        super.open(screen, params);
        return (T) settle();
    }

    @Override
    protected Activity click(Activity screen, int id) {
        super.click(screen, id);
        return settle();
    }

    @Override
    protected Activity clickInDialog(int id) {
        super.clickInDialog(id);
        return settle();
    }

    private void back(Activity screen) {
        screen.finish();
        settle();
    }

    private void loadMore(Activity screen) {
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
    }

    private Activity openList() {
        login(PHONE);
        AppConfig.callback = app.common.json.model.JsonObject.parse(store().config.toString()); // as the start loads it
        return open(OrderListAty.class);
    }

    @Test
    public void listShowsEachStateCountsDownAndPages() throws Exception {
        login(PHONE);
        for (int i = 0; i < 8; i++) unpaidOrder("2");
        expiresIn(unpaidOrder("2"), 3);
        Activity screen = open(OrderListAty.class);
        assertEquals(10, list(screen).getAdapter().getItemCount());
        assertTrue(rowText(screen, 1, R.id.tvCountdown).matches("1[45]:\\d\\d"));
        assertEquals(View.VISIBLE, row(screen, 1, R.id.tvPay).getVisibility());
        assertNotEquals(View.VISIBLE, row(screen, 1, R.id.tvStatus).getVisibility());
        host.advance(4000);
        assertEquals("00:00", rowText(screen, 0, R.id.tvCountdown));
        loadMore(screen);
        list(screen).scrollToPosition(10);
        host.idle();
        assertEquals("已取票", rowText(screen, 10, R.id.tvStatus));
        loadMore(screen);
        assertEquals("没有更多数据了", toast());
        assertEquals(11, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void payFromTheListByWeChatOrAlipay() throws Exception {
        login(PHONE);
        String alipay = unpaidOrder("2"), wechat = unpaidOrder("1");
        Activity screen = open(OrderListAty.class);
        WxPayTask.setNextErrCodeForTest(0);
        Activity top = tap(row(screen, 0, R.id.tvPay));
        assertEquals(wechat, ((PaySuccessAty) top).getParameter().getString("orderId"));
        back(top);
        tap(row(screen, 1, R.id.tvPay));
        assertEquals("支付失败", toast());
        PayTask.setNextResultStatusForTest("9000");
        top = tap(row(screen, 1, R.id.tvPay));
        assertEquals("支付成功", toast());
        assertEquals(alipay, ((PaySuccessAty) top).getParameter().getString("orderId"));
    }

    @Test
    public void cancelAfterConfirm() throws Exception {
        login(PHONE);
        String id = unpaidOrder("2");
        Activity screen = open(OrderListAty.class);
        tap(row(screen, 0, R.id.tvQx));
        assertTrue(host.visibleTexts().contains("是否要取消订单"));
        clickInDialog(R.id.qd_tv);
        assertEquals("订单已取消", toast());
        assertEquals("6", order(id).get("status").getAsString());
        assertEquals("已取消", rowText(screen, 0, R.id.tvStatus));
    }

    @Test
    public void listRefusalsAndNetworkFailureAreToasted() throws Exception {
        login(PHONE);
        unpaidOrder("2");
        Activity screen = open(OrderListAty.class);
        store().refusals.put("order/pay", "支付通道维护中");
        tap(row(screen, 0, R.id.tvPay));
        assertEquals("支付通道维护中", toast());
        store().refusals.put("order/getList", "系统繁忙");
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        assertEquals("系统繁忙", toast());
        ApiUrls.BASE_URL = "http://127.0.0.1:1/api/";
        tap(row(screen, 0, R.id.tvQx));
        clickInDialog(R.id.qd_tv);
        assertEquals("网络异常", toast());
    }

    @Test
    public void rowOpensDetailsOfAWatchedOrderAndCopiesItsNumber() {
        Activity details = tap(row(openList(), 1, 0));
        assertEquals("已取票", text(details, R.id.tvStatus));
        assertTrue(text(details, R.id.tvSeat).endsWith("  2排6座"));
        assertTrue(shown(details, R.id.liQrcode) && shown(details, R.id.tvScdd));
        assertEquals(store().config.get("onlineMovieInfo").getAsString(), text(details, R.id.tvGyxz));
        click(details, R.id.tvCopy);
        assertEquals("已复制到剪贴板", toast());
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(order("1001").get("orderNo").getAsString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deletingAnOfflineOrderReturnsToTheRefreshedList() {
        Activity screen = openList();
        Activity details = tap(row(screen, 0, 0));
        assertEquals("已核销", text(details, R.id.tvStatus));
        assertEquals(store().config.get("offlineMovieInfo").getAsString(), text(details, R.id.tvGyxz));
        click(details, R.id.tvScdd);
        clickInDialog(R.id.qd_tv);
        assertEquals("订单已删除", toast());
        assertSame(screen, host.top());
        assertEquals(1, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void detailsPayAndCancelAnUnpaidOrder() throws Exception {
        login(PHONE);
        Activity details = open(OrderDetailsAty.class, "orderId", unpaidOrder("2"));
        assertEquals("待支付", text(details, R.id.tvStatus));
        assertTrue(text(details, R.id.tvCountdown).matches("1[45]:\\d\\d"));
        PayTask.setNextResultStatusForTest("9000");
        assertTrue(click(details, R.id.tvButton) instanceof PaySuccessAty);
        assertEquals("支付成功", toast());
        assertTrue(details.isFinishing());

        details = open(OrderDetailsAty.class, "orderId", unpaidOrder("1"));
        WxPayTask.setNextErrCodeForTest(0);
        assertTrue(click(details, R.id.tvPay) instanceof PaySuccessAty);

        String id = unpaidOrder("2");
        details = open(OrderDetailsAty.class, "orderId", id);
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
        expiresIn(id, 3);
        Activity details = open(OrderDetailsAty.class, "orderId", id);
        host.advance(4000);
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsRefusalsAndNetworkFailureAreToasted() throws Exception {
        login(PHONE);
        store().refusals.put("order/detail/404", "订单不存在");
        open(OrderDetailsAty.class, "orderId", "404");
        assertEquals("订单不存在", toast());
        Activity details = open(OrderDetailsAty.class, "orderId", unpaidOrder("2"));
        store().refusals.put("order/pay", "支付通道维护中");
        click(details, R.id.tvPay);
        assertEquals("支付通道维护中", toast());
        ApiUrls.BASE_URL = "http://127.0.0.1:1/api/";
        click(details, R.id.tvScdd);
        clickInDialog(R.id.qd_tv);
        assertEquals("网络异常", toast());
        assertFalse(details.isFinishing());
    }
}
