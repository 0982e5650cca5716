/*
 * Tests the pay password screens against the shared test store, driving each screen through
 * AppTest helpers and then checking toasts, the top activity and the stored user record. Most
 * tests sign in as PHONE first, then open a screen with extras or reach it through a click.
 * Success is checked by reading back the payPassword field the store keeps for that user. Failure
 * paths assert that the screen stays on top of the host's stack.
 */
package jobs;

import android.app.Activity;

import com.ixvonor.moviecard.wode.aty.PayPasswordAty;
import com.ixvonor.moviecard.wode.aty.SetPayPasswordAty;
import com.ixvonor.moviecard.wode.aty.VerifyPasswordAty;
import com.ixvonor.moviecard.wode.aty.YzsfAty;
import com.kaituocn.moviecard.R;

import org.junit.Test;

import support.AppTest;

import static org.junit.Assert.*;

/** Issue 7: the pay password screens (verify, set / modify / reset, verify identity). */
public class PayPasswordJobsTest extends AppTest {

    /**
     * Reads the pay password the store now holds for PHONE, so a test can see what the set screen
     * saved.
     */
    private String payPassword() {
        return store().userByPhone(PHONE).get("payPassword").getAsString();
    }

    @Test
    public void modifyingThePayPassword() {
        login(PHONE);
        PayPasswordAty verify = open(PayPasswordAty.class, "phone", PHONE);
        // Typing the current password on the verify screen finishes it and hands back the set
        // screen. That set screen shows the phone masked, with its middle digits starred.
        Activity set = typePayPassword(PayPasswordAty.class, PAY_PASSWORD);
        assertTrue(verify.isFinishing());
        assertEquals("138******01", text(set, R.id.tvPhone));
        typePayPassword(SetPayPasswordAty.class, "654321");
        assertEquals("654321", payPassword());
    }

    @Test
    public void wrongCurrentPayPasswordIsRefused() {
        login(PHONE);
        PayPasswordAty verify = open(PayPasswordAty.class, "phone", PHONE);
        // A wrong current password must not advance: the toast appears and the same verify
        // instance stays on top.
        typePayPassword(PayPasswordAty.class, "111111");
        assertEquals("支付密码错误", toast());
        assertSame(verify, host.top());
    }

    @Test
    public void forgottenPasswordIsResetAfterVerifyingIdentity() {
        login(PHONE);
        // The forgot link on VerifyPasswordAty leads to YzsfAty, where identity is proven with
        // phone, login password and an SMS code.
        Activity yzsf = click(open(VerifyPasswordAty.class), R.id.tvWjmm);
        assertTrue(yzsf instanceof YzsfAty);
        type(yzsf, R.id.et_shouji, PHONE);
        click(yzsf, R.id.yzm_tv);
        assertEquals("验证码已发送", toast());
        // Right after sending, the code button shows a countdown whose first two characters read
        // 59.
        assertEquals("59", text(yzsf, R.id.yzm_tv).substring(0, 2));
        type(yzsf, R.id.et_mima, PASSWORD);
        // Uses the code the store last issued for PHONE, so the check passes only if the request
        // at the code button reached the store.
        type(yzsf, R.id.et_yzm, store().lastSmsCode(PHONE, "3"));
        click(yzsf, R.id.btn_xyb);
        typePayPassword(SetPayPasswordAty.class, "135790");
        assertEquals("135790", payPassword());
    }

    @Test
    public void verifyingIdentityNeedsEveryField() {
        login(PHONE);
        Activity yzsf = open(YzsfAty.class);
        // Each click meets the first empty field in order: phone, password, code, then a wrong
        // code, and each shows its own toast.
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
        assertEquals("验证码错误", toast());
    }

    @Test
    public void settingRefusedShowsTheMessage() {
        login(PHONE);
        Activity set = open(SetPayPasswordAty.class, "phone", PHONE);
        // This user already has a pay password, so the set request is refused with the store's
        // message and the screen is not closed.
        typePayPassword(SetPayPasswordAty.class, "246810");
        assertEquals("您已设置支付密码", toast());
        assertSame(set, host.top());
    }
}
