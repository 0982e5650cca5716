// Stand-in for PictureSelector's media helper.
package com.luck.picture.lib.tools;

public final class MediaUtils {
    /** Long image: more than three times as tall as wide. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
