/*
 * Small helpers: dp to pixel conversion rounded to nearest, and null-tolerant collection size and
 * emptiness checks.
 */
package app.seatview;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

public final class ViewUtils {

    public static int dp2px(@NonNull Context context, float value) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources()
                .getDisplayMetrics());
        // Adds 0.5 before truncating to round: 1 dp at density 2.625 gives 3.125, so 3 px.
        return (int) (px + 0.5f);
    }

    public static boolean isEmpty(@Nullable Collection<?> list) {
        return sizeOf(list) == 0;
    }

    public static int sizeOf(@Nullable Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
