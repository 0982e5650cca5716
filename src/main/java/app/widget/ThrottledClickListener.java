/*
 * Forwards a click to onThrottledClick only when more than intervalMillis have passed since the
 * last forwarded click.
 */
package app.widget;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * 多快的点击次数被忽略，单位是毫秒
     */
    public int intervalMillis = 1000; // 1 clicks per second

    public long lastClickTime = 0;

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The check is a strict greater-than, so clicks at t, t+1000 and t+1001 forward the first
        // and third.
        if (currentTime - lastClickTime > intervalMillis) {
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }
}
