// Stand-in for the PictureSelector library's constants.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    /** Choose mode: images only. */
    public static final int TYPE_IMAGE = 1;
}
