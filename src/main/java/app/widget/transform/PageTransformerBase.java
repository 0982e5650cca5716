/*
 * Base for the ViewPager page transformers: transformPage recomputes each page's offset from the
 * pager's scroll and dispatches to one of three hooks, for offscreen, left-or-centered, or right
 * pages. The static factory maps a TransformType to a concrete subclass. Subclasses implement only
 * the hooks and receive the recomputed offset, not the position ViewPager passes in.
 */
package app.widget.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class PageTransformerBase implements ViewPager.PageTransformer {

    /**
     * Every constant except Default has its own case; Default reaches the no-op transformer, and
     * Depth maps to FadePageTransformer.
     */
    public static PageTransformerBase create(TransformType type) {
        switch (type) {
            case Accordion:
                return new AccordionPageTransformer();
            case Alpha:
                return new AlphaPageTransformer();
            case Cube:
                return new CubePageTransformer();
            case Depth:
                return new FadePageTransformer();
            case Flip:
                return new FlipPageTransformer();
            case Zoom:
                return new ZoomPageTransformer();
            case Rotate:
                return new RotatePageTransformer();
            case OverLap:
                return new OverlapPageTransformer();
            case Scale:
                return new ScalePageTransformer();
            case Stack:
                return new StackPageTransformer();
            case ZoomCenter:
                return new ZoomCenterPageTransformer();
            case ZoomFade:
                return new ZoomFadePageTransformer();
            case ZoomStack:
                return new ZoomStackPageTransformer();
            default:
                return new NoOpPageTransformer();
        }
    }

    public abstract void transformOffscreen(View page, float positionRelativeToLeft);

    public abstract void transformLeft(View page, float positionRelativeToLeft);

    public abstract void transformRight(View page, float positionRelativeToLeft);

    @Override
    public void transformPage(View page, float position) {
        // Pages not directly inside a ViewPager are left untransformed, since the offset needs the
        // pager's scroll and padding.
        if (page.getParent() instanceof ViewPager) {
            float positionRelativeToLeft = getPageOffset((ViewPager) page.getParent(), page);
            // Offsets in [-1, 0] go left and offsets in (0, 1] go right. A NaN offset, such as 0 /
            // 0 from a zero-width pager, fails every comparison and lands in the final else, so it
            // is treated as offscreen too.
            if (positionRelativeToLeft < -1 || positionRelativeToLeft > 1) {
                transformOffscreen(page, positionRelativeToLeft);
            } else if (positionRelativeToLeft <= 0) {
                transformLeft(page, positionRelativeToLeft);
            } else if (positionRelativeToLeft <= 1) {
                transformRight(page, positionRelativeToLeft);
            } else {
                transformOffscreen(page, positionRelativeToLeft);
            }
        }
    }

    public final float getPageOffset(ViewPager pager, View page) {
        // With width 1080 and no padding, a page at left 1080 with scrollX 540 gets 0.5, and the
        // page at left 0 gets -0.5.
        int width = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        return (float) (page.getLeft() - pager.getScrollX() - pager.getPaddingLeft()) / width;
    }

}
