// Stand-in for the kongzue BaseFramework global switches (obfuscated).
package j.n.a;

// Stand-in for the kongzue BaseFramework library's global switches: a = debug log (gates the
// bases' log output), c = set by MyApplication, no reader.
public class b_2 {
    public static boolean a = true;
    public static boolean c;
}
