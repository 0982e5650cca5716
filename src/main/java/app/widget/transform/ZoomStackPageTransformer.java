/*
 * Stack effect split by side. The left page is pinned in place, shrunk and faded, while the right
 * page is reset to plain and slides normally. transformOffscreen restores translation, scale and
 * alpha, so recycled pages carry nothing over from an earlier swipe.
 */
package app.widget.transform;

import android.view.View;

public class ZoomStackPageTransformer extends PageTransformerBase {

    public float minScale = 0.8f;

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1);
    }

    /**
     * The leaving page stays in place underneath, shrinking toward minScale and fading, while the
     * next page (drawn later, so on top) slides over it: at -0.5, scale 0.9 and alpha 0.5.
     */
    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        // Falls linearly to minScale at -1; an offset of -0.25 gives 0.95.
        float scale = 1 + (1 - minScale) * positionRelativeToLeft;
        // Cancels the pager's slide: -0.5 on a 1000 px page means +500 px, so the page stays where
        // it was.
        view.setTranslationX(-view.getWidth() * positionRelativeToLeft);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Alpha falls from 1 at the centre to 0 at a full page away.
        view.setAlpha(1 + positionRelativeToLeft);
    }

    /**
     * The coming page slides in at full size.
     */
    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1);
    }
}
