// Stand-in for PictureSelector's obfuscated long-image start state: scale, centre, orientation.
package j.p.a.a.j1.g;

import android.graphics.PointF;

public final class f_2 {
    public final float scale;
    public final PointF center;
    public final int orientation;

    public f_2(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }
}
