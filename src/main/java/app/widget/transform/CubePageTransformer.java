/*
 * Fills PageTransformerBase's three hooks with Y-axis rotations. Offscreen pages are reset to no
 * rotation, so a reused view comes back flat.
 */
package app.widget.transform;

import android.view.View;

public class CubePageTransformer extends PageTransformerBase {

    /**
     * Rotation in degrees at a full page of offset. The field is public, so it can be changed
     * while paging; 60 would give -30 degrees at -0.5.
     */
    public float maxRotation = 90f;

    @Override
    public void transformOffscreen(View view, float positionRelativeToLeft) {
        view.setRotationY(0);
    }

    /**
     * Left page turns about its right edge, like the face of a cube leaving: -0.5 gives -45
     * degrees.
     */
    @Override
    public void transformLeft(View view, float positionRelativeToLeft) {
        view.setPivotX(view.getWidth());
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(maxRotation * positionRelativeToLeft);
    }

    /**
     * Right page turns about its left edge, so the two pages meet at the shared edge.
     */
    @Override
    public void transformRight(View view, float positionRelativeToLeft) {
        view.setPivotX(0);
        view.setPivotY(view.getHeight() * 0.5f);
        // Positive offsets rotate positively: 0.5 gives 45 degrees, and 0 leaves the page flat.
        view.setRotationY(maxRotation * positionRelativeToLeft);
    }
}
