/*
 * Keeps an emulated task for the app. start and launch push activity controllers onto stack, with
 * a request code at the same index in requestCodes. step turns the starts the app recorded into
 * new screens or external intents, pops finished screens and hands their results down. idle and
 * advance alternate main-looper runs with step, and sleep until working reports no OkHttp call and
 * no job left on the counted pools that the constructor installs into Glide and the upload client.
 * A host must be constructed before launch, and stop should end each run.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.alibaba.sdk.android.oss.internal.InternalRequestOperation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;
import com.kongzue.baseokhttp.HttpRequest;
import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, which stands in for the device: it starts the
 * stand-in API server and points the app at it, launches the launcher activity from the manifest, starts
 * the activities the app asks for (and hands their results back), finishes the ones that finish, and
 * runs the main looper while replies arrive. Intents for other apps (browser, dialer, gallery) are only
 * recorded in {@link #external}.
 */
public class AppHost {
    public final ApiServer server;
    /**
     * The last element is the screen on top; elements below it have been paused and stopped, and
     * finish restarts them when they come back on top.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> external = new ArrayList<>();
    /**
     * Parallel to stack, index for index; -1 marks a screen started without asking for a result,
     * so finish passes nothing back for it.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Newest activity created by start. Its shadow is used to read the app-wide queue of started
     * intents, and it stays set after that screen has finished so the queue can still be read.
     */
    private Activity lastSeen;

    /**
     * Static, so every host in the same JVM reuses one server.
     */
    private static ApiServer shared;
    /**
     * Number of jobs handed to counted executors that have not yet ended; working adds it to
     * OkHttp's counts.
     */
    private static final AtomicInteger jobs = new AtomicInteger();

    /** The server runs once per JVM (the build gives its port and the app's base URL); each host gets fresh data. */
    public AppHost() {
        if (shared == null) {
            // The port comes from the api.port system property, and is 0 when the property is
            // unset.
            shared = ApiServer.start(Integer.getInteger("api.port", 0));
        } else {
            shared.reset();
        }
        server = shared;
        // Runs for every host, so each host installs new counted pools into Glide and the upload
        // client.
        countLibraryWork();
    }

    /** The launcher activity of the manifest, as the device's launcher starts it. */
    public Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The package is set on the intent so that only this app's launcher activity can resolve.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ComponentName launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.getComponentName();
        // Request code -1, so nothing below it waits for a result.
        return start(intent.setComponent(launcher).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
    }

    /** Starts one screen with an intent, as another app or the system would. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent, int requestCode) {
        try {
            // The screen's class is loaded from the intent's component name; a missing class
            // becomes an IllegalStateException.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // The current top is moved to the background first, as the system does, but it
                // stays in stack so it can be restarted later.
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            // Both lists grow together, which keeps the request code at the same index as its
            // controller.
            requestCodes.add(requestCode);
            // setup drives the new activity from create through resume, so anything it starts or
            // posts while being set up is already queued when it returns.
            controller.setup();
            // Later calls to started read the start queue through this newest screen.
            lastSeen = controller.get();
            return lastSeen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs what is due on the main looper, starts and finishes screens, until nothing is left to do now: no
     * screen to open or close, no message due, and none of the app's calls, image loads or uploads under way
     * (their replies are posted to the main looper before they count as done).
     */
    public Activity idle() {
        while (true) {
            // Sampled before the looper runs. If a call ended after this check, its reply may have
            // been posted while the looper ran, so settled stays false and the loop runs the
            // looper once more to deliver that reply before returning.
            boolean settled = !working();
            shadowOf(Looper.getMainLooper()).idle();
            // When a screen opened or closed, the loop repeats at once, because the new screen's
            // setup may have posted messages or started calls.
            if (step()) {
                continue;
            }
            if (settled && !working()) {
                return top();
            }
            // A short sleep lets the background threads of calls and loads move on before the next
            // check.
            pause(2);
        }
    }

    /**
     * The app's calls from the moment they are enqueued until their callbacks end (OkHttp's dispatcher counts,
     * which change on the calling thread; every client of the app shares HttpRequest's dispatcher), and the
     * image loads and uploads that Glide and the OSS SDK run on the host's counted executors.
     */
    private static boolean working() {
        Dispatcher calls = HttpRequest.BASE.dispatcher();
        // The sum reaches 0 only when no call is queued or running and no counted job is pending.
        return calls.queuedCallsCount() + calls.runningCallsCount() + jobs.get() > 0;
    }

    /** An executor that counts its jobs from the moment they are handed over until they end, callbacks included. */
    private static ThreadPoolExecutor counted(int threads) {
        // Core and maximum sizes are the same and the queue is unbounded, so execute never rejects
        // a job. The threads are daemons, so they never keep the JVM alive.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), job -> {
            Thread t = new Thread(job, "host-counted");
            t.setDaemon(true);
            return t;
        }) {
            @Override
            public void execute(Runnable job) {
                // The count rises when the job is handed over, so a job that is still waiting in
                // the queue already keeps working() true.
                jobs.incrementAndGet();
                super.execute(() -> {
                    try {
                        job.run();
                    } catch (Throwable e) {
                        // As Glide's own threads do: the failure is logged, the load has already been failed.
                        Log.e("AppHost", "job failed", e);
                    } finally {
                        // The count drops in finally, so a job that throws still ends its count.
                        // Catching Throwable also stops the failure from reaching the pool's
                        // worker thread.
                        jobs.decrementAndGet();
                    }
                });
            }
        };
        // Idle threads end after the one-second keep-alive, core threads included.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** Glide and the OSS SDK run their work on counted executors (neither offers another way in). */
    private static void countLibraryWork() {
        try {
            // The GlideExecutor constructor that takes an ExecutorService is not public, so it is
            // reached through reflection.
            Constructor<GlideExecutor> glideExecutor = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
            glideExecutor.setAccessible(true);
            // Source loads get 4 counted threads and disk-cache work gets 1.
            Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder()
                    .setSourceExecutor(glideExecutor.newInstance(counted(4)))
                    .setDiskCacheExecutor(glideExecutor.newInstance(counted(1))));
            Field uploads = InternalRequestOperation.class.getDeclaredField("executorService");
            uploads.setAccessible(true);
            // executorService is a static field, so it is set with a null target and every upload
            // that uses it after this point is counted.
            uploads.set(null, counted(5));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure stops the host from being constructed.
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the app's clock (timers, animations, countdowns), handling what it does meanwhile. */
    public Activity advance(long ms) {
        // Time moves in 100 ms ticks, and the host idles before each tick so work started by one
        // tick is handled before the clock moves on. For example, ms = 250 gives ticks of 100, 100
        // and 50. With ms ≤ 0 there is no tick, and the method only idles.
        for (long done = 0; done < ms; done += 100) {
            idle();
            // idleFor moves the main looper's clock forward and runs the messages that fall due
            // within the tick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
        }
        return idle();
    }

    /**
     * Returns true when at least one screen was opened or closed, which tells idle to loop again
     * without sleeping.
     */
    private boolean step() {
        boolean changed = false;
        // Screens started by one that is finishing open first, so the task never runs empty between them;
        // a screen may start others while it is being set up, and they open too before any finish.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The outer loop reads the queue again after each batch, because starting a screen can
        // record further starts during its setup.
        for (List<ShadowActivity.IntentForResult> started; !(started = started()).isEmpty(); ) {
            for (ShadowActivity.IntentForResult next : started) {
                Intent intent = next.intent;
                // Implicit intents and intents for other packages are only recorded, never
                // started.
                if (intent.getComponent() == null || !pkg.equals(intent.getComponent().getPackageName())) {
                    external.add(intent);
                } else {
                    // A plain startActivity goes through startActivityForResult with -1 on
                    // Android, so it arrives here with -1 and gets no result back.
                    start(intent, next.requestCode);
                }
                changed = true;
            }
        }
        // The scan runs from the top down, so removing index i does not shift the screens that are
        // still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    /** Screens the app asked for since the last look. Robolectric hands the latest first: they come in the order made. */
    private List<ShadowActivity.IntentForResult> started() {
        // Robolectric hands the latest start first: they are taken in the order the app made them. The
        // queue is the whole app's: any screen's shadow reads it, also when the last one has just gone.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Each entry is put at the front. If the app started A and then B, Robolectric returns B
        // and then A, and the list becomes [A, B]. With no screen seen yet, the list is empty.
        for (ShadowActivity.IntentForResult next; lastSeen != null && (next = shadowOf(lastSeen).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        return started;
    }

    private void finish(int i) {
        // The controller and its request code are removed at the same index, which keeps the two
        // lists aligned.
        ActivityController<? extends Activity> controller = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        Activity done = controller.get();
        // A screen that is already destroyed is not driven through its lifecycle a second time.
        if (!done.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Only the top screen hands back a result. With stack [A, B], finish(1) leaves size 1 ==
        // i, so A receives B's result and resumes. finish(0) leaves size 1 ≠ 0, so B is not
        // touched.
        if (i == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(done);
                // The result is delivered to the screen below through its onActivityResult, with
                // the finished screen's result code and result intent.
                shadowOf(below.get()).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            // A screen below that is also finishing is not restarted; the same top-down scan in
            // step reaches it next and finishes it.
            if (!below.get().isFinishing()) {
                below.restart().start().resume();
            }
        }
    }

    /** The text of the app's shared toast, or null if none was shown. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // A toast whose view is a TextView yields that view's text; otherwise the text Robolectric
        // recorded for the latest toast is used.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on top of the screen, if one is showing. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are checked from newest to oldest, and dismissed ones are skipped, so the
        // topmost dialog still showing is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts a user sees: the screen's, then the dialog's on top of it. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            // Screen texts come first and dialog texts follow, in view-tree order.
            collect(top().getWindow().getDecorView(), texts);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                // An empty field reports its hint instead. The hint may be null, which the next
                // check handles.
                text = ((TextView) view).getHint();
            }
            // Texts that are blank after trimming are left out.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen, with a showing dialog centred on it, into a PNG. */
    public void screenshot(File file) throws IOException {
        View screen = top().getWindow().getDecorView();
        // Both sides are at least 1, because Bitmap.createBitmap rejects a width or height of 0
        // that a screen without layout would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            // Semi-transparent black is drawn over the screen before the dialog, as a dim behind
            // it.
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            canvas.save();
            // Centres the dialog. For example, a bitmap 1080 wide and a dialog 800 wide give a
            // left offset of 140.
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Closes every screen still open, as the system does when the app's task ends, and ends the calls still
     * under way, waiting until their callbacks are over, so that no reply lands in a later run.
     */
    public void stop() {
        // Screens are destroyed from the top down, in the order the system would close them.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isDestroyed()) {
                stack.get(i).pause().stop().destroy();
            }
        }
        stack.clear();
        // Cancelled calls still run their failure callbacks, so the loop below waits until those
        // callbacks and any counted jobs have ended.
        HttpRequest.BASE.dispatcher().cancelAll();
        while (working()) {
            pause(2);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again, so the caller's thread can still see the interrupt;
            // the sleep ends early.
            Thread.currentThread().interrupt();
        }
    }
}
