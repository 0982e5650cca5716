/*
 * Static helpers for the video player. They find the hosting activity by unwrapping Context
 * wrappers, then change the window's fullscreen flag, the decor view's system UI flags and the
 * requested orientation. They also format millisecond times as clock text. hideSystemUi saves the
 * previous system UI flags in a static field and restoreSystemUi writes them back, so calls should
 * pair: a second hide before a restore overwrites the saved value.
 */
package app.ui.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import cn.jzvd.Jzvd;

import java.util.Formatter;
import java.util.Locale;

public class PlayerUtils {
    public static int savedSystemUiVisibility;

    /**
     * Only the appcompat ContextThemeWrapper is unwrapped here; any other wrapper ends the search
     * with null.
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    public static Window getWindow(Context context) {
        // Tries the AppCompatActivity lookup first and then getActivity. A context with no
        // activity behind it leaves null here, and getWindow then throws NullPointerException.
        return (getAppCompatActivity(context) != null ? getAppCompatActivity(context) : getActivity(context)).getWindow();
    }

    @SuppressLint("RestrictedApi")
    public static void setFullscreenWindow(Context context) {
        // Only acts when Jzvd.TOOL_BAR_EXIST is set. Mask and value are equal, so just that one flag bit
        // changes.
        if (Jzvd.TOOL_BAR_EXIST) {
            getWindow(context).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @SuppressLint("NewApi")
    public static void hideSystemUi(Context context) {
        // Immersive sticky fullscreen from API 19, plain fullscreen before
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5638 : 1542;
        // Saved before being overwritten, so restoreSystemUi can put the earlier flags back.
        savedSystemUiVisibility = getWindow(context).getDecorView().getSystemUiVisibility();
        getWindow(context).getDecorView().setSystemUiVisibility(flags);
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Any ContextWrapper is unwrapped recursively; a chain that reaches a non-wrapper base
        // without an Activity yields null.
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void setOrientation(Context context, int orientation) {
        (getAppCompatActivity(context) != null ? getAppCompatActivity(context) : getActivity(context)).setRequestedOrientation(orientation);
    }

    @SuppressLint("RestrictedApi")
    public static void clearFullscreenWindow(Context context) {
        if (Jzvd.TOOL_BAR_EXIST) {
            getWindow(context).clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @SuppressLint("NewApi")
    public static void restoreSystemUi(Context context) {
        // Restores whatever hideSystemUi last saved; with no earlier hide, the static field still
        // holds its default of 0.
        getWindow(context).getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
    }

    public static String formatTime(long time) {
        // Zero, negative values and anything of a full day (86,400,000 ms) or more all print as
        // 00:00.
        if (time <= 0 || time >= 86400000) {
            return "00:00";
        }
        // Example: 3,725,000 ms is 3725 s, which gives 1 h, 2 min and 5 s and prints 1:02:05.
        // 65,000 ms prints 01:05 because hours is 0.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }
}
