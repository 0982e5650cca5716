// Stand-in for PictureSelector's obfuscated image helper: i(w, h) = is a long image.
package j.p.a.a.i1;

public final class l_2 {
    /** Long image: more than three times as tall as wide. */
    public static boolean i(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
