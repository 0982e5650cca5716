// Stand-in for PictureSelector's long-image start state: scale, centre, orientation.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public final class ImageViewState {
    public final float scale;
    public final PointF center;
    public final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }
}
