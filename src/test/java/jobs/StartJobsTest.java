/*
 * Drives the launch screen through first-run consent, refusal, the agreement links, a later run
 * and a refused config request, then checks what the application object sets up when it starts:
 * the global request headers, the picture engine, the toast helper and the connectivity receiver
 * with its static listeners. Each test starts from the reset done in AppTest.startHost, so the
 * consent flag in the "tongyi" preferences is 0 unless a test writes it first, as launchAgain
 * does. Timed hand-offs run on the host's clock through host.advance, and host.idle lets queued
 * work and answered requests finish before each assert.
 */
package jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixvonor.moviecard.MyApplication;
import com.ixvonor.moviecard.login.BootPageAty;
import com.ixvonor.moviecard.login.LoginAty;
import com.ixvonor.moviecard.login.StartAty;
import com.ixvonor.moviecard.net.NetStateReceiver;
import com.kaituocn.moviecard.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.base.AppConfig;
import com.kongzue.baseokhttp.util.JsonMap;
import app.net.NetStateListener;
import app.net.NetUtil;
import app.util.PictureConfig;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2: the start, the config, the privacy dialog, the application setup and the network listener. */
public class StartJobsTest extends AppTest {

    @Test
    public void firstRunAsksConsentThenLoadsConfigAndOpensTheGuide() {
        Activity start = host.launch();
        host.idle();
        // The consent dialog appears only because this is a fresh run whose consent flag is still
        // 0.
        assertTrue(dialog().isShowing());
        clickInDialog(R.id.tv_yes);
        // Agreeing stores 1 under "tongyi"; launchAgain writes the same value to simulate a later
        // run.
        assertEquals(1, app().getSharedPreferences("tongyi", 0).getInt("tongyi", 0));
        // Comparing one key against the server's store shows that the config was fetched and
        // copied into AppConfig.configData once consent was given.
        assertEquals(store().config.get("contactUs").getAsString(), AppConfig.configData.getString("contactUs"));
        // Moves the host's clock forward 3.5 s, past the start screen's timed hand-off, without
        // any real waiting.
        host.advance(3500);
        assertTrue(start.isFinishing());
        // With no guide flag written, the first run goes to the guide rather than to login.
        assertTrue(host.top() instanceof BootPageAty);
    }

    @Test
    public void refusingConsentClosesTheApp() {
        Activity start = host.launch();
        host.idle();
        // Refusing finishes the start screen.
        clickInDialog(R.id.tv_no);
        assertTrue(start.isFinishing());
        // The flag stays 0, so the next launch asks again.
        assertEquals(0, app().getSharedPreferences("tongyi", 0).getInt("tongyi", 0));
    }

    @Test
    public void agreementLinksOpenThePortal() {
        host.launch();
        host.idle();
        TextView text = dialog().findViewById(R.id.tv_text);
        Spanned spanned = (Spanned) text.getText();
        // getSpans returns the clickable spans overlapping characters 18–24 and 25–31 of the
        // dialog text, and [0] takes the first of each; the click is recorded by the host in
        // host.external instead of opening a browser.
        spanned.getSpans(18, 24, ClickableSpan.class)[0].onClick(text);
        spanned.getSpans(25, 31, ClickableSpan.class)[0].onClick(text);
        host.idle();
        // The intents are recorded in click order, so index 0 is the first link and index 1 the
        // second.
        assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
        assertTrue(host.external.get(0).getDataString().endsWith("#/agreement"));
        assertTrue(host.external.get(1).getDataString().endsWith("#/privacy"));
    }

    @Test
    public void laterRunSkipsTheDialogAndRoutesToLogin() {
        // launchAgain(true) writes both the consent flag and the guide flag, and no token is
        // saved, so the app skips the dialog and the guide and routes to login.
        Activity start = launchAgain(true);
        host.idle();
        assertNull(dialog());
        host.advance(3500);
        assertTrue(start.isFinishing());
        assertTrue(host.top() instanceof LoginAty);
    }

    @Test
    public void configRefusedToastsAndKeepsTheOldConfig() {
        // The reference is kept so the assertSame below proves the map was not replaced, even by
        // an equal one.
        JsonMap old = AppConfig.configData;
        // While a path is in refusals, the store answers requests to it with this message as a
        // refusal.
        store().refusals.put("config/detail", "系统维护中");
        StartAty start = (StartAty) host.launch();
        // The config request is called directly, so the refused answer is what gets handled.
        start.requestAppConfig();
        host.idle();
        assertEquals("系统维护中", toast());
        // A refused config leaves AppConfig.configData untouched.
        assertSame(old, AppConfig.configData);
    }

    @Test
    public void applicationSetsUpTheRequestsAndTheReceiver() {
        // All requests go to the host's server, because the application set BaseOkHttp.serviceUrl
        // when it started.
        assertEquals(host.server.baseUrl(), BaseOkHttp.serviceUrl);
        assertEquals("Android", BaseOkHttp.overallHeader.get("platform"));
        assertEquals("1.0", BaseOkHttp.overallHeader.get("appVersion"));
        // The token header is empty because nobody has logged in; login() puts the real token
        // here.
        assertEquals("", BaseOkHttp.overallHeader.get("X-Token"));
        assertTrue(((MyApplication) app()).getPictureSelectorEngine() instanceof PictureConfig);
        // The application registers a receiver that matches the system connectivity broadcast.
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        MyApplication.ToastHelper.instance.show("你好", 0);
        assertEquals("你好", toast());
    }

    @Test
    public void networkChangesReachTheListeners() {
        List<String> heard = new ArrayList<>();
        // The listener records its callbacks in order, so the asserts can check both their count
        // and their sequence.
        NetStateListener listener = new NetStateListener() {
            @Override
            public void onNetConnected(NetUtil.NetType type) {
                heard.add("connected " + type);
            }

            @Override
            public void onNetDisconnected() {
                heard.add("disconnected");
            }
        };
        // The listener registry is static and outlives a single test, so the listener is removed
        // in finally, even when an assert fails.
        NetStateReceiver.addListener(listener);
        try {
            // The emulated device starts with an active network, so this first broadcast reports
            // connected.
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.idle();
            assertTrue(NetStateReceiver.isConnected());
            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Clearing the active network makes the receiver report disconnected on the next
            // broadcast.
            shadowOf(cm).setActiveNetworkInfo(null);
            // The receiver also acts on this custom action, as the disconnect callback it produces
            // shows.
            app().sendBroadcast(new Intent("com.example.api.netstatus.CONNECTIVITY_CHANGE"));
            host.idle();
            assertFalse(NetStateReceiver.isConnected());
            // Exactly one callback per broadcast: first connected with a type, then disconnected.
            assertEquals(2, heard.size());
            assertTrue(heard.get(0).startsWith("connected "));
            assertEquals("disconnected", heard.get(1));
        } finally {
            NetStateReceiver.removeListener(listener);
        }
    }
}
