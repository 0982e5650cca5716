/*
 * Tests for the offline screening tab: the cinema list with its filters, the hall type picker, the
 * order confirmation screen with its ticket counter and coupons, payment with a cinema verify code
 * and a pay password, and a theater screen opened on its own. The helpers build on each other:
 * offlineTab opens the main screen and closes the info dialog, order reaches
 * ConfirmOrderXianxiaAty and waits out its notice, and pay goes through both payment steps. main
 * is set by offlineTab or by the test itself, and tests that switch tabs later read it. Text shown
 * on screen is checked against config(key) values and the orders in store().
 */
package jobs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.shouye.aty.SearchAty;
import com.ixvonor.moviecard.wode.aty.AddMwqAty;
import com.ixvonor.moviecard.wode.aty.OrderListAty;
import com.ixvonor.moviecard.wode.aty.SetPayPasswordAty;
import com.ixvonor.moviecard.wode.aty.VerifyPasswordAty;
import com.ixvonor.moviecard.xxth.aty.ConfirmOrderXianxiaAty;
import com.ixvonor.moviecard.xxth.aty.MovieTheaterAty;
import com.ixvonor.moviecard.xxth.aty.MovieTheaterXqAty;
import com.ixvonor.moviecard.xxth.aty.PaySuccessXianxiaAty;
import com.ixvonor.moviecard.xxth.fgt.XxthFgt;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.BaseActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import app.base.AppConfig;
import app.movie.theater.TheaterListFragment;
import support.AppTest;

import static org.junit.Assert.*;

/** Issue 8: offline screenings, the 线下 tab (J65-J73). */
public class OfflineJobsTest extends AppTest {

    /**
     * The two offline cinemas in the seed data; tests use them to check which rows the filters and
     * the sort leave, and in what order.
     */
    private static final String NANKAI = "金海岸影城（南开大悦城店）", HEBEI = "星光私人影院（河北意式风情区店）";
    private MainActivity main;

    /** The 线下 tab as the main screen's offline button shows it; its info dialog read and closed. */
    private XxthFgt offlineTab(String phone) {
        config("offlineProcessInfo");
        login(phone);
        main = open(MainActivity.class);
        // The offline button shows the tab, and the tab pops its info dialog; tvQd closes it.
        click(main, R.id.tvXianxia);
        clickInDialog(R.id.tvQd);
        return fragment(main, XxthFgt.class);
    }

    /** Taps a cinema of the tab, picks a hall type; the order screen's notice is waited out and closed. */
    private ConfirmOrderXianxiaAty order(String phone, int cinema, int type) {
        tapRow(offlineTab(phone).getView().findViewById(R.id.recyDy), cinema);
        // The hall type is picked in the dialog that the cinema tap opens, and qd_tv confirms it
        // and returns the order screen.
        tapRow(dialog().findViewById(R.id.recy), type);
        ConfirmOrderXianxiaAty screen = (ConfirmOrderXianxiaAty) clickInDialog(R.id.qd_tv);
        // The notice's confirm button closes the notice only after a wait; 6.5 s is long enough,
        // as the order-details test shows by clicking once too early.
        host.advance(6500);
        clickInDialog(R.id.qd_tv);
        return screen;
    }

    /** Pays: the cinema's verify code in the input dialog, then the pay password typed in VerifyPasswordAty. */
    private void pay(ConfirmOrderXianxiaAty screen, String verifyCode) {
        click(screen, R.id.tvPay);
        ((EditText) dialog().findViewById(R.id.et_qrm)).setText(verifyCode);
        clickInDialog(R.id.qd_tv);
        typePayPassword(VerifyPasswordAty.class, PAY_PASSWORD);
    }

    // J65 XxthFgt: placeholders, filters, nearest first, paging, search
    @Test
    public void offlineTabListsTheOfflineCinemasWithFilters() {
        // The location fix puts the user in 河北区.
        AppConfig.latitude = "39.1347";
        AppConfig.longitude = "117.2032";
        login(PHONE);
        main = open(MainActivity.class);
        XxthFgt tab = fragment(main, XxthFgt.class);
        View root = tab.getView(), list = root.findViewById(R.id.recyDy);
        RecyclerView panel = root.findViewById(R.id.reSx);
        // Before the offline button is pressed the list holds 8 rows; after it, only the two
        // offline cinemas are left.
        assertEquals(8, rows(list, "name").size());
        click(main, R.id.tvXianxia);
        clickInDialog(R.id.tvQd);
        assertEquals(List.of(NANKAI, HEBEI), rows(list, "name"));
        click(root, R.id.tvQc);
        // District row 5 selects 河北区, which both relabels tvQc and filters the list down to that
        // district's cinema.
        tapRow(panel, 5);
        assertEquals("河北区", text(root, R.id.tvQc));
        assertEquals(List.of(HEBEI), rows(list, "name"));
        // Row 0 clears the district filter, so the brand filter that follows applies to all
        // cinemas.
        tapRow(panel, 0);
        click(root, R.id.tvPp);
        tapRow(panel, 3);
        assertEquals(List.of(NANKAI), rows(list, "name"));
        tapRow(panel, 0);
        click(root, R.id.liSxList);
        // Nearest first puts HEBEI ahead because the location set above is in 河北区.
        click(root, R.id.tvLwzj);
        assertTrue(root.findViewById(R.id.tvLwzj).isSelected());
        assertEquals(List.of(HEBEI, NANKAI), rows(list, "name"));

        // 10 copies of cinema 2 plus the 2 offline cinemas make 12; after a refresh, scrolling to
        // the end loads the pages past the first.
        addCopies(store().cinemas, 2, 10);
        tab.refreshLayout.autoRefresh();
        host.idle();
        scrollToEnd((RecyclerView) list);
        assertEquals(12, rows(list, "name").size());
        click(root, R.id.ll_sou);
        assertTrue(host.top() instanceof SearchAty);
    }

    @Test
    public void offlineTabShowsTheServersRefusal() {
        store().refusals.put("cinema/getList", "线下观影暂停服务");
        offlineTab(PHONE);
        assertEquals("线下观影暂停服务", toast());
    }

    // J66 a cinema's hall types in the picker; none picked keeps the picker (blank toast: nothing shows)
    @Test
    public void pickedHallTypeOpensTheOfflineOrder() {
        // Row 1 is HEBEI, which offers two hall types.
        tapRow(offlineTab(PHONE).getView().findViewById(R.id.recyDy), 1);
        assertEquals(List.of("普通厅", "情侣厅"), rows(dialog().findViewById(R.id.recy), "houseTypeName"));
        // Confirming with no type picked keeps the dialog open, so the next tap still finds its
        // list.
        clickInDialog(R.id.qd_tv);
        assertNull(toast());
        tapRow(dialog().findViewById(R.id.recy), 1);
        Activity screen = clickInDialog(R.id.qd_tv);
        assertEquals("情侣厅", text(screen, R.id.tvType));
        assertEquals(HEBEI, text(screen, R.id.tvName));
    }

    // J67 the offline info dialog each time the tab shows
    @Test
    public void infoDialogShowsEachTimeTheTabShows() {
        offlineTab(PHONE);
        assertNull(dialog());
        // Leaving for the home tab and coming back to meigu shows the info dialog again.
        click(main, R.id.shouye);
        click(main, R.id.meigu);
        assertEquals(config("offlineProcessInfo"), dialogText(R.id.tvContent));
    }

    // J68-J69 ConfirmOrderXianxiaAty: notice, details, coupons, counter, coupon, totals, detail panel
    @Test
    public void offlineOrderShowsDetailsAndCountsTicketsOrCoupons() {
        tapRow(offlineTab(PHONE).getView().findViewById(R.id.recyDy), 0);
        tapRow(dialog().findViewById(R.id.recy), 0);
        ConfirmOrderXianxiaAty screen = (ConfirmOrderXianxiaAty) clickInDialog(R.id.qd_tv);
        assertEquals(config("offlineConfirmInfo"), dialogText(R.id.nr_tv));
        clickInDialog(R.id.qd_tv);
        // The first click right after opening leaves the notice up, because the wait has not yet
        // passed.
        assertNotNull(dialog());
        host.advance(6500);
        clickInDialog(R.id.qd_tv);
        assertNull(dialog());
        assertEquals("普通厅", text(screen, R.id.tvType));
        assertEquals("天津市南开区南门外大街2号大悦城6层", text(screen, R.id.tvAddress));
        assertEquals(config("offlineTicketInfo"), text(screen, R.id.tvGpxz));
        RecyclerView coupons = screen.findViewById(R.id.recyMwq);
        assertEquals(List.of("线下观影通兑券（普通厅）"), rows(coupons, "name"));

        click(screen, R.id.ivJia);
        click(screen, R.id.ivJia);
        // Two tickets cost 70, so an ordinary hall ticket costs 35 here.
        assertEquals("70", text(screen, R.id.tvMoneyZong));
        tapRow(coupons, 0);
        // A coupon tap is refused while tickets are counted, and tickets are refused while a
        // coupon is picked: the two never combine.
        assertEquals("不可与魔卫券叠加", toast());
        click(screen, R.id.ivJian);
        click(screen, R.id.ivJian);
        click(screen, R.id.ivJian);
        // Three decrements from 2 stop at 0; the counter never goes below zero.
        assertEquals("0", text(screen, R.id.tvNum));
        tapRow(coupons, 0);
        click(screen, R.id.tvLwzj);
        assertTrue(shown(screen, R.id.reMx));
        // With the coupon alone: total ￥35, coupon ￥35, payable ￥0, and the footer total 0.
        assertEquals(List.of("￥35", "￥35", "￥0", "0"), List.of(text(screen, R.id.tvZongMoney),
                text(screen, R.id.tvMwqMoney), text(screen, R.id.tvSfMoney), text(screen, R.id.tvMoneyZong)));
        click(screen, R.id.ivClose);
        assertFalse(shown(screen, R.id.reMx));
        click(screen, R.id.ivJia);
        assertEquals("不可与魔卫券叠加", toast());
        assertEquals("0", text(screen, R.id.tvNum));
    }

    @Test
    public void offlineOrderShowsTheServersRefusal() {
        // The cinema detail request is made on the order screen, so its refusal shows up once
        // order() returns.
        store().refusals.put("cinema/detail", "影院不存在");
        order(PHONE, 0, 0);
        assertEquals("影院不存在", toast());
    }

    // J70 a scanned coupon is added (AddMwqAty) and listed; an empty scan
    @Test
    public void scannedCouponIsAddedAndListed() {
        ConfirmOrderXianxiaAty screen = order(PHONE, 0, 0);
        click(screen, R.id.tvScan);
        // scanned delivers the scan result for tvScan, and AddMwqAty opens with the code filled in
        // as the card number.
        Activity add = scanned("Q20002");
        assertTrue(add instanceof AddMwqAty);
        assertEquals("Q20002", text(add, R.id.etKahao));
        type(add, R.id.et_mima, "1234");
        // Submitting goes back to the same order screen, which now lists the added coupon first.
        click(add, R.id.btn_reset);
        assertSame(screen, host.top());
        assertEquals(List.of("线下观影5元抵扣券", "线下观影通兑券（普通厅）"), rows(screen.findViewById(R.id.recyMwq), "name"));
        click(screen, R.id.tvScan);
        scanned(null);
        assertEquals("扫描结果为空", toast());
    }

    // J71-J72 the order is created with the verify code and pay password; PaySuccessXianxiaAty gets its id
    @Test
    public void offlineOrderIsPaidWithVerifyCodeAndPayPassword() {
        ConfirmOrderXianxiaAty screen = order(PHONE, 0, 1);
        click(screen, R.id.tvPay);
        // Paying with no tickets is refused before any dialog opens.
        assertEquals("至少购买一张", toast());
        click(screen, R.id.ivJia);
        click(screen, R.id.ivJia);
        pay(screen, "8803");
        Activity paid = host.top();
        assertTrue(paid instanceof PaySuccessXianxiaAty);
        assertTrue(screen.isFinishing());
        // The new order is the last one in store().orders: 2 tickets of hall type 1 for 120, that
        // is 60 each, at cinema 3.
        JsonObject order = store().orders.get(store().orders.size() - 1);
        assertEquals(List.of("2", "120", "3"), List.of(order.get("ticketCount").getAsString(),
                order.get("payAmount").getAsString(), order.get("cinemaId").getAsString()));
        // The success screen gets its params map under EXTRA_PARAMS, and orderId in it matches the
        // stored order.
        Map<?, ?> params = (Map<?, ?>) paid.getIntent().getSerializableExtra(BaseActivity.EXTRA_PARAMS);
        assertEquals(order.get("orderId").getAsString(), params.get("orderId"));
        assertEquals(config("offlineSuccessInfo"), text(paid, R.id.tvTip));
        // tvCkdd closes the success screen and opens the order list.
        click(paid, R.id.tvCkdd);
        assertTrue(paid.isFinishing());
        assertTrue(host.top() instanceof OrderListAty);
    }

    @Test
    public void wrongVerifyCodeIsRefused() {
        ConfirmOrderXianxiaAty screen = order(PHONE, 0, 0);
        click(screen, R.id.ivJia);
        pay(screen, "0000");
        assertEquals("影院核销码错误", toast());
        // A wrong code leaves the order screen on top with no order created.
        assertSame(screen, host.top());
    }

    @Test
    public void withoutPayPasswordTheOrderAsksToSetOne() {
        // This phone has no pay password, so the dialog that tvPay shows leads to
        // SetPayPasswordAty.
        ConfirmOrderXianxiaAty screen = order("13800000002", 0, 0);
        click(screen, R.id.ivJia);
        click(screen, R.id.tvPay);
        assertTrue(clickInDialog(R.id.qd_tv) instanceof SetPayPasswordAty);
    }

    // J73 MovieTheaterAty (declared, started by nothing): dates, rows, banner, details
    @Test
    public void theaterScreenShowsItsDatesAndOpensTheDetails() {
        // The screen opens directly with no login and shows four day pages.
        MovieTheaterAty screen = open(MovieTheaterAty.class);
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(host.visibleTexts().containsAll(List.of("今天 3-24", "明天 3-25", "后天 3-26", "周四 3-27")));
        View day = fragment(screen, TheaterListFragment.class).getView().findViewById(R.id.recyDy);
        assertEquals(5, rows(day, "id").size());
        ViewPager2 banner = carousel(screen.findViewById(R.id.banner_view));
        assertEquals(6, banner.getAdapter().getItemCount());
        // After idle, moving the carousel to item 2 puts that item's title in tvName.
        banner.setCurrentItem(2);
        host.idle();
        assertEquals("哪吒之魔童闹海2", text(screen, R.id.tvName));
        assertTrue(click(screen, R.id.reXq) instanceof MovieTheaterXqAty);
    }
}
