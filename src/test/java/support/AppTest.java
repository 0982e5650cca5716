package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.util.JumpParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.Store;
import app.base.AppConfig;
import app.common.json.model.JsonObject;
import app.http.LoginState;
import frame.http.config.ApiUrls;
import start.AppHost;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in API server (fresh data for
 * each test), driven through its own screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "12345678";
    public static final String PAY_PASSWORD = "123456";

    protected AppHost host;

    @Before
    public void startHost() {
        host = new AppHost();
        // State the app keeps in statics outlives one Application: start each test as a fresh process would.
        AppConfig.callback = new JsonObject();
        AppConfig.address = "";
        LoginState.token = "";
    }

    @After
    public void stopHost() {
        host.stop();
    }

    protected Store store() {
        return host.server.store();
    }

    /** Signs the seeded user in as LoginAty does on success: token saved and sent with every request. */
    protected void login(String phone) {
        String token = store().login(store().userByPhone(phone));
        RuntimeEnvironment.getApplication().getSharedPreferences("mowei", 0).edit().putString("token", token).commit();
        ApiUrls.commonParams.put("X-Token", token);
    }

    /** Opens a screen with the jump parameters another screen would pass (key, value, key, value ...). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Class<T> screen, Object... params) {
        JumpParameter p = new JumpParameter();
        for (int i = 0; i < params.length; i += 2) {
            p.put((String) params[i], params[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(BaseActivity.EXTRA_PARAMS, p);
        host.start(intent, -1);
        return (T) host.idle();
    }

    protected Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return host.idle();
    }

    protected Activity clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        return host.idle();
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static Dialog dialog() {
        return AppHost.dialog();
    }

    protected static String toast() {
        return AppHost.lastToast();
    }
}
