// Stand-in for the kongzue DialogV3 DialogSettings (obfuscated): global dialog settings. They are
// only stored; the stand-in dialogs do not read them.
package j.n.c.j;

public final class c_2 {

    public enum a { STYLE_IOS }

    /** Blur behind dialogs. */
    public static boolean a_4;
    /** Dialog style. */
    public static a c;
    /** Title and button text styles. */
    public static e_2 g;
    public static e_2 i;
    /** Background colour. */
    public static int n;
    /** Dialogs cancelable. */
    public static boolean o;
    /** Tip dialogs cancelable. */
    public static boolean p;
    /** Debug logging. */
    public static boolean q;
    /** Blur alpha. */
    public static int r;

    private c_2() {
    }
}
