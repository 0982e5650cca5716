/*
 * Feeds each helper input built right here and checks the result directly. The helpers covered are
 * player time formatting and window state, share parameters, key verification, a prefs-backed user
 * record, a one-way binder call, an animated drawable, a preference screen, a layout manager and a
 * FileProvider URI. The tests share nothing but the app context and host from AppTest, so they can
 * run in any order.
 */
package jobs;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.view.WindowManager;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.moviecard.utils.MyRecycleview;
import com.ixvonor.moviecard.wode.aty.LxwmAty;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.util.swipeback.util.SwipeBackPreferenceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.animation.LoadingIndicatorDrawable;
import app.push.ipc.CallbackProxy;
import app.push.ipc.InvokeStub;
import app.share.model.AppKeyVerifier;
import app.share.model.ShareParams;
import app.share.model.WeiboDb;
import app.ui.player.PlayerUtils;
import cn.asus.push.DataBuffer;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the library-like parts nothing calls yet, each on input made here. */
public class LibraryJobsTest extends AppTest {

    @Test
    public void playerFormatsTimeAndSavesTheScreenState() {
        // Milliseconds become mm:ss under an hour and h:mm:ss from an hour up. 65,000 ms is 1 min
        // 5 s, giving "01:05"; 3,725,000 ms is 1 h 2 min 5 s, giving "1:02:05"; a full day,
        // 86,400,000 ms, is expected as "00:00".
        assertEquals("01:05", PlayerUtils.formatTime(65_000));
        assertEquals("1:02:05", PlayerUtils.formatTime(3_725_000));
        assertEquals("00:00", PlayerUtils.formatTime(86_400_000));
        Activity screen = open(LxwmAty.class);
        // The utilities get a themed wrapper, not the activity, yet the asserts read the
        // activity's window, so they must reach the activity behind the wrapper.
        Context player = new ContextThemeWrapper(screen, R.style.AppTheme);
        // The visibility is saved before hiding so the restore can be checked to return exactly to
        // it.
        int shown = screen.getWindow().getDecorView().getSystemUiVisibility();
        PlayerUtils.setFullscreenWindow(player);
        PlayerUtils.hideSystemUi(player);
        PlayerUtils.setOrientation(player, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(5638, screen.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        PlayerUtils.restoreSystemUi(player);
        PlayerUtils.clearFullscreenWindow(player);
        assertEquals(shown, screen.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void shareParamsDefaultMissingValues() {
        // The empty braces make an anonymous subclass. Missing keys default by requested type: 0
        // for Integer and int, FALSE for Boolean, an empty map for the loop params and null for
        // the title URL.
        ShareParams params = new ShareParams() {};
        assertEquals(Integer.valueOf(0), params.getParam("imageWidth", Integer.class));
        assertEquals(Boolean.FALSE, params.getParam("silent", Boolean.class));
        assertEquals(Integer.valueOf(0), params.getParam("imageWidth", int.class));
        assertEquals(new HashMap<>(), params.getLoopShareParams());
        assertNull(params.getTitleUrl());
        params.params.put("url", "https://movie.example/share/7");
        assertEquals("https://movie.example/share/7", params.getUrl());
        // toString renders the map as JSON, with each slash in the value escaped.
        assertEquals("{\"url\":\"https:\\/\\/movie.example\\/share\\/7\"}", params.toString());
        params.params.put("imageWidth", 640);
        assertEquals(Integer.valueOf(640), params.getParam("imageWidth", int.class));
    }

    @Test
    public void appKeyIsVerifiedOnceThenCompared() {
        // Clearing the cache first makes the call depend on the manifest metadata, where no key is
        // present yet.
        AppKeyVerifier.cachedAppKey = null;
        assertFalse(AppKeyVerifier.checkAppKey());
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("Mob-AppKey", "moviecard");
        // until polls because the cache may be filled after checkAppKey returns. Once it is set,
        // later calls compare against it, so a cached "other" fails.
        assertTrue(AppKeyVerifier.checkAppKey());
        until(() -> AppKeyVerifier.cachedAppKey != null);
        assertEquals("moviecard", AppKeyVerifier.cachedAppKey);
        assertTrue(AppKeyVerifier.checkAppKey());
        AppKeyVerifier.cachedAppKey = "other";
        assertFalse(AppKeyVerifier.checkAppKey());
    }

    @Test
    public void weiboUserIsReadFromItsPrefs() {
        // The prefs name carries the same platform name and number given to the constructor; the
        // stored gender "1" comes back as "f".
        app().getSharedPreferences("cn_sharesdk_weibodb_SinaWeibo_1", 0).edit()
                .putString("gender", "1").putString("weibo", "5201314").commit();
        WeiboDb db = new WeiboDb("SinaWeibo", 1);
        assertEquals("f", db.getGender());
        assertEquals("5201314", db.getUserId());
    }

    @Test
    public void pushInvokeSendsCodeTwoOneWayWithBufferAndCallback() throws Exception {
        List<Object> got = new ArrayList<>();
        Binder callback = new Binder();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("cn.asus.push.IAIDLInvoke");
                got.addAll(Arrays.asList(code, flags, data.readInt(), data.readBundle().getString("msg"), data.readStrongBinder()));
                return true;
            }
        };
        DataBuffer buffer = new DataBuffer();
        buffer.data.putString("msg", "register");
        InvokeStub.asInterface(service).invoke(buffer, new CallbackProxy(callback));
        // Expected: code 2, a one-way call, the int 1, the bundle's message and the very same
        // callback binder.
        assertEquals(Arrays.asList(2, IBinder.FLAG_ONEWAY, 1, "register", callback), got);
    }

    @Test
    public void loadingDrawableRunsItsAnimatorsUntilStopped() {
        // A one-minute duration keeps the animator from ending during the test, so every frame
        // seen comes from start.
        ValueAnimator spin = ValueAnimator.ofFloat(0, 360).setDuration(60_000);
        List<Object> frames = new ArrayList<>();
        LoadingIndicatorDrawable drawable = new LoadingIndicatorDrawable() {
            public void drawContent(Canvas canvas, Paint paint) {
            }

            protected ArrayList<ValueAnimator> createAnimators() {
                return new ArrayList<>(Arrays.asList(spin));
            }
        };
        assertFalse(drawable.isRunning());
        drawable.setUpdateListener(spin, a -> frames.add(a.getAnimatedValue()));
        // Start delivers one frame at 0 at once. After stop and idle no frame is added, and a
        // second start adds exactly one more.
        drawable.start();
        assertTrue(drawable.isRunning());
        assertEquals(Arrays.asList(0f), frames);
        drawable.stop();
        host.idle();
        assertFalse(drawable.isRunning());
        assertEquals(Arrays.asList(0f), frames);
        drawable.start();
        assertEquals(2, frames.size());
    }

    @Test
    public void swipeBackListRecyclerManagerAndFileProviderWork() {
        // The preference screen must provide the list view but has no webview in its layout.
        SwipeBackPreferenceActivity preferences = Robolectric.setupActivity(SwipeBackPreferenceActivity.class);
        assertNotNull(preferences.findViewById(android.R.id.list));
        assertNull(preferences.findViewById(R.id.webview));
        // RecyclerView creates the layout manager named in its layoutManager attribute by class
        // name, so MyRecycleview must keep a constructor that suits that path.
        RecyclerView list = new RecyclerView(app(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layoutManager, MyRecycleview.class.getName()).build());
        MyRecycleview manager = (MyRecycleview) list.getLayoutManager();
        assertTrue(manager.canScrollVertically());
        // scrollEnabled alone gates vertical scrolling.
        manager.scrollEnabled = false;
        assertFalse(manager.canScrollVertically());
        // The authority must match the provider's declaration, and the cache directory appears
        // under the "cache" path name in the URI.
        File photo = new File(app().getCacheDir(), "share.jpg");
        assertEquals("content://com.kaituocn.moviecard.fileprovider/cache/share.jpg",
                FileProvider.getUriForFile(app(), "com.kaituocn.moviecard.fileprovider", photo).toString());
    }
}
