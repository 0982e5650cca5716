/*
 * Fades pages linearly from full opacity at the center to minAlpha one page away, and hides
 * offscreen pages completely.
 */
package app.widget.transform;

import android.view.View;

import androidx.core.view.ViewCompat;

public class AlphaPageTransformer extends PageTransformerBase {

    public float minAlpha = 0.4f;

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
        ViewCompat.setAlpha(view, 0);
    }

    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        // Offset -0.5 gives 0.4 + 0.6 × 0.5 = 0.7, and offset 0 gives 1.
        view.setAlpha(minAlpha + (1 - minAlpha) * (positionRelativeToLeft + 1));
    }

    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        view.setAlpha(minAlpha + (1 - minAlpha) * (1 - positionRelativeToLeft));
    }
}
