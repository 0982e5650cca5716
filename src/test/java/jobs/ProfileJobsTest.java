package jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.shouye.aty.MovieDetailsAty;
import com.ixvonor.moviecard.wode.aty.*;
import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import app.profile.BookingFragment;
import app.profile.PrivateScreeningFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the mine tab and the profile screens. */
public class ProfileJobsTest extends MineSteps {

    private void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    private JsonObject lastService() {
        List<JsonObject> all = store().services;
        return all.get(all.size() - 1);
    }

    @Test
    public void mineTabShowsTheUserAndOpensEveryEntry() {
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.wode);
        View mine = main.fragments.get(4).getView();
        assertEquals("影迷小王", text(mine, R.id.tvName));
        assertEquals("2", text(mine, R.id.tvXkNum));
        assertEquals("1", text(mine, R.id.tvKgNum));
        assertEquals("0", text(mine, R.id.tvDkNum));
        assertTrue(mine.findViewById(R.id.redImg).isShown());
        int[] ids = {R.id.ivSetting, R.id.iv_head, R.id.ivMessage, R.id.reLxwm, R.id.reYjfk, R.id.reDzfw, R.id.reBzzx,
                R.id.reMwk, R.id.liKg, R.id.liXk, R.id.lidk, R.id.reMwq, R.id.reOrder};
        Class<?>[] screens = {SettingAty.class, GrxxAty.class, MessageAty.class, LxwmAty.class, YjfkAty.class, DzfwAty.class,
                BzzxAty.class, MyMwkAty.class, KanguoAty.class, XiangkanAty.class, DaikanAty.class, MwjAty.class, OrderListAty.class};
        for (int i = 0; i < ids.length; i++) {
            Activity opened = click(mine, ids[i]);
            assertSame(screens[i], opened.getClass());
            if (i == ids.length - 1) store().refusals.put("user/info", "用户信息不可用");
            opened.finish();
            assertSame(main, host.idle());
        }
        toastIs("用户信息不可用");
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
        assertTrue(await(screen::isFinishing));
        JsonObject me = store().userByPhone(PHONE);
        assertEquals("小王同学", me.get("nickName").getAsString());
        assertEquals("2", me.get("sex").getAsString());
        assertEquals("1991-02-03", me.get("birthday").getAsString());
    }

    @Test
    public void profileRefusesEmptyFieldsAndShowsServerErrors() {
        login("13800000002");
        GrxxAty screen = open(GrxxAty.class);
        click(screen, R.id.btn_sure);
        toastIs(screen.getString(R.string.please_select_an_avatar));
        login(PHONE);
        screen = open(GrxxAty.class);
        type(screen, R.id.ed_nickname, "");
        click(screen, R.id.btn_sure);
        toastIs(screen.getString(R.string.personal_input_nickname));
        type(screen, R.id.ed_nickname, "小王");
        store().refusals.put("user/updateProfile", "资料保存失败");
        click(screen, R.id.btn_sure);
        toastIs("资料保存失败");
        store().refusals.put("user/info", "资料读取失败");
        open(GrxxAty.class);
        toastIs("资料读取失败");
    }

    /** Taps the avatar row, grants the permissions and hands back a picked photo, as the gallery does. */
    private void pickAvatar(GrxxAty screen) throws IOException {
        click(screen, R.id.reHead);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        host.idle();
        Intent picker = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.idle();
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() throws IOException {
        login(PHONE);
        GrxxAty screen = open(GrxxAty.class);
        pickAvatar(screen);
        // The upload runs on the OSS SDK's own threads: the storage has the file, then the app hears of it.
        await(() -> !store().objects.isEmpty());
        host.idle();
        click(screen, R.id.btn_sure);
        assertTrue(await(screen::isFinishing));
        String key = store().objects.keySet().iterator().next();
        assertTrue(key, key.matches("images/\\d+photo\\.jpg"));
        assertEquals(4, store().objects.get(key).length);
        // The storage that holds the file serves it at the avatar URL the profile keeps.
        assertEquals(store().base + "/" + key, store().userByPhone(PHONE).get("headUrl").getAsString());
    }

    @Test
    public void avatarUploadFailureIsToasted() throws IOException {
        login(PHONE);
        store().refusals.put("images/", "AccessDenied");
        pickAvatar(open(GrxxAty.class));
        toastIs("网络异常");
        assertTrue(store().objects.isEmpty());
    }

    @Test
    public void privateScreeningIsBookedAndListed() {
        login(PHONE);
        DzfwAty dzfw = open(DzfwAty.class);
        View p = page(dzfw, PrivateScreeningFragment.class);
        click(p, R.id.tvTj);
        toastIs("请选择意向影城");
        click(p, R.id.tvYxYc);
        row(dialog().getWindow().getDecorView(), R.id.recy, 0);
        click(p, R.id.tvTj);
        toastIs("请选择包场日期");
        click(p, R.id.liTime);
        pickDate(LocalDate.now().plusDays(5));
        click(p, R.id.tvTj);
        toastIs("请选择包场用途");
        click(p, R.id.tvYt);
        row(dialog().getWindow().getDecorView(), R.id.recy, 1);
        click(p, R.id.tvTj);
        toastIs("请输入预约人姓名");
        ((TextView) p.findViewById(R.id.ed_name)).setText("李雷");
        click(p, R.id.tvTj);
        toastIs("请输入预约人联系方式");
        ((TextView) p.findViewById(R.id.ed_phone_number)).setText("13900000000");
        store().refusals.put("service/add", "预约已满");
        click(p, R.id.tvTj);
        toastIs("预约已满");
        store().refusals.clear();
        click(p, R.id.tvTj);
        assertTrue(await(dzfw::isFinishing));
        JsonObject s = lastService();
        assertEquals("生日派对", s.get("usePurpose").getAsString());
        assertEquals(LocalDate.now().plusDays(5).toString(), s.get("useDate").getAsString());
        Activity list = click(page(open(DzfwAty.class), PrivateScreeningFragment.class), R.id.tvMyyxd);
        assertTrue(list instanceof BcyxdAty);
        assertTrue(sees("生日派对"));
        assertTrue(sees("李雷:13900000000"));
    }

    @Test
    public void cardPurchaseIsBookedAndListed() {
        login(PHONE);
        DzfwAty dzfw = open(DzfwAty.class);
        tab(dzfw, "卡券采购");
        View p = page(dzfw, BookingFragment.class);
        Activity list = click(p, R.id.tvMyyxd);
        assertTrue(list instanceof KjyxdAty);
        assertTrue(sees("3D电影通兑券"));
        list.finish();
        host.idle();
        click(p, R.id.tvYxYc);
        row(dialog().getWindow().getDecorView(), R.id.recy, 0);
        click(p, R.id.tvTj);
        toastIs("请选择规格类型");
        row(p, R.id.recyGg, 2);
        assertTrue(((RecyclerView) p.findViewById(R.id.recyGg)).getChildAt(2).findViewById(R.id.tvTsName).isSelected());
        ((TextView) p.findViewById(R.id.ed_name)).setText("韩梅梅");
        ((TextView) p.findViewById(R.id.ed_phone_number)).setText("13900000001");
        click(p, R.id.tvTj);
        assertTrue(await(dzfw::isFinishing));
        assertEquals("IMAX电影通兑券", lastService().get("movieType").getAsString());
        assertEquals("韩梅梅", lastService().get("userName").getAsString());
    }

    @Test
    public void listErrorsAreToasted() {
        login(PHONE);
        Object[] cases = {BcyxdAty.class, "service/getList", KjyxdAty.class, "service/getList", KanguoAty.class,
                "movie/getWatchedList", DaikanAty.class, "movie/getToWatchList", XiangkanAty.class, "movie/getCollectList"};
        for (int i = 0; i < cases.length; i += 2) {
            store().refusals.put((String) cases[i + 1], "列表不可用" + i);
            open((Class<Activity>) cases[i]);
            toastIs("列表不可用" + i);
        }
    }

    @Test
    public void watchedAndToWatchListsOpenTheOrder() {
        login(PHONE);
        KanguoAty watched = open(KanguoAty.class);
        assertTrue(sees("观看时间："));
        ((SmartRefreshLayout) watched.findViewById(R.id.refreshLayout)).autoLoadMore();
        toastIs(watched.getString(R.string.no_more));
        row(watched.getWindow().getDecorView(), R.id.recySc, 0);
        assertTrue(host.top() instanceof OrderDetailsAty);
        host.top().finish();
        host.idle();
        store().orders.get(0).addProperty("playDate", LocalDate.now().plusDays(1).toString());
        open(DaikanAty.class);
        assertTrue(sees("星河守望者"));
    }

    @Test
    public void collectedMoviesOpenDetailsAndTheOfflineTab() {
        login(PHONE);
        XiangkanAty screen = open(XiangkanAty.class);
        assertTrue(sees("星河守望者"));
        row(screen.getWindow().getDecorView(), R.id.recySc, 0);
        assertTrue(host.top() instanceof MovieDetailsAty);
        host.top().finish();
        host.idle();
        RecyclerView list = screen.findViewById(R.id.recySc);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvXx).performClick();
        MainActivity main = (MainActivity) host.idle();
        assertEquals(R.id.meigu, main.tabGroup.getCheckedRadioButtonId());
    }
}
