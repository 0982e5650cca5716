// Stand-in for PictureSelector's image engine: an image, a preview (long images in the subsampling
// view, with the loading state shown and hidden through the callback), a grid thumbnail and an album
// cover.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImage, OnImageCompleteCallback callback);

    void loadGridImage(Context context, String url, ImageView imageView);

    void loadFolderImage(Context context, String url, ImageView imageView);
}
