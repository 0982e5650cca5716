/*
 * Left pages slide normally, while the right page's translation cancels its slide so it stays in
 * place as the current page moves off.
 */
package app.widget.transform;

import android.view.View;

public class StackPageTransformer extends PageTransformerBase {
    @Override
    public void transformOffscreen(View page, float positionRelativeToLeft) {

    }

    @Override
    public void transformLeft(View page, float positionRelativeToLeft) {

    }

    @Override
    public void transformRight(View page, float positionRelativeToLeft) {
        page.setTranslationX(-page.getWidth() * positionRelativeToLeft);
    }
}
