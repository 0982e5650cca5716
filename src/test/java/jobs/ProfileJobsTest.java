/*
 * Tests the mine tab and the profile, private screening, card purchase and list screens against
 * the shared test store. Each test signs in, opens a screen, works it through click, type, dialog
 * and date helpers, and then reads back either toasts or the store's users, services and uploaded
 * objects. Server failures are simulated by putting a message into store().refusals under an
 * endpoint path before the call that should fail. Because refusals persist, tests either put them
 * just before the call they target or clear them afterwards.
 */
package jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.shouye.aty.MovieDetailsAty;
import com.ixvonor.moviecard.wode.aty.*;
import com.kaituocn.moviecard.R;

import org.junit.Test;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import app.profile.BookingFragment;
import app.profile.PrivateScreeningFragment;
import support.AppTest;

import static org.junit.Assert.*;

/** Issue 9: the mine tab and the profile screens. */
public class ProfileJobsTest extends AppTest {

    /**
     * DatePickerDialog.updateDate takes a zero-based month. For example, 1991-02-03 becomes (1991,
     * 1, 3). Pressing the positive button and idling lets the screen write the picked date into
     * its view.
     */
    private void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    /**
     * Returns the most recently stored service entry, which is the one the screen just submitted.
     * It throws if the list is empty.
     */
    private JsonObject lastService() {
        List<JsonObject> all = store().services;
        return all.get(all.size() - 1);
    }

    @Test
    public void mineTabShowsTheUserAndOpensEveryEntry() {
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.wode);
        // Index 4 of MainActivity's fragments is the fragment shown after clicking the wode tab.
        View mine = main.fragments.get(4).getView();
        assertEquals("影迷小王", text(mine, R.id.tvName));
        assertEquals("2", text(mine, R.id.tvXkNum));
        assertEquals("1", text(mine, R.id.tvKgNum));
        assertEquals("0", text(mine, R.id.tvDkNum));
        assertTrue(mine.findViewById(R.id.redImg).isShown());
        // ids and screens are parallel arrays: entry i of ids must open entry i of screens, so
        // both need the same length and order.
        int[] ids = {R.id.ivSetting, R.id.iv_head, R.id.ivMessage, R.id.reLxwm, R.id.reYjfk, R.id.reDzfw, R.id.reBzzx,
                R.id.reMwk, R.id.liKg, R.id.liXk, R.id.lidk, R.id.reMwq, R.id.reOrder};
        Class<?>[] screens = {SettingAty.class, GrxxAty.class, MessageAty.class, LxwmAty.class, YjfkAty.class, DzfwAty.class,
                BzzxAty.class, MyMwkAty.class, KanguoAty.class, XiangkanAty.class, DaikanAty.class, MwjAty.class, OrderListAty.class};
        for (int i = 0; i < ids.length; i++) {
            Activity opened = click(mine, ids[i]);
            assertSame(screens[i], opened.getClass());
            // The refusal is added only before the last return to main. Earlier returns still load
            // user info normally, and only the final reload shows the refusal toast asserted after
            // the loop.
            if (i == ids.length - 1) store().refusals.put("user/info", "用户信息不可用");
            assertSame(main, back(opened));
        }
        assertEquals("用户信息不可用", toast());
    }

    @Test
    public void profileEditsNicknameGenderAndBirthday() {
        login(PHONE);
        GrxxAty screen = open(GrxxAty.class);
        assertEquals("影迷小王", text(screen, R.id.ed_nickname));
        assertEquals("男", text(screen, R.id.xb_tv));
        type(screen, R.id.ed_nickname, "小王同学");
        click(screen, R.id.xb_rl);
        clickInDialog(R.id.btnSubmit);
        assertEquals("女", text(screen, R.id.xb_tv));
        click(screen, R.id.sr_rl);
        pickDate(LocalDate.of(1991, 2, 3));
        assertEquals("1991-02-03", text(screen, R.id.sr_tv));
        click(screen, R.id.btn_sure);
        assertTrue(screen.isFinishing());
        JsonObject me = store().userByPhone(PHONE);
        assertEquals("小王同学", me.get("nickName").getAsString());
        assertEquals("2", me.get("sex").getAsString());
        assertEquals("1991-02-03", me.get("birthday").getAsString());
    }

    @Test
    public void profileRefusesEmptyFieldsAndShowsServerErrors() {
        // This second user has no avatar yet, so saving is refused with the select-avatar message
        // before any field is checked.
        login("13800000002");
        GrxxAty screen = open(GrxxAty.class);
        click(screen, R.id.btn_sure);
        assertEquals(screen.getString(R.string.please_select_an_avatar), toast());
        login(PHONE);
        screen = open(GrxxAty.class);
        // Clearing the nickname on a user who has an avatar reaches the next check, the nickname
        // message.
        type(screen, R.id.ed_nickname, "");
        click(screen, R.id.btn_sure);
        assertEquals(screen.getString(R.string.personal_input_nickname), toast());
        type(screen, R.id.ed_nickname, "小王");
        store().refusals.put("user/updateProfile", "资料保存失败");
        click(screen, R.id.btn_sure);
        assertEquals("资料保存失败", toast());
        // Reopening GrxxAty loads user/info again; the refusal makes that load fail with the given
        // toast.
        store().refusals.put("user/info", "资料读取失败");
        open(GrxxAty.class);
        assertEquals("资料读取失败", toast());
    }

    /** Taps the avatar row, grants the permissions and hands back a picked photo, as the gallery does. */
    private void pickAvatar(GrxxAty screen) throws IOException {
        // Opening the avatar picker needs the permission answer before the photo can be handed
        // back.
        click(screen, R.id.reHead);
        answerPermissions(screen, true);
        pickPhotos(screen, photo("avatar"));
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() throws IOException {
        login(PHONE);
        GrxxAty screen = open(GrxxAty.class);
        pickAvatar(screen);
        click(screen, R.id.btn_sure);
        assertTrue(screen.isFinishing());
        // The upload is the only stored object, so the first key is the one the screen chose. It
        // must match images/<digits>photo.jpg.
        String key = store().objects.keySet().iterator().next();
        assertTrue(key, key.matches("images/\\d+photo\\.jpg"));
        // The stored object is asserted to be 4 bytes long.
        assertEquals(4, store().objects.get(key).length);
        // The storage that holds the file serves it at the avatar URL the profile keeps.
        assertEquals(store().base + "/" + key, store().userByPhone(PHONE).get("headUrl").getAsString());
    }

    @Test
    public void avatarUploadFailureIsToasted() throws IOException {
        login(PHONE);
        // Refusing the images/ prefix makes the upload fail, so the generic network toast appears
        // and nothing is stored.
        store().refusals.put("images/", "AccessDenied");
        pickAvatar(open(GrxxAty.class));
        assertEquals("网络异常", toast());
        assertTrue(store().objects.isEmpty());
    }

    @Test
    public void privateScreeningIsBookedAndListed() {
        login(PHONE);
        DzfwAty dzfw = open(DzfwAty.class);
        View p = fragment(dzfw, PrivateScreeningFragment.class).getView();
        // Each submit meets the first empty field in order: cinema, date, purpose, name and phone.
        click(p, R.id.tvTj);
        assertEquals("请选择意向影城", toast());
        click(p, R.id.tvYxYc);
        tapRow(dialog().findViewById(R.id.recy), 0);
        click(p, R.id.tvTj);
        assertEquals("请选择包场日期", toast());
        click(p, R.id.liTime);
        // The date is five days ahead and is checked again as useDate at the end.
        pickDate(LocalDate.now().plusDays(5));
        click(p, R.id.tvTj);
        assertEquals("请选择包场用途", toast());
        click(p, R.id.tvYt);
        tapRow(dialog().findViewById(R.id.recy), 1);
        click(p, R.id.tvTj);
        assertEquals("请输入预约人姓名", toast());
        ((TextView) p.findViewById(R.id.ed_name)).setText("李雷");
        click(p, R.id.tvTj);
        assertEquals("请输入预约人联系方式", toast());
        ((TextView) p.findViewById(R.id.ed_phone_number)).setText("13900000000");
        // A refused service/add shows the store's message. Once the refusal is cleared, the same
        // filled form submits and the screen finishes.
        store().refusals.put("service/add", "预约已满");
        click(p, R.id.tvTj);
        assertEquals("预约已满", toast());
        store().refusals.clear();
        click(p, R.id.tvTj);
        assertTrue(dzfw.isFinishing());
        JsonObject s = lastService();
        assertEquals("生日派对", s.get("usePurpose").getAsString());
        assertEquals(LocalDate.now().plusDays(5).toString(), s.get("useDate").getAsString());
        // A fresh DzfwAty's link to its list opens BcyxdAty, where the booked purpose and the
        // name:phone line are shown.
        Activity list = click(fragment(open(DzfwAty.class), PrivateScreeningFragment.class).getView(), R.id.tvMyyxd);
        assertTrue(list instanceof BcyxdAty);
        assertTrue(sees("生日派对"));
        assertTrue(sees("李雷:13900000000"));
    }

    @Test
    public void cardPurchaseIsBookedAndListed() {
        login(PHONE);
        DzfwAty dzfw = open(DzfwAty.class);
        // Switches to the card purchase tab so that BookingFragment's view is present.
        tab(dzfw, "卡券采购");
        View p = fragment(dzfw, BookingFragment.class).getView();
        Activity list = click(p, R.id.tvMyyxd);
        assertTrue(list instanceof KjyxdAty);
        assertTrue(sees("3D电影通兑券"));
        back(list);
        click(p, R.id.tvYxYc);
        tapRow(dialog().findViewById(R.id.recy), 0);
        click(p, R.id.tvTj);
        assertEquals("请选择规格类型", toast());
        // After a cinema is picked, submitting without a spec is refused. Tapping spec row 2 marks
        // that row selected, and its type is what gets stored as movieType.
        tapRow(p.findViewById(R.id.recyGg), 2);
        assertTrue(((RecyclerView) p.findViewById(R.id.recyGg)).getChildAt(2).findViewById(R.id.tvTsName).isSelected());
        ((TextView) p.findViewById(R.id.ed_name)).setText("韩梅梅");
        ((TextView) p.findViewById(R.id.ed_phone_number)).setText("13900000001");
        click(p, R.id.tvTj);
        assertTrue(dzfw.isFinishing());
        assertEquals("IMAX电影通兑券", lastService().get("movieType").getAsString());
        assertEquals("韩梅梅", lastService().get("userName").getAsString());
    }

    @Test
    public void listErrorsAreToasted() {
        login(PHONE);
        // Flat pairs of screen class and the endpoint it loads. The loop steps by 2 over them.
        Object[] cases = {BcyxdAty.class, "service/getList", KjyxdAty.class, "service/getList", KanguoAty.class,
                "movie/getWatchedList", DaikanAty.class, "movie/getToWatchList", XiangkanAty.class, "movie/getCollectList"};
        for (int i = 0; i < cases.length; i += 2) {
            // Adding i to the message keeps each case's toast distinct (0, 2, 4, 6, 8), so a stale
            // toast from an earlier case cannot pass.
            store().refusals.put((String) cases[i + 1], "列表不可用" + i);
            open((Class<Activity>) cases[i]);
            assertEquals("列表不可用" + i, toast());
        }
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        login(PHONE);
        // Adds copies to the service list before the list screen opens, so that load-more has a
        // next page to ask for.
        addCopies(store().services, 0, 10);
        nextPageAfterRefusal(open(KjyxdAty.class).findViewById(R.id.recySc), "service/getList", 11);
    }

    @Test
    public void watchedAndToWatchListsOpenTheOrder() {
        login(PHONE);
        KanguoAty watched = open(KanguoAty.class);
        assertTrue(sees("观看时间："));
        loadMore(watched);
        // After the first page, load-more on the watched list finds nothing more and shows the
        // no-more message.
        assertEquals(watched.getString(R.string.no_more), toast());
        assertTrue(tapRow(watched.findViewById(R.id.recySc), 0) instanceof OrderDetailsAty);
        back(host.top());
        // Moving the first order's playDate to tomorrow is what makes it appear on the to-watch
        // list opened next.
        store().orders.get(0).addProperty("playDate", LocalDate.now().plusDays(1).toString());
        open(DaikanAty.class);
        assertTrue(sees("星河守望者"));
    }

    @Test
    public void collectedMoviesOpenDetailsAndTheOfflineTab() {
        login(PHONE);
        XiangkanAty screen = open(XiangkanAty.class);
        assertTrue(sees("星河守望者"));
        assertTrue(tapRow(screen.findViewById(R.id.recySc), 0) instanceof MovieDetailsAty);
        back(host.top());
        // The tvXx button in the first collected row opens a screen whose checked tab is meigu.
        assertEquals(R.id.meigu, checkedTab(click(row(screen.findViewById(R.id.recySc), 0), R.id.tvXx)));
    }
}
