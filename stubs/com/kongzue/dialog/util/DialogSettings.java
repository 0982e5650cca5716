// Stand-in for the kongzue DialogV3 library's DialogSettings: global dialog settings. They are only
// stored; the stand-in dialogs do not read them.
package com.kongzue.dialog.util;

public final class DialogSettings {

    public enum STYLE { STYLE_IOS }

    /** Blur behind dialogs. */
    public static boolean isUseBlur;
    public static STYLE style;
    /** Title and button text styles. */
    public static TextInfo titleTextInfo;
    public static TextInfo buttonTextInfo;
    public static int backgroundColor;
    /** Dialogs cancelable. */
    public static boolean cancelable;
    /** Tip dialogs cancelable. */
    public static boolean cancelableTipDialog;
    /** Debug logging. */
    public static boolean DEBUGMODE;
    public static int blurAlpha;

    private DialogSettings() {
    }
}
