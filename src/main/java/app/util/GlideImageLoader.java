package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.kaituocn.moviecard.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageLoader implements j.p.a.a.v0.b_2 {
    public static GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context   您的Activity或Fragment实体类
     * @param url       路径
     * @param imageView 承载图片的ImageView
     */
    @Override
    public void a(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        j.e.a.b_2.u(context).u(url).s0(imageView);
    }

    /**
     * 加载网络图片适配长图方案
     *
     * @param context   您的Activity或Fragment实体类
     * @param url       图片路径
     * @param imageView 承载普通图片的ImageView
     * @param longImage 承载长图的SubsamplingScaleImageView
     */
    @Override
    public void b(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImage, j.p.a.a.a1.f_2 callback) {
        j.e.a.i_2<Bitmap> requestBuilder = j.e.a.b_2.u(context).l();
        requestBuilder.y0(url);
        final j.p.a.a.a1.f_2 listener = callback;
        requestBuilder.p0(new j.e.a.s.j.e_2<Bitmap>(imageView) {
            @Override
            public void d(@Nullable Drawable placeholder) {
                super.d(placeholder);
                if (listener != null) {
                    listener.b();
                }
            }

            @Override
            public void e(@Nullable Drawable errorDrawable) {
                super.e(errorDrawable);
                if (listener != null) {
                    listener.a();
                }
            }

            @Override
            public void q(@Nullable Bitmap resource) {
                j.p.a.a.a1.f_2 l = listener;
                if (l != null) {
                    l.b();
                }
                if (resource != null) {
                    boolean eqLongImage = j.p.a.a.i1.l_2.i(resource.getWidth(), resource.getHeight());
                    longImage.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    // 加载长图
                    if (eqLongImage) {
                        longImage.setQuickScaleEnabled(true);
                        longImage.setZoomEnabled(true);
                        longImage.setDoubleTapZoomDuration(100);
                        longImage.setMinimumScaleType(2);
                        longImage.setDoubleTapZoomDpi(2);
                        longImage.E0(j.p.a.a.j1.g.e_2.b(resource), new j.p.a.a.j1.g.f_2(0, new PointF(0, 0), 0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * 加载图片列表图片
     *
     * @param context   您的Activity或Fragment实体类
     * @param url       路径
     * @param imageView 承载图片的ImageView
     */
    @Override
    public void c(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        j.e.a.i_2<Drawable> requestBuilder = j.e.a.b_2.u(context).u(url).S(200, 200).d();

        requestBuilder.b(new j.e.a.s.f_2()
                .T(R.drawable.picture_image_placeholder))
                .s0(imageView);

    }

    /**
     * 加载相册目录
     *
     * @param context   您的Activity或Fragment实体类
     * @param url       路径
     * @param imageView 承载图片的ImageView
     */
    @Override
    public void d(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        j.e.a.i_2<Bitmap> requestBuilder = j.e.a.b_2.u(context).l();

        requestBuilder.y0(url);
        requestBuilder.S(180, 180)
                .d()
                .a0(0.5f)
                .b(new j.e.a.s.f_2()
                        .T(R.drawable.picture_image_placeholder))
                .p0(new j.e.a.s.j.b_2(imageView) {
                    @Override
                    public void q(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

}
