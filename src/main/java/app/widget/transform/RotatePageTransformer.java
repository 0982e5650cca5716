/*
 * Rotates pages about their bottom center by maxRotation times the offset on both sides, and
 * resets rotation for offscreen pages.
 */
package app.widget.transform;

import android.view.View;

public class RotatePageTransformer extends PageTransformerBase {

    public float maxRotation = 15f;

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(view.getMeasuredHeight());
        view.setRotation(0);
    }

    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        float rotation = maxRotation * positionRelativeToLeft;
        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(view.getMeasuredHeight());
        view.setRotation(rotation);
    }

    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        // Both sides use the same formula: offset 0.5 gives 7.5 degrees and offset -1 gives -15.
        transformLeft(view, positionRelativeToLeft);
    }
}
