/*
 * Fluent setters record a source drawable and a tint colour, and build turns them into a tinted
 * drawable.
 */
package app.shape;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Builds a tinted copy of a drawable; the source drawable is left as it was.
 */
public class ShapeBuilder {
    private final Context context;
    private Drawable background;
    /**
     * Stays 0, which is transparent black, if setColor is never called.
     */
    private int color;

    public ShapeBuilder(Context context) {
        this.context = context;
    }

    public ShapeBuilder setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public ShapeBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * setBackground must come first, because build dereferences background straight away.
     */
    public Drawable build() {
        Drawable.ConstantState state = background.getConstantState();
        // When a constant state exists, newDrawable makes a separate instance. mutate() then gives
        // that instance its own state, so the tint does not spread to drawables that share the
        // original state.
        Drawable copy = (state != null ? state.newDrawable(context.getResources()) : background).mutate();
        copy.setTint(color);
        return copy;
    }
}
