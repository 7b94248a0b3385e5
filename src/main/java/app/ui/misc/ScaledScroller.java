/*
 * A Scroller that multiplies every startScroll duration by a settable factor; for example, 250 ms
 * with a factor of 2 becomes 500 ms.
 */
package app.ui.misc;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    /**
     * A factor of 1 leaves durations unchanged.
     */
    private double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * The product is truncated toward zero; for example, 333 ms at 1.5 gives 499.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Stretch or shorten the scroll duration by the scale factor.
        super.startScroll(startX, startY, dx, dy, (int)(duration * scaleFactor));
    }
}
