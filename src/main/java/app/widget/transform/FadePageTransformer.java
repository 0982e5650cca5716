/*
 * Left pages get identity transforms. The right page is held in place by translation while it
 * fades and shrinks toward minScale, and offscreen pages get zero alpha.
 */
package app.widget.transform;

import android.view.View;

import androidx.core.view.ViewCompat;

public class FadePageTransformer extends PageTransformerBase {

    public float minScale = 0.8f;

    @Override
    public void transformOffscreen(View page, float positionRelativeToLeft) {
        ViewCompat.setAlpha(page, 0);
    }

    @Override
    public void transformLeft(View page, float positionRelativeToLeft) {
        page.setAlpha(1);
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }

    @Override
    public void transformRight(View page, float positionRelativeToLeft) {
        // Offset 0.5 gives alpha 0.5, a translation of minus half the width that cancels the
        // slide, and scale 0.8 + 0.2 × 0.5 = 0.9.
        page.setAlpha(1 - positionRelativeToLeft);
        page.setTranslationX(-page.getWidth() * positionRelativeToLeft);
        float scale = minScale + (1 - minScale) * (1 - positionRelativeToLeft);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
