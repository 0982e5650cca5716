/*
 * Defines an animated drawable base class whose subclasses supply the drawing and the animators.
 * On the first start it builds the animators, attaches any update listeners registered beforehand
 * and starts them all. Stop ends each started animator and strips its listeners; a later start
 * re-attaches them from the stored map. Drawing goes to drawContent with one shared white,
 * anti-aliased fill paint, and width and height come from a Rect copied on each bounds change.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class LoadingIndicatorDrawable extends Drawable implements Animatable {
    private static final Rect EMPTY_RECT = new Rect();
    private int alpha = 255;
    /**
     * Starts as a shared empty Rect, so getWidth and getHeight give 0 until bounds are set.
     * setDrawBounds replaces the field with a new Rect and never mutates this constant.
     */
    private Rect bounds = EMPTY_RECT;
    private boolean animatorsCreated;
    /**
     * Listeners are only attached to their animators inside startAnimators, so one registered
     * while the animators are already running takes effect at the next start.
     */
    private HashMap<ValueAnimator, AnimatorUpdateListener> updateListeners = new HashMap<>();
    protected ArrayList<ValueAnimator> animators;
    protected Paint paint;

    public LoadingIndicatorDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setUpdateListener(ValueAnimator animator, AnimatorUpdateListener updateListener) {
        updateListeners.put(animator, updateListener);
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void start() {
        ensureAnimators();

        // The null check comes first because createAnimators may return null, and
        // hasStartedAnimators would fail on a null list. If the first animator is already started,
        // the whole call is a no-op.
        if (animators == null || hasStartedAnimators()) {
            return;
        }
        startAnimators();
        invalidateSelf();
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    @Override
    public boolean isRunning() {
        // Only the first animator decides the result. An empty or missing list gives false.
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }

        return false;
    }

    /**
     * Like isRunning, it looks only at the first animator, and an empty list gives false. The
     * caller has already ruled out a null list.
     */
    private boolean hasStartedAnimators() {
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }

        return false;
    }

    public int getWidth() {
        return bounds.width();
    }

    public int getHeight() {
        return bounds.height();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        applyBounds(bounds);
    }

    protected void applyBounds(Rect bounds) {
        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        bounds = new Rect(left, top, right, bottom);
    }

    /**
     * Populate {@link #animators} with {@link ValueAnimator}s, must be overridden in subclasses.
     */
    protected abstract ArrayList<ValueAnimator> createAnimators();

    public void refresh() {
        invalidateSelf();
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    // Animation stuff
    private void ensureAnimators() {
        // A flag is used instead of a null check, so a subclass that returns null is asked only
        // once, not on every start.
        if (!animatorsCreated) {
            animators = createAnimators();
            animatorsCreated = true;
        }
    }

    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            // An animator with no registered listener still starts, but nothing here redraws the
            // drawable when its value changes.
            AnimatorUpdateListener updateListener = updateListeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
    }

    private void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed before end(), so the jump to the final value that
                    // end() performs reaches no listener. The map still holds them for the next
                    // start.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

}
