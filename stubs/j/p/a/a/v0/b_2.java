// Stand-in for PictureSelector's obfuscated image engine: a() image, b() preview (long images in the
// subsampling view; callback a() shows loading, b() hides it), c() grid thumbnail, d() album cover.
package j.p.a.a.v0;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public interface b_2 {
    void a(Context context, String url, ImageView imageView);

    void b(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImage, j.p.a.a.a1.f_2 callback);

    void c(Context context, String url, ImageView imageView);

    void d(Context context, String url, ImageView imageView);
}
