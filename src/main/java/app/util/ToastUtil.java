/*
 * Routes every toast through MyApplication.ToastHelper.instance; showShortToast is showToast with
 * Toast.LENGTH_SHORT.
 */
package app.util;

import android.widget.Toast;

import com.ixvonor.moviecard.MyApplication;

/**
 * Toast 工具类
 *
 */
public class ToastUtil {

    /**
     * 显示一个短时间吐司
     */
    public static void showShortToast(CharSequence msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个吐司
     *
     * @param duration Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     */
    public static void showToast(CharSequence msg, int duration) {
        // duration is passed through unchecked, so callers should use the two Toast length
        // constants.
        MyApplication.ToastHelper.instance.show(msg, duration);
    }

}
