/*
 * Exercises the app's helper classes the way its screens call them: the HTTP client and uploads,
 * image loading with its loading callbacks, search history, countdown timers, status-bar and
 * web-view setup, the small parsers and checks, view helpers, the tab pager, the coupon and photo
 * adapters, the seat model and view binding. Asynchronous callbacks are bridged into
 * CompletableFutures, and await settles them through until(), which keeps running the host's
 * loopers while it polls. List-based tests attach an adapter to a real RecyclerView with list()
 * and read bound rows through row(), so the asserts see views the adapter actually bound. The
 * heard field collects the events that timer callbacks report.
 */
package jobs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.login.LoginAty;
import com.ixvonor.moviecard.login.RegisterAty;
import com.ixvonor.moviecard.view.seatview.SeatData;
import com.ixvonor.moviecard.wode.aty.CzjlAty;
import com.ixvonor.moviecard.wode.aty.LxwmAty;
import com.kaituocn.moviecard.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.http.HttpClient;
import app.movie.adapter.CouponAdapter2;
import app.movie.adapter.CouponMapAdapter;
import app.movie.adapter.PhotoAdapter;
import app.ui.dialog.ScaleTitleView;
import app.util.DateUtil;
import app.util.GlideImageLoader;
import app.util.HistoryUtil;
import app.util.JsonUtil;
import app.util.MapUtil;
import app.util.PackageUtil;
import app.util.SecondsCountDownTimer;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.TextCountDownTimer;
import app.util.UploadUtil;
import app.util.UriUtil;
import app.util.ViewUtil;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the utilities, helpers, adapters' rules, models and bindings, as their callers use them. */
public class UtilJobsTest extends AppTest {
    /**
     * JUnit creates a new test-class instance for every test method, so this list starts empty in
     * each test.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * until() runs the host until the future completes, failing after 60 s; the 1 s timeout on get
     * therefore never actually waits, and a failed future is rethrown as an ExecutionException.
     */
    private <T> T await(CompletableFuture<T> future) throws Exception {
        until(future::isDone);
        return future.get(1, TimeUnit.SECONDS);
    }

    /**
     * Posts an empty form through the app's own HttpClient and returns the reply body, or fails
     * with the IOException the client reported.
     */
    private String post(String path) throws Exception {
        CompletableFuture<String> reply = new CompletableFuture<>();
        new HttpClient().post(host.server.baseUrl() + path, new HashMap<>(), new Callback() {
            public void onFailure(Call call, IOException e) { reply.completeExceptionally(e); }
            public void onResponse(Call call, Response r) throws IOException { reply.complete(r.body().string()); }
        });
        return await(reply);
    }

    @Test
    public void postSendsTheTokenSavedAtCallTime() throws Exception {
        // Without a login, the server answers with code "401" for the user-info request.
        assertTrue(post("user/info").contains("\"code\":\"401\""));
        // login() saves the token and sets the global header; the next post carries it and gets
        // back the user's own data, which contains the phone.
        login(PHONE);
        assertTrue(post("user/info").contains(PHONE));
    }

    /** The gallery's provider as UriUtil reads it: the file path in the DATA column. */
    public static class Photos extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider; every query
         * returns this one value.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order and always returns a single row
         * with one "_data" column.
         */
        public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * The provider only answers queries; writes change nothing and report no rows.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Maps the failure callback to the string "failure", so a single future holds either outcome.
     */
    private String upload(String path) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        UploadUtil.uploadImage(path, app(), new UploadUtil.UploadCallback() {
            public void onSuccess(String url) { result.complete(url); }
            public void onFailure() { result.complete("failure"); }
        });
        return await(result);
    }

    @Test
    public void uploadReportsFailureAndReadsPickedPhotoPaths() throws Exception {
        // A path in the cache dir with no file behind it makes the upload report failure.
        assertEquals("failure", upload(app().getCacheDir() + "/none.jpg"));
        Photos.path = "/sdcard/DCIM/head.jpg";
        // Registers the provider under the authority "photos.test", so the content URI below
        // resolves to it.
        Robolectric.setupContentProvider(Photos.class, "photos.test");
        // The returned path comes from the provider's DATA column rather than from the URI itself.
        assertEquals(Photos.path, UriUtil.getFilePathFromUri(Uri.parse("content://photos.test/images/1"), app()));
    }

    /**
     * Records the loader's show/hide calls in order.
     */
    private OnImageCompleteCallback loading(List<String> heard) {
        return new OnImageCompleteCallback() {
            public void onShowLoading() { heard.add("show"); }
            public void onHideLoading() { heard.add("hide"); }
        };
    }

    /**
     * Gives the view fixed 200×200 layout params, so it has a size even though it is never
     * attached.
     */
    private ImageView image(Activity screen) {
        ImageView image = new ImageView(screen);
        image.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        return image;
    }

    @Test
    public void previewShowsLoadingUntilTheImageArrivesOrFails() throws Exception {
        Activity screen = open(LxwmAty.class);
        ImageView poster = image(screen);
        List<String> ok = new ArrayList<>(), bad = new ArrayList<>();
        // Drops the "/api/" segment so that image paths are resolved against the server root, e.g.
        // "…/api/" + path becomes "…/" + "img/poster.png".
        String base = host.server.baseUrl().replace("/api/", "/");
        GlideImageLoader.getInstance().loadImage(screen, base + "img/poster.png", poster, new SubsamplingScaleImageView(screen), loading(ok));
        // A path the server doesn't serve; even this failing load has to end with "hide".
        GlideImageLoader.getInstance().loadImage(screen, base + "nothing.png", image(screen), new SubsamplingScaleImageView(screen), loading(bad));
        // "show" is recorded synchronously, before any image data arrives.
        assertEquals("show", ok.get(ok.size() - 1));
        // Both loads finish off the test thread, so the test polls until each list ends in "hide".
        until(() -> ok.get(ok.size() - 1).equals("hide") && bad.get(bad.size() - 1).equals("hide"));
        assertEquals("hide", ok.get(ok.size() - 1));
        assertEquals("hide", bad.get(bad.size() - 1));
        // Only the successful load put a drawable into the view.
        assertNotNull(poster.getDrawable());
    }

    @Test
    public void searchHistoryKeepsEightNewestWithoutDuplicates() {
        // Trace: after a…i the newest eight are i h g f e d c b and "a" is dropped; adding "e"
        // again moves it to the front rather than duplicating it, giving e i h g f d c b.
        for (String word : "a b c d e f g h i e".split(" ")) {
            HistoryUtil.addHistory(app(), word);
        }
        assertEquals(Arrays.asList("e", "i", "h", "g", "f", "d", "c", "b"), HistoryUtil.getHistory(app()));
        // Removes the entry at index 1 of the newest-first list, which is "i".
        HistoryUtil.removeHistory(app(), 1);
        assertEquals(Arrays.asList("e", "h", "g", "f", "d", "c", "b"), HistoryUtil.getHistory(app()));
        HistoryUtil.clearHistory(app());
        assertTrue(HistoryUtil.getHistory(app()).isEmpty());
    }

    @Test
    public void countdownsShowSecondsThenFinish() {
        Activity screen = open(LxwmAty.class);
        TextView resend = new TextView(screen), seconds = new TextView(screen);
        // Both timers are 3 s long with a 1 s tick; the text timer shows the remaining seconds and
        // restores its label when it finishes.
        new TextCountDownTimer(3000, 1000, resend, "重新发送").start();
        new SecondsCountDownTimer(3000, 1000, seconds, () -> heard.add("done")).start();
        // At 1.5 s the remaining count is 1 or 2, depending on when the tick lands, so the regex
        // accepts either.
        host.advance(1500);
        assertTrue(resend.getText().toString().matches("[12]"));
        assertFalse(resend.isEnabled());
        // Both timers count the same seconds at the same moment.
        assertEquals(resend.getText().toString(), seconds.getText().toString());
        // At 3.5 s both have finished: the label is back, the view is enabled again and the finish
        // callback ran exactly once.
        host.advance(2000);
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isEnabled());
        assertEquals(Arrays.asList("done"), heard);
    }

    @Test
    public void screenHelpersSetStatusBarWebViewAndSim() {
        LxwmAty screen = open(LxwmAty.class);
        // Opening the screen alone sets the status-bar colour and the full-screen layout flags.
        assertEquals(screen.getResources().getColor(R.color.b2f), screen.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, screen.getWindow().getDecorView().getSystemUiVisibility());
        // The screen configures its web view on open; the following asserts read back those
        // settings.
        WebSettings web = ((WebView) screen.findViewById(R.id.webview)).getSettings();
        assertTrue(web.getJavaScriptEnabled() && web.getDomStorageEnabled() && web.getBuiltInZoomControls() && !web.getDisplayZoomControls());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getMixedContentMode());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, web.getLayoutAlgorithm());
        assertEquals(50, web.getDefaultFontSize());
        // Dark mode with white sets the bar to opaque white and adds the light-status-bar flag,
        // which gives dark icons.
        StatusBarUtil.setStatusBarDarkMode(screen, true, R.color.white);
        assertEquals(0xFFFFFFFF, screen.getWindow().getStatusBarColor());
        assertTrue((screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // hasSim follows the SIM state reported by the telephony service: absent gives false,
        // ready gives true.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(BaseAty.hasSim(screen));
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(BaseAty.hasSim(screen));
    }

    @Test
    public void smallUtilsComputeAsNamed() throws Exception {
        // The package check queries the emulated package manager, so it turns true only after
        // installWechat adds the package.
        assertFalse(PackageUtil.getInstance().isPackageInstalled(app(), "com.tencent.mm"));
        installWechat();
        assertTrue(PackageUtil.getInstance().isPackageInstalled(app(), "com.tencent.mm"));
        String format = "yyyy-MM-dd HH:mm:ss";
        // parseToMillis matches SimpleDateFormat in the default time zone; text it can't parse
        // gives 0 instead of an exception.
        assertEquals(new SimpleDateFormat(format).parse("2024-05-01 10:30:00").getTime(), DateUtil.parseToMillis("2024-05-01 10:30:00", format));
        assertEquals(0, DateUtil.parseToMillis("明天", format));
        // parseMap turns every value into a string; the nested object stays JSON text and is
        // parsed again on the next line.
        Map<String, String> reply = JsonUtil.parseMap("{\"code\":1,\"data\":{\"orderId\":\"9\"}}");
        assertEquals("1", reply.get("code"));
        assertEquals("9", JsonUtil.parseMap(reply.get("data")).get("orderId"));
        // Input that isn't JSON gives null, and so does an object passed where a list is expected.
        assertNull(JsonUtil.parseMap("<html>"));
        assertEquals("5", JsonUtil.parseMapList("[{\"id\":\"5\"}]").get(0).get("id"));
        assertNull(JsonUtil.parseMapList("{}"));
        // Besides null and "", the literal text "null" also counts as empty.
        assertTrue(StringUtil.isEmptyString(null) && StringUtil.isEmptyString("") && StringUtil.isEmptyString("null"));
        Map<String, String> map = new HashMap<>();
        // An empty key isn't stored, and the false return reports it; a non-empty pair is stored
        // and returns true.
        assertFalse(MapUtil.putIfNotEmpty(map, "", "x"));
        assertTrue(MapUtil.putIfNotEmpty(map, "k", "v"));
    }

    @Test
    public void viewUtilCopiesConvertsDrawsAndShowsTheKeyboard() {
        Activity screen = open(LxwmAty.class);
        // Copying puts the text into the clipboard as the first item of the primary clip and also
        // shows a toast.
        ViewUtil.copyToClipboard("MW20240501", screen);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MW20240501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
        float density = app().getResources().getDisplayMetrics().density;
        // The px value is 16 × density rounded, e.g. 16 at density 1.0 and 24 at 1.5.
        assertEquals(Math.round(16 * density), ViewUtil.dpToPx(16));
        // Radii come in (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded by 16.
        GradientDrawable sheet = ViewUtil.createRoundedGradientDrawable(16, null, 0xFFFFFFFF);
        assertArrayEquals(new float[]{16, 16, 16, 16, 0, 0, 0, 0}, sheet.getCornerRadii(), 0);
        EditText edit = new EditText(screen);
        // The field is attached to the window before the keyboard is requested for it.
        screen.addContentView(edit, new ViewGroup.LayoutParams(100, 100));
        ViewUtil.toggleSoftInput(screen, edit, true);
        assertTrue(shadowOf((InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void tabScreenPagesFollowTheirTitles() {
        login(PHONE);
        Activity screen = open(CzjlAty.class);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("使用记录", pager.getAdapter().getPageTitle(2));
        // The tab title is found by its exact text anywhere in the decor view.
        ScaleTitleView used = (ScaleTitleView) find(screen.getWindow().getDecorView(), "使用记录");
        tap(used);
        // Tapping the "使用记录" title moves the pager to page 2, matching its page title.
        assertEquals(2, pager.getCurrentItem());
        // The selected title is drawn at full scale and bold; the unselected ones stay at 0.75.
        assertEquals(1f, used.getScaleX(), 0.01);
        assertSame(Typeface.DEFAULT_BOLD, used.getTypeface());
        assertEquals(0.75f, ((ScaleTitleView) find(screen.getWindow().getDecorView(), "全部")).getScaleX(), 0.01);
    }

    /**
     * A linear list filling the screen, attached and laid out by idle() so that row() can find
     * bound view holders.
     */
    private RecyclerView list(Activity screen, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        host.idle();
        return list;
    }

    @Test
    public void rowAdaptersMarkSelectionAndReportPhotoActions() {
        Activity screen = open(LxwmAty.class);
        // Rows 1 and 2 have card type "1" and row 3 has type "2"; only id "1" is selected below.
        List<?> rows = array("[{\"id\":\"1\",\"name\":\"生日\",\"cardType\":\"1\"},"
                + "{\"id\":\"2\",\"name\":\"团建\",\"cardType\":\"1\"},{\"id\":\"3\",\"name\":\"通兑\",\"cardType\":\"2\"}]");
        CouponAdapter2 coupons = new CouponAdapter2(R.layout.item_mwq);
        coupons.setCardType("1");
        // A growable copy is passed, not the fixed-size Arrays.asList view.
        coupons.setSelectedIds(new ArrayList<>(Arrays.asList("1")));
        RecyclerView couponList = list(screen, coupons);
        coupons.setNewData(rows);
        host.idle();
        // The selected id marks its row's background; row 1, which has the same card type, stays
        // unmarked.
        assertTrue(row(couponList, 0).findViewById(R.id.reBg).isSelected());
        assertFalse(row(couponList, 1).findViewById(R.id.reBg).isSelected());
        // The row of the other card type is drawn with icon_yhq_h.
        assertEquals(R.mipmap.icon_yhq_h, shadowOf(((ImageView) row(couponList, 2).findViewById(R.id.ivSel)).getDrawable()).getCreatedFromResId());
        // Bound again once another card type is active, the selected row's view is drawn unselected.
        coupons.setCardType("2");
        coupons.notifyDataSetChanged();
        host.idle();
        for (int i = 0; i < 3; i++) assertFalse(row(couponList, i).findViewById(R.id.reBg).isSelected());
        // The adapter for Map rows follows the same selection rules as the model-based one above.
        CouponMapAdapter mapCoupons = new CouponMapAdapter(R.layout.item_mwq);
        mapCoupons.setCardType("1");
        mapCoupons.setSelectedIds(new ArrayList<>(Arrays.asList("1")));
        RecyclerView mapList = list(screen, mapCoupons);
        mapCoupons.setNewData(new ArrayList<>(List.of(Map.of("id", "1", "name", "生日", "cardType", "1"), Map.of("id", "3", "name", "通兑", "cardType", "2"))));
        host.idle();
        assertTrue(row(mapList, 0).findViewById(R.id.reBg).isSelected());
        mapCoupons.setCardType("2");
        mapCoupons.notifyDataSetChanged();
        host.idle();
        for (int i = 0; i < 2; i++) assertFalse(row(mapList, i).findViewById(R.id.reBg).isSelected());

        List<String> actions = new ArrayList<>();
        // The callback receives an action type and an adapter position, recorded here as
        // "type@position".
        PhotoAdapter photos = new PhotoAdapter(screen, (type, position) -> actions.add(type + "@" + position));
        photos.setMaxCount(9);
        RecyclerView photoList = list(screen, photos);
        List<Map<String, String>> urls = new ArrayList<>();
        urls.add(new HashMap<>(Map.of("url", host.server.baseUrl() + "../img/a.png")));
        photos.setPhotos(urls);
        host.idle();
        // One photo plus a trailing add tile, since the count is below the maximum of 9.
        assertEquals(2, photos.getItemCount());
        // Trace: the add tile at position 1 reports type 0, the remove icon of photo 0 reports
        // type 1 and a tap on photo 0 reports type 2.
        row(photoList, 1).findViewById(R.id.iv).performClick();
        row(photoList, 0).findViewById(R.id.iv_cha).performClick();
        row(photoList, 0).findViewById(R.id.iv).performClick();
        assertEquals(Arrays.asList("0@1", "1@0", "2@0"), actions);
    }

    @Test
    public void seatDataSelectsOnlyFreeSeatsAndTravelsWhole() {
        // Seat state: selecting works only on a free seat, turns the state into 2 and then returns
        // true; state 1 is sold.
        SeatData seat = new SeatData();
        seat.position = new Point(3, 5);
        seat.seatNo = "3排5座";
        seat.remark = "#FF9900";
        // A fresh seat is selected (state 2); selecting again returns false, and unselect returns
        // true.
        assertTrue(seat.select());
        assertEquals(2, seat.state);
        assertFalse(seat.select());
        assertTrue(seat.unselect());
        seat.state = 1;
        // A sold seat (state 1) refuses selection.
        assertFalse(seat.select());
        assertTrue(seat.isSold());
        Parcel parcel = Parcel.obtain();
        seat.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; otherwise reading would begin where writing ended.
        parcel.setDataPosition(0);
        SeatData copy = SeatData.CREATOR.createFromParcel(parcel);
        // The copy equals the original and keeps the remark; its position key is row "-" column,
        // "3-5" for Point(3, 5).
        assertEquals(seat, copy);
        assertEquals("#FF9900", copy.remark);
        assertEquals("3-5", copy.getPositionKey());
    }

    @Test
    public void loginBindingSendsClicksAndUnbindsOnce() {
        LoginAty login = open(LoginAty.class);
        // The screen's own binding in its start-up has already filled the button field.
        assertNotNull(login.btnLogin);
        // The text view with id zc_tv opens the registration screen.
        click(login, R.id.zc_tv);
        assertTrue(host.top() instanceof RegisterAty);
        // A second binding returns its own Unbinder; unbinding it nulls the bound fields.
        Unbinder binding = ButterKnife.bind(login);
        binding.unbind();
        assertNull(login.btnLogin);
        try {
            // Unbinding twice throws IllegalStateException with a fixed message.
            binding.unbind();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Bindings already cleared.", e.getMessage());
        }
    }
}
