/*
 * Fills PageTransformerBase's hooks with a centred zoom. Offscreen pages have translation and
 * scale reset, so a recycled view starts plain. Both sides share zoomInPlace and differ only in
 * how the scale is derived from the offset.
 */
package app.widget.transform;

import android.view.View;

public class ZoomCenterPageTransformer extends PageTransformerBase {

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    /**
     * Both pages are held in place; the leaving page shrinks to its centre (scale 0.7 at -0.3)
     * while the coming page, drawn on top, grows from its centre.
     */
    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        zoomInPlace(view, positionRelativeToLeft, 1 + positionRelativeToLeft);
    }

    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        // The scale mirrors the left side: an offset of 0.3 gives 0.7, rising to 1 at the centre.
        zoomInPlace(view, positionRelativeToLeft, 1 - positionRelativeToLeft);
    }

    private void zoomInPlace(View view, float positionRelativeToLeft, float scale) {
        // This translation cancels the pager's own slide. An offset of -0.3 on a 1000 px page
        // shifts it +300 px, so the page stays put while it scales.
        view.setTranslationX(-view.getWidth() * positionRelativeToLeft);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
