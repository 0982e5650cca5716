/*
 * Small view helpers: clipboard copy with a confirmation toast, dp-to-pixel conversion from the
 * application's display density, GradientDrawable builders for solid or gradient rectangles, and
 * showing or hiding the soft keyboard. The rounded builder is a preset of the general one.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.MyApplication;

/**
 * View 工具类
 */
public class ViewUtil {

    public static void copyToClipboard(String message, Context context) {
        // Null or empty text does nothing and shows no toast; the clipboard comes from the
        // application instance, while context only supplies the toast string.
        if (!TextUtils.isEmpty(message)) {
            ClipboardManager clipboard = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器：
            ClipData mClipData = ClipData.newPlainText("copy", message);
            clipboard.setPrimaryClip(mClipData);//将ClipData内容放到系统剪贴板里。
            ToastUtil.showShortToast(context.getString(R.string.yfzdjqb));
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(int dpValue) {
        final float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px
        // rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 创建GradientDrawable
     * 可以根据传递不同的参数
     *
     * @param shape       图形形状
     * @param orientation 渐变方向
     * @param radius      应用于矩形角的半径尺寸。
     * @param colors      应用于图形的颜色
     * @return 返回创建的GradientDrawable对象
     */
    public static GradientDrawable createGradientDrawable(int shape, GradientDrawable.Orientation orientation, float[] radius, @ColorInt int... colors) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 形状
        gradientDrawable.setShape(shape);
        // 圆角半径
        if (radius != null) {
            // One value sets all corners, and eight values are x/y radius pairs for top-left,
            // top-right, bottom-right and bottom-left; any other length or null gives square
            // corners.
            if (radius.length == 1) {
                gradientDrawable.setCornerRadius(radius[0]);
            } else if (radius.length == 8) {
                gradientDrawable.setCornerRadii(radius);
            } else {
                gradientDrawable.setCornerRadius(0);
            }
        } else {
            gradientDrawable.setCornerRadius(0);
        }
        // 颜色
        if (colors != null) {
            // One colour fills solid, while two or more form a gradient along orientation, which
            // keeps GradientDrawable's default when null.
            if (colors.length == 1) {
                gradientDrawable.setColor(colors[0]);
            } else {
                gradientDrawable.setColors(colors);
            }
        }
        // 渐变的方向
        if (orientation != null) {
            gradientDrawable.setOrientation(orientation);
        }
        return gradientDrawable;
    }

    /**
     * 创建有圆角的GradientDrawable
     * 可以根据传递不同的参数
     *
     * @param radius      圆角半径
     * @param orientation 渐变方向
     * @param colors      应用于图形的颜色
     * @return 返回创建的GradientDrawable对象
     */
    public static GradientDrawable createRoundedGradientDrawable(float radius, GradientDrawable.Orientation orientation, @ColorInt int... colors) {
        // Only the first four radii, the top-left and top-right pairs, are non-zero, so the bottom
        // corners stay square.
        return createGradientDrawable(GradientDrawable.RECTANGLE, orientation, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, colors);
    }

    public static void toggleSoftInput(Context context, View view, boolean isShow) {
        // A null view or a missing InputMethodManager makes this a no-op.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Showing focuses the view first; hiding clears focus and closes the keyboard through the
        // view's window token.
        if (isShow) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            view.clearFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }
}
