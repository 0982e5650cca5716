/*
 * Scales pages vertically by 1 minus their distance from the center, floored at 0.8, with
 * offscreen pages held at 0.8. Offset 0.1 gives 0.9 and offset 0.5 gives 0.8.
 */
package app.widget.transform;

import android.view.View;

public class ScalePageTransformer extends PageTransformerBase {

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
        view.setScaleY(0.8f);
    }

    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        view.setScaleY(Math.max(0.8f, 1 - Math.abs(positionRelativeToLeft)));
    }

    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        view.setScaleY(Math.max(0.8f, 1 - Math.abs(positionRelativeToLeft)));
    }
}
