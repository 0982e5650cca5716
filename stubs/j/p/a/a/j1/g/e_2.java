// Stand-in for PictureSelector's obfuscated long-image source: b(Bitmap) wraps a bitmap.
package j.p.a.a.j1.g;

import android.graphics.Bitmap;

public final class e_2 {
    public final Bitmap bitmap;

    private e_2(Bitmap bitmap) { this.bitmap = bitmap; }

    public static e_2 b(Bitmap bitmap) { return new e_2(bitmap); }
}
