/*
 * Covers the first-run guide, the ad splash, login, registration, password reset and the reply
 * handling that screens and tabs install. Each test seeds state in shared prefs or the store,
 * launches or opens a screen, and reads the outcome from the activity stack, toasts and visible
 * dialog texts. The session token lives in the "mowei" prefs under "token", and several tests
 * check that it is cleared when a session ends. BaseOkHttp.responseInterceptListener is static, so
 * whichever screen or tab opened last decides which handler runs.
 */
package jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.login.BootPageAty;
import com.ixvonor.moviecard.login.ForgetAty;
import com.ixvonor.moviecard.login.LoginAty;
import com.ixvonor.moviecard.login.QidongyeAty;
import com.ixvonor.moviecard.login.RegisterAty;
import com.ixvonor.moviecard.wode.aty.XieyiAty;
import com.ixvonor.moviecard.yingyuan.fgt.YingyuanFgt;
import com.kaituocn.moviecard.R;

import org.junit.Test;

import app.base.BaseFragment;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: guide pages, ad splash, the base screen and fragment, login, register and password reset. */
public class LoginJobsTest extends AppTest {
    private static final String NEW_PHONE = "13900000009";

    /**
     * Defaults to "" so isEmpty and equality checks work when no token is stored.
     */
    private String savedToken() {
        return app().getSharedPreferences("mowei", 0).getString("token", "");
    }

    /**
     * Returns whatever activity is on top after the wait, which is the login screen itself when
     * sign-in fails.
     */
    private Activity signIn(Activity login, String phone, String password) {
        type(login, R.id.et_shouji, phone);
        type(login, R.id.et_mima, password);
        click(login, R.id.btn_login);
        return host.advance(1200);
    }

    @Test
    public void guidePagesEndWithTheButtonToLogin() {
        // Launching with false leads to the guide; the button on the last page writes "111" under
        // "flag" in "flag_sp".
        launchAgain(false);
        BootPageAty boot = (BootPageAty) host.advance(3500);
        assertEquals(4, boot.viewPager.getAdapter().getCount());
        // The bottom bar stays hidden on the first page; only fragment 3, the last of four, gets
        // its button tapped.
        assertFalse(shown(boot, R.id.ll_buttom));
        boot.viewPager.setCurrentItem(3);
        host.idle();
        boot.fragments.get(3).getView().findViewById(R.id.tv).performClick();
        Activity next = host.idle();
        assertEquals("111", app().getSharedPreferences("flag_sp", 0).getString("flag", null));
        assertTrue(next instanceof LoginAty);
        assertTrue(boot.isFinishing());
    }

    @Test
    public void adSplashOpensTheLinkAndIsSkipped() {
        store().config.addProperty("adImage", store().base + "/img/movie-1.png");
        store().config.addProperty("adLink", "https://example.com/ad");
        launchAgain(true);
        // The countdown in tv is a single digit. iv opens the ad link outside the app, and tv
        // skips straight to login.
        QidongyeAty ad = (QidongyeAty) host.advance(3500);
        assertNotNull(ad.adImageView.getDrawable());
        assertTrue(text(ad, R.id.tv).matches("\\d"));
        click(ad, R.id.iv);
        assertEquals("https://example.com/ad", host.external.get(0).getDataString());
        assertTrue(click(ad, R.id.tv) instanceof LoginAty);
        // Letting the countdown run on must not open a second screen over login, so the stack
        // keeps one activity.
        host.advance(5000);
        assertEquals(1, host.stack.size());
    }

    @Test
    public void registerResetThePasswordAndLogIn() {
        launchAgain(true);
        Activity login = host.advance(3500);
        RegisterAty register = (RegisterAty) click(login, R.id.zc_tv);
        type(register, R.id.et_shouji, NEW_PHONE);
        // Asking for a code disables yzm_tv at once.
        click(register, R.id.yzm_tv);
        assertEquals("验证码已发送", toast());
        assertFalse(register.findViewById(R.id.yzm_tv).isEnabled());
        // The code is read back from the store, so the test does not depend on a fixed value.
        type(register, R.id.et_yzm, store().lastSmsCode(NEW_PHONE, "1"));
        type(register, R.id.et_mima, "abc12345");
        register.agreementCheckBox.setChecked(true);
        // The agreement box must be checked, or registration stops before any request.
        Activity main = click(register, R.id.btn_reset);
        assertTrue(main instanceof MainActivity);
        assertEquals("注册成功", toast());
        assertNotNull(store().userByPhone(NEW_PHONE));
        assertFalse(savedToken().isEmpty());

        // Two backs leave MainActivity and expose the login screen that opened registration.
        main.onBackPressed();
        main.onBackPressed();
        assertSame(login, host.idle());
        ForgetAty forget = (ForgetAty) click(login, R.id.wj_tv);
        type(forget, R.id.et_shouji, NEW_PHONE);
        click(forget, R.id.yzm_tv);
        type(forget, R.id.et_yzm, store().lastSmsCode(NEW_PHONE, "4"));
        type(forget, R.id.et_mima, "xyz98765");
        assertSame(login, click(forget, R.id.btn_reset));
        assertEquals("密码重置成功", toast());

        // The old password is refused with a dialog text. The new one passes and finishes the
        // login screen.
        assertSame(login, signIn(login, NEW_PHONE, "abc12345"));
        assertTrue(host.visibleTexts().contains("密码错误"));
        assertTrue(signIn(login, NEW_PHONE, "xyz98765") instanceof MainActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksItsFieldsAndTogglesThePassword() {
        LoginAty login = open(LoginAty.class);
        click(login, R.id.btn_login);
        assertEquals(app().getString(R.string.login_input_phone_number), toast());
        type(login, R.id.et_shouji, PHONE);
        click(login, R.id.btn_login);
        assertEquals(app().getString(R.string.login_input_password), toast());
        // The password box drops the Chinese characters, so "12中文34" leaves "1234".
        type(login, R.id.et_mima, "12中文34");
        assertEquals("1234", text(login, R.id.et_mima));
        // yan_img toggles the password to shown: the view is selected and no longer uses the
        // password transformation.
        click(login, R.id.yan_img);
        assertTrue(login.yanImg.isSelected());
        assertFalse(login.etMima.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.back_img);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksTheAgreementAndThePasswordLength() {
        RegisterAty register = open(RegisterAty.class);
        // With every field empty the agreement message comes first, so the agreement check runs
        // before the field checks.
        click(register, R.id.btn_reset);
        assertEquals("请认真阅读并同意协议内容", toast());
        register.agreementCheckBox.setChecked(true);
        type(register, R.id.et_shouji, NEW_PHONE);
        type(register, R.id.et_yzm, "123456");
        // Seven characters are one short of the required eight, so no user is created.
        type(register, R.id.et_mima, "abc1234");
        click(register, R.id.btn_reset);
        assertEquals("登录密码至少8位", toast());
        assertNull(store().userByPhone(NEW_PHONE));
    }

    @Test
    public void agreementLinksOpenTheTexts() {
        RegisterAty register = open(RegisterAty.class);
        Spanned line = (Spanned) register.yhxyTv.getText();
        // The spans come in text order: the first opens the text of type "1", the second type "2".
        ClickableSpan[] links = line.getSpans(0, line.length(), ClickableSpan.class);
        links[0].onClick(register.yhxyTv);
        assertEquals("1", ((XieyiAty) host.idle()).getParameter().getString("type"));
        back(host.top());
        links[1].onClick(register.yhxyTv);
        assertEquals("2", ((XieyiAty) host.idle()).getParameter().getString("type"));
        back(host.top());
        ((ViewGroup) register.titleBar).getChildAt(0).performClick();
        // Child 0 of the title bar acts as back.
        assertTrue(register.isFinishing());
    }

    @Test
    public void expiredSessionSeenByAFragmentLogsOutToLogin() {
        // A stored token the server does not know must be cleared during launch, leaving the login
        // screen alone on the stack.
        app().getSharedPreferences("mowei", 0).edit().putString("token", "expired").commit();
        launchAgain(true);
        Activity login = host.advance(3500);
        assertTrue(login instanceof LoginAty);
        assertEquals("", savedToken());
        assertEquals(1, host.stack.size());
    }

    @Test
    public void expiredSessionSeenByAScreenLogsOutToLogin() {
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        // Clearing the server's tokens makes the next account request fail. The head tap on the
        // wode tab then leads to login, with the token wiped and one activity left.
        store().tokens.clear();
        main.tabGroup.check(R.id.wode);
        assertTrue(click(main, R.id.iv_head) instanceof LoginAty);
        assertEquals("", savedToken());
        assertEquals(1, host.stack.size());
    }

    @Test
    public void replyWithoutCodeIsPassedOnByTheScreenAndTabHandlers() {
        String noCode = "{\"message\":\"系统维护中\"}";
        LoginAty login = open(LoginAty.class);
        // For a reply with no code, the screen's handler returns true. Once MainActivity opens,
        // the handler is BaseFragment's inner class, and it returns true as well.
        assertTrue(BaseOkHttp.responseInterceptListener.onResponse(login, "", noCode, null));
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        assertSame(BaseFragment.class, BaseOkHttp.responseInterceptListener.getClass().getEnclosingClass());
        assertTrue(BaseOkHttp.responseInterceptListener.onResponse(main, "", noCode, null));
    }

    @Test
    public void closedScreensAndTabsLeaveNoReplyHandlerBehind() {
        // Closing a lone screen, and later the main screen with its tabs, must leave the static
        // handler null.
        back(open(LoginAty.class));
        assertNull(BaseOkHttp.responseInterceptListener);
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        assertSame(BaseFragment.class, BaseOkHttp.responseInterceptListener.getClass().getEnclosingClass());
        back(main);
        assertNull(BaseOkHttp.responseInterceptListener);
    }

    @Test
    public void baseScreenSwapsTheEmptyViewWhenTheNetworkGoes() {
        LoginAty login = open(LoginAty.class);
        assertEquals("暂无数据", ((TextView) login.emptyView).getText().toString());
        // With no active network, the connectivity broadcast switches the empty view's text.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.idle();
        assertEquals("网络不可用", ((TextView) login.emptyView).getText().toString());
    }

    @Test
    public void cinemaTabLoadsWhenItIsShown() {
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        // Index 3 holds YingyuanFgt. Its adapter stays empty even after a second passes, and holds
        // every store cinema once shenghuo is checked.
        YingyuanFgt cinemas = (YingyuanFgt) main.fragments.get(3);
        host.advance(1000);
        assertTrue(cinemas.cinemaAdapter.getData().isEmpty());
        main.tabGroup.check(R.id.shenghuo);
        host.idle();
        assertEquals(store().cinemas.size(), cinemas.cinemaAdapter.getData().size());
    }
}
