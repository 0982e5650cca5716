/*
 * Colours the status bar and switches its icons to a dark style, with a path chosen by API level.
 * API 21 and up uses Window calls, 19 and 20 use a translucent bar with a SystemBarTintManager
 * tint, and older releases are left unchanged. Dark icons are first tried through two ROM-specific
 * reflection helpers, which report failure by returning false instead of throwing; otherwise API
 * 23 and up get the standard light-status-bar flag. setStatusBarDarkMode drives the others and
 * always applies the colour before any icon change.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.kongzue.baseframework.util.SystemBarTintManager;

/**
 * 状态栏辅助类
 *
 */
public class StatusBarUtil {

    /**
     * 设置5.0以上的颜色
     */
    public static void setStatusBarColor(Activity act, int color) {
        // color is a colour resource id, not an ARGB value: it is resolved with getColor here and
        // passed to setStatusBarTintResource below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            window.setStatusBarColor(act.getResources().getColor(color));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setStatusBarColor needs API 21, so on 19 and 20 the bar is made translucent and
            // SystemBarTintManager draws the colour beneath it.
            setTransparentStatusBar(act);
            SystemBarTintManager tintManager = new SystemBarTintManager(act);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);

        }
    }

    /**
     * 透明化状态栏，主要用于黑色字体
     */
    public static void setStatusBarDarkMode(Activity act, boolean isbg, int color) {
        // The colour is applied even when isbg is false; that case then returns before touching
        // the icon style.
        setStatusBarColor(act, color);
        if (!isbg) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The helpers' return values are ignored, so a failed reflection call on a matching
            // ROM does not fall through to the API 23 branch.
            if (RomUtil.isMiui()) {
                setMiuiStatusBarDarkIcon(act, true);

            } else if (RomUtil.isFlyme()) {
                setMeizuStatusBarDarkIcon(act, true);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = act.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View decorView = window.getDecorView();
                // setSystemUiVisibility replaces the whole flag set, so layout flags set earlier,
                // such as those from setTransparentStatusBar, are dropped here.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

    }

    /**
     * 设置状态栏透明
     *
     * @param activity
     */
    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity) {
        // 5.0以上,通过设置 flag 实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // 全屏显示 flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the status bar, and
            // the transparent colour lets that content show through.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 让 contentView 延伸到状态栏并且设置状态栏颜色透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // 5.0 以下,4.4 以上通过修改 flag 实现
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 19 and 20, where setStatusBarColor is unavailable, the translucent flag is used
            // instead.
            Window window = activity.getWindow();
            // 透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 设置状态栏深色浅色切换
     */
    public static boolean setMiuiStatusBarDarkIcon(Activity activity, boolean darkmode) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            @SuppressWarnings("unused")
            Class clazz = window.getClass();
            try {
                // The hidden class and field are looked up by name; if either is absent, the catch
                // returns false at once and the API 23 block below is skipped.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
                // passing 0 with the flag as mask clears it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                return false;
            }

            try {
                // On API 23 and up the standard flags are also written. Dark mode sets
                // LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN, while light mode writes VISIBLE (0),
                // which clears every system UI flag; errors here are swallowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (darkmode) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        result = true;
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param activity 需要设置的窗口所属的 Activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                // The dark-icon bit is a static constant and meizuFlags an instance field on the
                // window's current LayoutParams, both reached through reflection.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // E.g. value 0b100 with bit 0b001 becomes 0b101 for dark and goes back to 0b100
                // otherwise; other bits are kept.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited params only take effect once written back; any reflection failure
                // skips this and leaves result false.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

}
