// Stand-in for the kongzue DialogV3 TextInfo (obfuscated): a dialog text style.
package j.n.c.j;

public class e_2 {

    private int color;

    /** Sets the text colour. */
    public e_2 e(int color) {
        this.color = color;
        return this;
    }
}
