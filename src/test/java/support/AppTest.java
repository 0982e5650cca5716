/*
 * The base class of every job test: it runs under RobolectricTestRunner, gives each test a new
 * AppHost and its server store, and resets the static state a real new process would not carry
 * over. The helpers act as the user does (open, tap, click, type, scroll, pick photos, answer
 * permissions, hand back scans), and each one ends in host.idle, so the app's requests are
 * answered and the screen on top is returned before the test asserts. until polls for work running
 * on threads that idle does not wait for. The remaining helpers read what the screen shows: text,
 * list rows, fragments, pages, dialogs and toasts.
 */
package support;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.client.android.Intents;
import com.ixvonor.moviecard.wode.aty.CustomScannerAty;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.util.JumpParameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import apiserver.Store;
import app.base.AppConfig;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import app.http.LoginState;
import app.movie.adapter.TabPagerAdapter;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import start.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in API server (fresh data for
 * each test), driven through its own screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The seeded user that login() looks up in the store by phone.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "12345678";
    public static final String PAY_PASSWORD = "123456";

    /**
     * A new host for each test, created in startHost and stopped in stopHost.
     */
    protected AppHost host;

    @Before
    public void startHost() {
        host = new AppHost();
        // State the app keeps in statics outlives one Application: start each test as a fresh process would.
        AppConfig.configData = new JsonMap();
        AppConfig.address = "";
        AppConfig.latitude = "39.10";
        AppConfig.longitude = "117.10";
        // An empty token makes requests anonymous until login() is called.
        LoginState.token = "";
    }

    @After
    public void stopHost() {
        // Runs after every test, even a failed one, so no host outlives its test.
        host.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected Store store() {
        return host.server.store();
    }

    /** Signs the seeded user in as LoginAty does on success: token saved and sent with every request. */
    protected void login(String phone) {
        // The store issues a token for the seeded user; it is written where the app reads it and
        // also sent as the global header.
        String token = store().login(store().userByPhone(phone));
        // commit() writes synchronously, so the next screen already reads the token.
        app().getSharedPreferences("mowei", 0).edit().putString("token", token).commit();
        BaseOkHttp.overallHeader.put("X-Token", token);
    }

    /** A later run of the app from the launcher: consent given, the guide seen unless told otherwise. */
    protected Activity launchAgain(boolean guideSeen) {
        // Consent is already given, so no dialog appears.
        app().getSharedPreferences("tongyi", 0).edit().putInt("tongyi", 1).commit();
        if (guideSeen) {
            // Writes the guide flag that laterRunSkipsTheDialogAndRoutesToLogin relies on to go
            // straight to login.
            app().getSharedPreferences("flag_sp", 0).edit().putString("flag", "111").commit();
        }
        return host.launch();
    }

    /** A config value, with the config loaded as StartAty leaves it (AppConfig.configData). */
    protected String config(String key) {
        // Loads the config only when it is still empty, which it is at the start of every test, so
        // a config a test set itself stays in place.
        if (AppConfig.configData.isEmpty()) {
            AppConfig.configData = JsonMap.parse(store().config.toString());
        }
        // The value returned comes from the store, not from AppConfig.
        return store().config.get(key).getAsString();
    }

    /** Adds copies (other ids) of a seeded record, so that its list has more than one page. */
    protected static void addCopies(List<com.google.gson.JsonObject> records, int seeded, int copies) {
        // Copies get the ids "9"+i, e.g. three copies give "90", "91" and "92"; every other field
        // is deep-copied from the seeded record.
        for (int i = 0; i < copies; i++) {
            com.google.gson.JsonObject copy = records.get(seeded).deepCopy();
            copy.addProperty("id", "9" + i);
            records.add(copy);
        }
    }

    /** A JSON array as the app's model holds one. */
    protected static JsonList array(String json) {
        // JsonMap parses objects, so the array is wrapped under the key "l" and read back as a
        // list.
        return JsonMap.parse("{\"l\":" + json + "}").getList("l");
    }

    /** A request of another client of the server (another buyer's phone, or an order made beforehand). */
    protected JsonMap api(String path, String json, String token) throws IOException {
        // The token is set explicitly and the client is a new OkHttpClient, so the app's global
        // header and state play no part in this request.
        Request request = new Request.Builder().url(host.server.baseUrl() + path).header("X-Token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Runs synchronously on the test thread; the body is parsed as a JsonMap.
        return JsonMap.parse(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Opens a screen with the jump parameters another screen would pass (key, value, key, value ...). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Class<T> screen, Object... params) {
        JumpParameter p = new JumpParameter();
        // Parameters come in key/value pairs; an odd count throws at params[i + 1], and a key that
        // isn't a String throws ClassCastException.
        for (int i = 0; i < params.length; i += 2) {
            p.put((String) params[i], params[i + 1]);
        }
        Intent intent = new Intent(app(), screen).putExtra(BaseActivity.EXTRA_PARAMS, p);
        host.start(intent, -1);
        // An unchecked cast of whatever screen is on top once the app has gone idle.
        return (T) host.idle();
    }

    /** A tap, then the app runs until its requests are answered; the screen on top then. */
    protected Activity tap(View view) {
        view.performClick();
        // Returns the top screen, which may be a new one the tap opened.
        return host.idle();
    }

    protected Activity click(Activity screen, int id) {
        return tap(screen.findViewById(id));
    }

    protected Activity click(View root, int id) {
        return tap(root.findViewById(id));
    }

    protected Activity clickInDialog(int id) {
        return tap(dialog().findViewById(id));
    }

    /** Taps the tab with this title. */
    protected Activity tab(Activity screen, String title) {
        return tap(find(screen.getWindow().getDecorView(), title));
    }

    protected Activity back(Activity screen) {
        // Finishing and then idling lets the screen below resume and receive any result.
        screen.finish();
        return host.idle();
    }

    /** A row of a list, scrolled to first. */
    protected View row(RecyclerView list, int position) {
        // Scrolling first matters: findViewHolderForAdapterPosition returns null for rows that
        // aren't laid out, which would throw here.
        list.scrollToPosition(position);
        host.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected Activity tapRow(RecyclerView list, int position) {
        return tap(row(list, position));
    }

    /** Scrolls the list to its end, as a finger does, which asks for the next page. */
    protected Activity scrollToEnd(RecyclerView list) {
        // 100000 px goes beyond the end of any list, so the end is always reached.
        list.scrollBy(0, 100000);
        return host.idle();
    }

    /** Pulls the screen's list up for its next page. */
    protected Activity loadMore(Activity screen) {
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
        return host.idle();
    }

    /** Pulls a list up for its next page (its parent is the refresh layout). */
    protected Activity loadMore(RecyclerView list) {
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        return host.idle();
    }

    /** The list shows page 1; its next page is refused (toasted), then asked for again on the next pull: all rows come. */
    protected void nextPageAfterRefusal(RecyclerView list, String path, int all) {
        // The first page holds exactly 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // The refusal is in place only for the first pull; once it is removed, the second pull
        // loads the remaining rows.
        store().refusals.put(path, "系统繁忙");
        loadMore(list);
        assertEquals("系统繁忙", toast());
        store().refusals.remove(path);
        loadMore(list);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    /** Runs the app until the condition holds, for work on threads idle() does not count (the app's own pay and share threads). */
    protected Activity until(BooleanSupplier done) {
        // Gives up after 60 s of real time; each round runs the host, then parks for 2 ms so the
        // other threads can progress.
        for (long end = System.nanoTime() + 60_000_000_000L; !done.getAsBoolean(); ) {
            assertTrue("the app never got there", System.nanoTime() < end);
            host.idle();
            LockSupport.parkNanos(2_000_000);
        }
        // One more idle after the condition holds, so that work triggered by it is also finished.
        return host.idle();
    }

    /** A tap that pays by Alipay, whose answer comes on the app's own pay thread: the app runs until it is toasted. */
    protected Activity alipay(Runnable tap) {
        // The pay answer arrives on another thread, so the call waits until the toast count grows
        // past this value.
        int toasts = ShadowToast.shownToastCount();
        tap.run();
        return until(() -> ShadowToast.shownToastCount() > toasts);
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Answers the system's prompt for the permissions the screen asked for last, as the user does. */
    protected Activity answerPermissions(Activity screen, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // A new int array is filled with zeros, which is PERMISSION_GRANTED, so granting needs no
        // fill; denial fills it with PERMISSION_DENIED.
        int[] results = new int[asked.requestedPermissions.length];
        if (grant) {
            // Granting also records the permissions with the application, so later checks see
            // them.
            shadowOf(app()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return host.idle();
    }

    /** Types six digits into the password boxes of the screen on top, which must be this one. */
    protected Activity typePayPassword(Class<? extends Activity> screen, String digits) {
        // Fails if another screen is on top.
        assertSame(screen, host.top().getClass());
        ((TextView) ((ViewGroup) host.top().findViewById(R.id.passLayout)).getChildAt(1)).setText(digits);
        return host.idle();
    }

    /** The capture screen hands back what it read (null = nothing read), as zxing's capture does. */
    protected Activity scanned(String contents) {
        Activity capture = host.top();
        assertSame(CustomScannerAty.class, capture.getClass());
        Intent result = new Intent(Intents.Scan.ACTION);
        // With nothing read, the result carries no extras and is sent as RESULT_CANCELED.
        if (contents != null) result.putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        capture.setResult(contents != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        // Finishing the capture screen delivers the result to the screen that opened it.
        return back(capture);
    }

    /** The gallery the screen opened hands back these photos; the app runs until the uploads' wait dialog is gone. */
    protected void pickPhotos(Activity screen, File... files) {
        // Removes the last external intent, so a later pick finds the picker opened after this
        // one.
        Intent picker = host.external.remove(host.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first file creates the clip and the others are added as further items; with no
        // files, files[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Hands the result to the screen as though it came from the picker.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        // Waits for the upload dialog to close, since uploads finish on threads that idle does not
        // wait for.
        until(() -> dialog() == null);
    }

    /** A small JPEG file, as the gallery hands one. */
    protected static File photo(String name) throws IOException {
        File f = File.createTempFile(name, ".jpg");
        // A temporary file with four bytes and a .jpg suffix.
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return f;
    }

    protected static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs the package into the emulated package manager only, not onto a real device.
        shadowOf(app().getPackageManager()).installPackage(wechat);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view under root showing exactly this text. */
    protected static View find(View root, String text) {
        // A depth-first search that returns the first view whose text equals the given text
        // exactly, or null when none does.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Some text the user sees (on the screen or its dialog) contains this. */
    protected boolean sees(String text) {
        // Matches a substring of any visible text.
        return host.visibleTexts().stream().anyMatch(t -> t.contains(text));
    }

    /** One field of every row the list holds. */
    protected static List<String> rows(View list, String key) {
        List<String> out = new ArrayList<>();
        // Rows are read as maps; String.valueOf turns a missing key into "null".
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) {
            out.add(String.valueOf(((Map<?, ?>) row).get(key)));
        }
        return out;
    }

    protected static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The jump parameters the screen was opened with. */
    protected static JumpParameter params(Activity screen) {
        return ((BaseActivity) screen).getParameter();
    }

    /** The main screen's checked tab button. */
    protected static int checkedTab(Activity main) {
        return ((RadioGroup) main.findViewById(R.id.aty_main_rg)).getCheckedRadioButtonId();
    }

    /** The view of a tab pager's page. */
    protected static View page(ViewPager pager, int index) {
        // Returns null when the page's fragment has no view yet.
        return ((Fragment) ((TabPagerAdapter) pager.getAdapter()).getItem(index)).getView();
    }

    protected static <F extends Fragment> F fragment(Activity screen, Class<F> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The pager inside a banner view. */
    protected static ViewPager2 carousel(View banner) {
        // Relies on the pager being the banner's first child.
        return (ViewPager2) ((ViewGroup) banner).getChildAt(0);
    }

    /** The HTML the screen's web view shows. */
    protected static String html(Activity screen) {
        // Only the last loadDataWithBaseURL call is visible here; a URL loaded with loadUrl does
        // not show up.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    protected static Dialog dialog() {
        // Both lookups go through AppHost's static accessors.
        return AppHost.dialog();
    }

    protected static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return AppHost.lastToast();
    }
}
