/*
 * Converts a page's offset into a 0-to-1 visibility, then derives both scale and alpha from that
 * value. Offscreen pages are hidden by alpha 0 alone, with scale left as it was.
 */
package app.widget.transform;

import android.view.View;

public class ZoomFadePageTransformer extends PageTransformerBase {

    /**
     * Scale at one page of distance. A value above 1 would make departing pages grow instead of
     * shrink.
     */
    public float minScale = 0.75f;

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
        view.setAlpha(0);
    }

    /**
     * Pages slide normally while shrinking about their centre and fading: at -0.5, scale 0.875
     * and alpha 0.5; at -1, minScale and fully transparent.
     */
    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        zoomFade(view, 1 + positionRelativeToLeft);
    }

    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        // Mirrors the left side: an offset of 0.25 gives visibility 0.75, scale 0.9375 and alpha
        // 0.75.
        zoomFade(view, 1 - positionRelativeToLeft);
    }

    /** visible runs from 1 (centred) to 0 (one page away). */
    private void zoomFade(View view, float visible) {
        // Linear from minScale at 0 to 1 at 1: 0.75 + 0.25 × 0.5 = 0.875.
        float scale = minScale + (1 - minScale) * visible;
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(visible);
    }
}
