// Stand-in for PictureSelector's MIME-kind helper: ofImage() is the images-only choose mode.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() { return PictureConfig.TYPE_IMAGE; }
}
