/*
 * A layered drawable that cross-fades from the layer at index to the one after it. The next layer
 * is drawn opaque, and the current one is drawn over it with an alpha that falls as transition
 * rises from 0 to 1.
 */
package com.mivoto.ruili.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class PageTransitionDrawable extends LayerDrawable {
    private Drawable nextLayer;
    private int index;
    private float transition;
    private Drawable[] layers;
    private int lastIndex;

    /**
     * Needs at least two layers, because index 0 starts paired with layers[1].
     */
    public PageTransitionDrawable(Drawable[] layers) {
        super(layers);
        this.layers = layers;
        nextLayer = layers[1];
    }

    public void setTransition(float transition) {
        this.transition = transition;
        invalidateSelf();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void draw(Canvas canvas) {
        if (layers == null)
            return;

        // For example, transition 0.5 gives 255 - 127 = 128, about half alpha; on the last index
        // the layer is paired with itself.
        int trans = 255 - (int) (transition * 255);

        Drawable drawable = layers[index];

        if (lastIndex != index) {
            if (index != layers.length - 1)
                nextLayer = layers[index + 1];
            else
                nextLayer = layers[index];
        }
        drawable.setAlpha(trans);
        nextLayer.setAlpha(255);
        nextLayer.draw(canvas);
        drawable.draw(canvas);

        lastIndex = index;
    }
}
