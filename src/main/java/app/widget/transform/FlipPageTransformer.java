/*
 * Flip effect: translation cancels the slide so both pages sit in one spot, each rotated about Y
 * by 180 × offset. A page shows only while it is less than half a page from the center.
 */
package app.widget.transform;

import android.view.View;

public class FlipPageTransformer extends PageTransformerBase {

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
    }

    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        view.setTranslationX(-view.getWidth() * positionRelativeToLeft);
        view.setRotationY(180 * positionRelativeToLeft);
        // Offset -0.6 rotates -108 degrees and is hidden, so a page turned past 90 degrees isn't
        // drawn.
        view.setVisibility(positionRelativeToLeft > -0.5 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        view.setTranslationX(-view.getWidth() * positionRelativeToLeft);
        view.setRotationY(180 * positionRelativeToLeft);
        view.setVisibility(positionRelativeToLeft < 0.5 ? View.VISIBLE : View.INVISIBLE);
    }
}
