/*
 * Gives the picture selector library an ImageEngine backed by Glide, through a single lazily
 * created instance. Four entry points cover a plain image, a full-size preview that switches
 * between an ordinary ImageView and a SubsamplingScaleImageView for long images, square grid
 * thumbnails, and small rounded folder covers. Each method starts its own Glide request bound to
 * the given context and writes the result straight into the views passed in, keeping no state
 * between calls.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.kaituocn.moviecard.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;

public class GlideImageLoader implements ImageEngine {
    public static GlideImageLoader instance;

    /**
     * Checks once without the lock and again inside it, so concurrent first calls still create
     * only one instance.
     */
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
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // No size or placeholder is set, so Glide sizes the request from the ImageView itself.
        Glide.with(context).load(url).into(imageView);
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
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImage, OnImageCompleteCallback callback) {
        // Loaded as a Bitmap so its width and height can decide whether it is a long image, and
        // because the long-image view is given a bitmap source.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(url);
        requestBuilder.into(new ImageViewTarget<Bitmap>(imageView) {
            // The callback is optional. The indicator is shown when loading starts and hidden on
            // failure or on a delivered result, so each started load ends the indicator it began.
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void setResource(@Nullable Bitmap resource) {
                // The indicator is hidden before the null check, so a null resource still ends it
                // but leaves both views as they were.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    // The two views are switched together so exactly one of them shows the loaded
                    // image.
                    longImage.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    // 加载长图
                    if (eqLongImage) {
                        // Quick-scale, zoom and double-tap zoom are set only on the long-image
                        // view; an ordinary image just gets the bitmap.
                        longImage.setQuickScaleEnabled(true);
                        longImage.setZoomEnabled(true);
                        longImage.setDoubleTapZoomDuration(100);
                        longImage.setMinimumScaleType(2);
                        longImage.setDoubleTapZoomDpi(2);
                        longImage.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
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
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // A fixed 200 by 200 pixel request with center crop means each grid cell decodes a small
        // square instead of the full photo, and the placeholder fills the cell while loading.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).override(200, 200).centerCrop();

        requestBuilder.apply(new RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);

    }

    /**
     * 加载相册目录
     *
     * @param context   您的Activity或Fragment实体类
     * @param url       路径
     * @param imageView 承载图片的ImageView
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();

        requestBuilder.load(url);
        // With override(180, 180) and sizeMultiplier(0.5f), Glide requests half that size, about
        // 90 by 90 pixels.
        requestBuilder.override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Replaces the default bitmap setter so the bitmap is wrapped in a
                        // RoundedBitmapDrawable; the radius of 8 is in pixels, not dp.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

}
