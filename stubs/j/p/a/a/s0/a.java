// Stand-in for PictureSelector's obfuscated MIME-kind helper: w() = the images-only choose mode.
package j.p.a.a.s0;

import com.luck.picture.lib.config.PictureConfig;

public final class a {
    public static int w() { return PictureConfig.TYPE_IMAGE; }
}
