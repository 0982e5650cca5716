/*
 * Runs the message, help, contact, agreement, settings and feedback screens against the store. It
 * checks the rows, detail pages and dialogs, and what the store received. Refusals are keyed by
 * endpoint path, including an id such as "message/detail/9", and must be set before the screen
 * that makes the request opens. Feedback tests grant camera and storage permissions first, and the
 * upload tests inspect store().objects and store().feedbacks afterwards.
 */
package jobs;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvonor.moviecard.login.LoginAty;
import com.ixvonor.moviecard.wode.aty.BzzxAty;
import com.ixvonor.moviecard.wode.aty.HelpAty;
import com.ixvonor.moviecard.wode.aty.LxwmAty;
import com.ixvonor.moviecard.wode.aty.MessageAty;
import com.ixvonor.moviecard.wode.aty.MessageDetailAty;
import com.ixvonor.moviecard.wode.aty.OrderDetailsAty;
import com.ixvonor.moviecard.wode.aty.PayPasswordAty;
import com.ixvonor.moviecard.wode.aty.SetPayPasswordAty;
import com.ixvonor.moviecard.wode.aty.SettingAty;
import com.ixvonor.moviecard.wode.aty.XieyiAty;
import com.ixvonor.moviecard.wode.aty.YjfkAty;
import com.kaituocn.moviecard.R;

import org.junit.Test;

import com.kongzue.baseokhttp.util.BaseOkHttp;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: messages (J103-J104), help (J105), contact (J106), agreements (J107), settings (J108), feedback (J109). */
public class MessageSettingJobsTest extends AppTest {

    @Test
    public void messagesShowReadStateAndOpenTheirDetail() {
        login(PHONE);
        // deepCopy keeps the added message from sharing fields with message 0. messageType "2"
        // with an orderId makes its row open order details instead of a message detail.
        JsonObject orderMessage = store().messages.get(0).deepCopy();
        orderMessage.addProperty("messageType", "2");
        orderMessage.addProperty("title", "出票成功");
        orderMessage.addProperty("createTime", "2020-01-01 10:00:00");
        orderMessage.addProperty("orderId", "1001");
        store().messages.add(orderMessage);
        Activity list = open(MessageAty.class);
        RecyclerView rows = list.findViewById(R.id.recySc);
        // Row 0 starts unread. Opening it marks store entry 1 as read, so the list order differs
        // from the store order.
        assertEquals("系统消息", text(row(rows, 0), R.id.title_tv));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.redImg).getVisibility());
        Activity detail = tapRow(rows, 0);
        assertTrue(detail instanceof MessageDetailAty && host.visibleTexts().contains("系统消息"));
        // The detail HTML begins with a style block, followed by the message text.
        assertTrue(html(detail).startsWith("<style>body{color:#FF0000}</style>暑期档新片预售已开启"));
        assertEquals("1", store().messages.get(1).get("isRead").getAsString());
        back(detail);
        // Back on the list, row 0 no longer shows the red dot.
        assertNotEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.redImg).getVisibility());
        assertEquals("出票成功", text(row(rows, 2), R.id.title_tv));
        Activity order = tapRow(rows, 2);
        assertEquals("1001", ((OrderDetailsAty) order).orderId);
        back(order);
        // Loading past the last page shows the no-more-data toast.
        loadMore(list);
        assertEquals("没有更多数据了", toast());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        login(PHONE);
        // Nine copies of message 0 give enough rows for a second page, which is refused once and
        // then fetched on the next pull.
        addCopies(store().messages, 0, 9);
        nextPageAfterRefusal(open(MessageAty.class).findViewById(R.id.recySc), "message/getList", 11);
    }

    @Test
    public void messageRefusalsAndNetworkFailureAreToasted() {
        login(PHONE);
        store().refusals.put("message/detail/9", "消息不存在");
        open(MessageDetailAty.class, "id", "9", "title", "系统消息");
        assertEquals("消息不存在", toast());
        store().refusals.put("message/getList", "系统繁忙");
        open(MessageAty.class);
        assertEquals("系统繁忙", toast());
        // Pointing the service URL at a local port expected to have nothing answering makes the
        // help list request fail with the network toast.
        BaseOkHttp.serviceUrl = "http://127.0.0.1:1/api/";
        open(BzzxAty.class);
        assertEquals("网络异常", toast());
    }

    @Test
    public void helpListOpensATopic() {
        Activity list = open(BzzxAty.class);
        // Five topics are listed; row 2 opens its HTML in HelpAty, with the title shown.
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.recySc)).getAdapter().getItemCount());
        Activity help = tapRow(list.findViewById(R.id.recySc), 2);
        assertTrue(help instanceof HelpAty && host.visibleTexts().contains("锁座后多久需要支付？"));
        assertTrue(html(help).contains("15分钟内完成支付"));
        back(help);
        loadMore(list);
        assertEquals("没有更多数据了", toast());
        // A refused topic id is toasted when HelpAty is opened directly with it.
        store().refusals.put("help/detail/1", "内容不存在");
        open(HelpAty.class, "id", "1", "title", "如何在线选座购票？");
        assertEquals("内容不存在", toast());
    }

    @Test
    public void contactPageShowsTheConfig() {
        // The contact page must show the contactUs config value as its HTML, unchanged.
        assertEquals(config("contactUs"), html(open(LxwmAty.class)));
    }

    @Test
    public void settingRowsOpenAgreementsAndPayPassword() {
        // Config values are read before login, so the expected texts come from the same store the
        // screens use.
        String privacy = config("privacy"), agreement = config("agreement");
        login(PHONE);
        Activity setting = open(SettingAty.class);
        Activity xieyi = click(setting, R.id.yszc_rl);
        assertTrue(xieyi instanceof XieyiAty && host.visibleTexts().contains("隐私政策"));
        assertEquals(privacy, html(xieyi));
        back(xieyi);
        xieyi = click(setting, R.id.yhxy_rl);
        assertTrue(host.visibleTexts().contains("用户服务协议"));
        assertEquals(agreement, html(xieyi));
        back(xieyi);
        // The pay password row passes the logged-in phone on to PayPasswordAty.
        Activity pay = click(setting, R.id.xgmm_rl);
        assertTrue(pay instanceof PayPasswordAty);
        assertEquals(PHONE, params(pay).getString("phone"));
    }

    @Test
    public void userWithoutPayPasswordIsOfferedToSetOne() {
        // This user has no pay password, so the row asks first; confirming opens the set screen
        // with the same phone.
        login("13800000002");
        click(open(SettingAty.class), R.id.xgmm_rl);
        assertTrue(host.visibleTexts().contains("您尚未设置支付密码是否前往设置支付密码？"));
        Activity set = clickInDialog(R.id.qd_tv);
        assertTrue(set instanceof SetPayPasswordAty);
        assertEquals("13800000002", params(set).getString("phone"));
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() {
        login(PHONE);
        Activity setting = open(SettingAty.class);
        click(setting, R.id.loginOutTv);
        assertTrue(host.visibleTexts().contains("退出登录后需重新登录，确定退出吗？"));
        // Using null as the default shows that the token key is removed, not set to empty.
        assertTrue(clickInDialog(R.id.qd_tv) instanceof LoginAty);
        assertTrue(setting.isFinishing());
        assertNull(app().getSharedPreferences("mowei", 0).getString("token", null));
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        login(PHONE);
        // Both refusals are set before opening: the info refusal is toasted on open, the delete
        // refusal after confirming.
        store().refusals.put("user/info", "系统繁忙");
        store().refusals.put("user/del", "请先处理未完成订单");
        Activity setting = open(SettingAty.class);
        assertEquals("系统繁忙", toast());
        click(setting, R.id.zxzh_rl);
        clickInDialog(R.id.qd_tv);
        assertEquals("请先处理未完成订单", toast());
        // With refusals cleared, deletion succeeds, and logging in with the same phone then
        // reports it unregistered while login stays on top.
        store().refusals.clear();
        click(setting, R.id.zxzh_rl);
        assertTrue(host.visibleTexts().contains("是否注销账号？"));
        Activity login = clickInDialog(R.id.qd_tv);
        assertTrue(login instanceof LoginAty);
        type(login, R.id.et_shouji, PHONE);
        type(login, R.id.et_mima, PASSWORD);
        click(login, R.id.btn_login);
        assertTrue(host.visibleTexts().contains("该手机号未注册"));
        assertSame(login, host.top());
    }

    private Activity openFeedback() {
        login(PHONE);
        // Permissions are granted up front so the photo picker opens without a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(YjfkAty.class);
    }

    @Test
    public void feedbackNeedsContactAndTextThenIsSent() {
        Activity screen = openFeedback();
        // The contact is checked before the content, and the screen finishes only after a
        // successful send.
        click(screen, R.id.btn_sure);
        assertEquals("请输入联系方式", toast());
        type(screen, R.id.et_shouji, "13900000000");
        click(screen, R.id.btn_sure);
        assertEquals("请输入意见反馈", toast());
        type(screen, R.id.etFk, "希望增加更多影院");
        click(screen, R.id.btn_sure);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(screen.isFinishing());
        JsonObject sent = store().feedbacks.get(0);
        assertEquals("希望增加更多影院", sent.get("content").getAsString());
        assertEquals("13900000000", sent.get("contact").getAsString());
    }

    @Test
    public void failedUploadIsToastedAndAddsNoPhoto() throws Exception {
        // setProperty returns the previous endpoint, which the finally block puts back so later
        // tests see it.
        String endpoint = System.setProperty("oss.endpoint", "http://127.0.0.1:1");
        try {
            Activity screen = openFeedback();
            click(row(screen.findViewById(R.id.recy), 0), R.id.iv);
            pickPhotos(screen, photo("one"));
            assertEquals("网络异常", toast());
            // After the failed upload the grid still has only its single starting item.
            assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recy)).getAdapter().getItemCount());
        } finally {
            System.setProperty("oss.endpoint", endpoint);
        }
    }

    @Test
    public void uploadedPhotosAreSentExceptDeletedOnes() throws Exception {
        Activity screen = openFeedback();
        click(row(screen.findViewById(R.id.recy), 0), R.id.iv);
        // Three picks upload three objects. The grid then shows four items: the three photos plus
        // the starting tile.
        pickPhotos(screen, photo("one"), photo("two"), photo("three"));
        assertEquals(3, store().objects.size());
        RecyclerView grid = screen.findViewById(R.id.recy);
        assertEquals(4, grid.getAdapter().getItemCount());
        click(row(grid, 1), R.id.iv_cha);
        assertEquals(3, grid.getAdapter().getItemCount());
        type(screen, R.id.et_shouji, "13900000000");
        type(screen, R.id.etFk, "希望增加更多影院");
        click(screen, R.id.btn_sure);
        String sent = store().feedbacks.get(0).get("picUrls").getAsString();
        assertEquals(2, sent.split(", ").length);
        // The second key in sorted order is taken as the photo removed from row 1. Its file name,
        // cut from the last slash, must not appear in the ", "-joined picUrls.
        String deleted = (String) new java.util.TreeSet<>(store().objects.keySet()).toArray()[1];
        assertFalse(sent.contains(deleted.substring(deleted.lastIndexOf('/'))));
    }
}
