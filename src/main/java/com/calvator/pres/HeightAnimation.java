/*
 * Resizes an ExpandablePanel's content view during an animation by setting its layout height on
 * each frame, moving linearly in interpolated time from the start height to the end height.
 */
package com.calvator.pres;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the height of the panel's content from one value to another.
 */
final class HeightAnimation extends Animation {
    private ExpandablePanel panel;
    private final int startHeight;
    private final int heightDelta;

    public HeightAnimation(ExpandablePanel panel, int from, int to) {
        this.panel = panel;
        startHeight = from;
        // Stored as a difference so a collapse gets a negative delta: from 300 to 100 gives -200,
        // and at time 0.25 the height is 250.
        heightDelta = to - from;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
                                             Transformation t) {
        ViewGroup.LayoutParams lp = panel.content.getLayoutParams();
        lp.height = (int)
                (startHeight + heightDelta * interpolatedTime);
        panel.content.setLayoutParams(lp);
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
