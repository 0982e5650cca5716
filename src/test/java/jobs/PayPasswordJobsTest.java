package jobs;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvonor.moviecard.wode.aty.PayPasswordAty;
import com.ixvonor.moviecard.wode.aty.SetPayPasswordAty;
import com.ixvonor.moviecard.wode.aty.VerifyPasswordAty;
import com.ixvonor.moviecard.wode.aty.YzsfAty;
import com.kaituocn.moviecard.R;

import org.junit.Test;

import java.util.function.BooleanSupplier;

import support.AppTest;

import static org.junit.Assert.*;

/** Issue 7: the pay password screens (verify, set / modify / reset, verify identity). */
public class PayPasswordJobsTest extends AppTest {

    /** Six digits typed into the screen's password boxes. */
    private void enter(Activity a, String digits) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.passLayout)).getChildAt(1)).setText(digits);
    }

    /** Replies arrive on OkHttp's threads: runs the app until what they lead to is there. */
    private Activity until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.idle();
            Thread.sleep(20);
        }
        return host.idle();
    }

    private void toastIs(String expected) throws InterruptedException {
        until(() -> expected.equals(toast()));
        assertEquals(expected, toast());
    }

    private String payPassword() {
        return store().userByPhone(PHONE).get("payPassword").getAsString();
    }

    @Test
    public void modifyingThePayPassword() throws Exception {
        login(PHONE);
        PayPasswordAty verify = open(PayPasswordAty.class, "phone", PHONE);
        enter(verify, PAY_PASSWORD);
        Activity set = until(() -> host.top() instanceof SetPayPasswordAty);
        assertTrue(verify.isFinishing());
        assertEquals("138******01", text(set, R.id.tvPhone));
        enter(set, "654321");
        until(set::isFinishing);
        assertEquals("654321", payPassword());
    }

    @Test
    public void wrongCurrentPayPasswordIsRefused() throws Exception {
        login(PHONE);
        PayPasswordAty verify = open(PayPasswordAty.class, "phone", PHONE);
        enter(verify, "111111");
        toastIs("支付密码错误");
        assertSame(verify, host.top());
    }

    @Test
    public void forgottenPasswordIsResetAfterVerifyingIdentity() throws Exception {
        login(PHONE);
        Activity yzsf = click(open(VerifyPasswordAty.class), R.id.tvWjmm);
        assertTrue(yzsf instanceof YzsfAty);
        type(yzsf, R.id.et_shouji, PHONE);
        click(yzsf, R.id.yzm_tv);
        toastIs("验证码已发送");
        assertEquals("59", text(yzsf, R.id.yzm_tv).substring(0, 2));
        type(yzsf, R.id.et_mima, PASSWORD);
        type(yzsf, R.id.et_yzm, store().lastSmsCode(PHONE, "3"));
        click(yzsf, R.id.btn_xyb);
        Activity set = until(() -> host.top() instanceof SetPayPasswordAty);
        enter(set, "135790");
        until(set::isFinishing);
        assertEquals("135790", payPassword());
    }

    @Test
    public void verifyingIdentityNeedsEveryField() throws Exception {
        login(PHONE);
        Activity yzsf = open(YzsfAty.class);
        click(yzsf, R.id.yzm_tv);
        assertEquals("请输入手机号", toast());
        click(yzsf, R.id.btn_xyb);
        assertEquals("请输入当前登录账号", toast());
        type(yzsf, R.id.et_shouji, PHONE);
        click(yzsf, R.id.btn_xyb);
        assertEquals("请输入当前登录密码", toast());
        type(yzsf, R.id.et_mima, PASSWORD);
        click(yzsf, R.id.btn_xyb);
        assertEquals("请输入验证码", toast());
        type(yzsf, R.id.et_yzm, "000000");
        click(yzsf, R.id.btn_xyb);
        toastIs("验证码错误");
    }

    @Test
    public void settingRefusedShowsTheMessage() throws Exception {
        login(PHONE);
        Activity set = open(SetPayPasswordAty.class, "phone", PHONE);
        enter(set, "246810");
        toastIs("您已设置支付密码");
        assertSame(set, host.top());
    }
}
