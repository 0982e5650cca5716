/*
 * Transformer whose three hooks do nothing, which the factory returns for Default, so pages slide
 * unchanged.
 */
package app.widget.transform;

import android.view.View;

public class NoOpPageTransformer extends PageTransformerBase {
    @Override
    public void transformOffscreen(View page, float positionRelativeToLeft) {

    }

    @Override
    public void transformLeft(View page, float positionRelativeToLeft) {

    }

    @Override
    public void transformRight(View page, float positionRelativeToLeft) {

    }
}
