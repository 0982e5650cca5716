/*
 * Pages shrink vertically toward minScale as they leave the center and are layered by translation
 * Z so the centered page sits highest. They fade according to fadeAmount.
 */
package app.widget.transform;

import android.view.View;

import androidx.core.view.ViewCompat;

public class OverlapPageTransformer extends PageTransformerBase {

    public float minScale = 0.8f;
    /**
     * At 1 there is no fading, since the factor 1 - fadeAmount is zero; at 0.5, offset -0.5 gives
     * alpha 0.75.
     */
    public float fadeAmount = 1;

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
        view.setAlpha(1);
        view.setScaleY(minScale);
    }

    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        view.setAlpha((1 - fadeAmount) * positionRelativeToLeft + 1);
        ViewCompat.setTranslationZ(view, positionRelativeToLeft);
        view.setScaleY(Math.max(minScale, 1 - Math.abs(positionRelativeToLeft)));
    }

    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        view.setAlpha(1 - (1 - fadeAmount) * positionRelativeToLeft);
        ViewCompat.setTranslationZ(view, -positionRelativeToLeft);
        view.setScaleY(Math.max(minScale, 1 - Math.abs(positionRelativeToLeft)));
    }

}
