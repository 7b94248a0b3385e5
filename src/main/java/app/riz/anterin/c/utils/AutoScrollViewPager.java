/*
 * Adds timed page advances to ViewPager, driven by a main-looper Handler. startAutoScroll posts a
 * delayed message, and each delivered message moves one page and posts the next. The loop goes on
 * until stopAutoScroll or detachment removes the pending message. Touch dispatch can stop the loop
 * on finger down and restart it on up or cancel. The constructors also replace the pager's
 * internal scroller through reflection.
 */
package app.riz.anterin.c.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.misc.ScaledScroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval while auto-scroll is on. With cycle on, the
 * last page is followed by the first. A touch can pause the scrolling until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 1500;
    private static final int SCROLL_WHAT = 0;

    /**
     * Read each time a tick is re-posted, so a new interval takes effect from the next tick.
     */
    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    /**
     * isAutoScroll records that scrolling was started. isStopByTouch records that a touch paused
     * it, so a lifted finger restarts only what a touch stopped.
     */
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    /**
     * Every tick re-posts itself after scrolling, and returning true marks each message handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                scrollOnce();
                sendScrollMessage(interval);
            }
            return true;
        }
    });

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * Removing first keeps at most one tick pending, so calling startAutoScroll twice does not
     * double the pace.
     */
    private void sendScrollMessage(long delayTimeInMills) {
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int totalCount;
        // With no adapter or at most one page nothing moves, but the handler still re-posts, so
        // ticks keep coming.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        int nextItem = getCurrentItem() + 1;
        // With 3 pages at item 2, next is 3, which is at least 3. With cycle on the pager goes to
        // 0; with it off the pager stays on 2 while ticks continue.
        if (nextItem >= totalCount) {
            if (isCycle) {
                setCurrentItem(0, true);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    /**
     * The pager's own scroller is swapped for a ScaledScroller (factor 1, the normal duration).
     */
    private void setViewPagerScroller() {
        try {
            // Reaches private ViewPager fields by name. If any step throws, the stack trace is
            // printed and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(this, new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // Only a running auto-scroll is paused, so a pager that was never started is not
            // started by lifting a finger.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        // The event still reaches ViewPager, so manual swiping works while paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are dropped when the view leaves the window; isAutoScroll keeps its value.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }
}
