/*
 * Scroller that makes every scroll started through either startScroll overload last the stored
 * duration, whatever duration the caller requests.
 */
package app.widget;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerWithDuration extends Scroller {

    /**
     * Public, so changing it affects scrolls started afterwards.
     */
    public int duration = 800;


    public ScrollerWithDuration(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
