// Stand-in for the PictureSelector library's long-image view: an ImageView that shows the whole
// bitmap; the zoom settings are stored only.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The library's view extends View, decodes images in tiles, and pans and zooms. This ImageView
 * just draws the whole bitmap.
 */
public class SubsamplingScaleImageView extends ImageView {
    boolean quickScaleEnabled;
    boolean zoomEnabled;
    int doubleTapZoomDuration;
    int minimumScaleType;
    int doubleTapZoomDpi;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuickScaleEnabled(boolean enabled) { quickScaleEnabled = enabled; }
    public void setZoomEnabled(boolean enabled) { zoomEnabled = enabled; }
    public void setDoubleTapZoomDuration(int ms) { doubleTapZoomDuration = ms; }
    public void setMinimumScaleType(int type) { minimumScaleType = type; }
    public void setDoubleTapZoomDpi(int dpi) { doubleTapZoomDpi = dpi; }

    /** Sets the image (the start state is not used: the whole bitmap is shown). */
    public void setImage(ImageSource source, ImageViewState state) {
        setImageBitmap(source.bitmap);
    }
}
