/*
 * Accordion effect: a page squeezes horizontally toward its far edge as it leaves the center,
 * while offscreen pages are left untouched.
 */
package app.widget.transform;

import android.view.View;

public class AccordionPageTransformer extends PageTransformerBase {

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
    }

    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        view.setPivotX(view.getWidth());
        // With the pivot on the right edge, offset -0.25 gives scaleX 0.75.
        view.setScaleX(1 + positionRelativeToLeft);
    }

    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        view.setPivotX(0);
        view.setScaleX(1 - positionRelativeToLeft);
        view.setAlpha(1);
    }
}
