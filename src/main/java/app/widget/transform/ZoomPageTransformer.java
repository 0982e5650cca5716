/*
 * Zoom-out effect: pages shrink toward minScale and fade toward minAlpha as they leave the center.
 * A horizontal shift depends on both the scaled width and height, and offscreen pages get zero
 * alpha.
 */
package app.widget.transform;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ZoomPageTransformer extends PageTransformerBase {
    public float minScale = 0.85f;
    public float minAlpha = 0.65f;

    @Override
    public void transformOffscreen(View page, float positionRelativeToLeft) {
        ViewCompat.setAlpha(page, 0);
    }

    @Override
    public void transformLeft(View page, float positionRelativeToLeft) {
        float scale = Math.max(minScale, positionRelativeToLeft + 1);
        int pageHeight = page.getHeight();
        int pageWidth = page.getWidth();
        float scaleHeight = pageHeight * (1 - scale);
        float scaleWidth = pageWidth * (1 - scale);
        page.setTranslationX(scaleWidth / 2 - scaleHeight / 2 / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha rises linearly with scale: offset -0.1 gives scale 0.9 and alpha 0.65 + (0.05 /
        // 0.15) × 0.35 ≈ 0.77. At minScale the alpha equals minAlpha.
        page.setAlpha(minAlpha + (scale - minScale) / (1 - minScale) * (1 - minAlpha));
    }

    @Override
    public void transformRight(View page, float positionRelativeToLeft) {
        float scale = Math.max(minScale, 1 - positionRelativeToLeft);
        int pageHeight = page.getHeight();
        int pageWidth = page.getWidth();
        float scaleHeight = pageHeight * (1 - scale);
        float scaleWidth = pageWidth * (1 - scale);
        // This mirrors the left case with the shift's sign reversed. For a 1000 by 2000 page at
        // scale 0.9, both terms are 50, so the shift is zero.
        page.setTranslationX(-scaleWidth / 2 + scaleHeight / 2 / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(minAlpha + (scale - minScale) / (1 - minScale) * (1 - minAlpha));
    }
}
