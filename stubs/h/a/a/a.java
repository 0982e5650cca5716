// Stand-in for ImagePreview's obfuscated name: l()=getInstance, F=setContext, G=setImageList,
// H=setIndex, I=setShowDownButton, J=start.
package h.a.a;

import android.app.Activity;

import cc.shinichi.library.ImagePreview;

import java.util.List;

public class a extends ImagePreview {
    private static final a INSTANCE = new a();

    public static a l() { return INSTANCE; }

    public a F(Activity context) { setContext(context); return this; }

    public a G(List<String> imageList) { setImageList(imageList); return this; }

    public a H(int index) { setIndex(index); return this; }

    public a I(boolean show) { setShowDownButton(show); return this; }

    public void J() { start(); }
}
