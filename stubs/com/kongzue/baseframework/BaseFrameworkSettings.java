// Stand-in for the kongzue BaseFramework library's global switches.
package com.kongzue.baseframework;

public class BaseFrameworkSettings {
    /** Debug log: gates the bases' log output. */
    public static boolean DEBUGMODE = true;
    /** Set by MyApplication; nothing reads it. */
    public static boolean BETA_PLAN;
}
