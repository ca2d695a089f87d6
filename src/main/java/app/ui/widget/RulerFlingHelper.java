/*
 * Drives fling and programmatic scrolling for a RulerWheel. A Scroller produces positions, and
 * scrollHandler polls it by re-posting messages to itself, passing each step's pixel delta to the
 * wheel through callback. A message with what 0 is a free scroll; when it ends, snapToNearest
 * runs, which asks the wheel's flingHelper to scroll to the nearest step and then posts what 1.
 * When a what-1 scroll ends while isSettling is set, the wheel's listener is told scrolling
 * finished and scrollingOffset is reset. callback must be a RulerWheel$FlingCallback, since every
 * use casts it.
 */
package app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.xj.inxfit.views.RulerWheel;
import com.xj.inxfit.views.RulerWheel$FlingCallback;

public class RulerFlingHelper {

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollOffset = 0;
            // The velocity is negated, so the delta handed to onScroll has the same sign as the
            // finger's motion. The huge bounds leave only friction to stop the fling.
            scroller.fling(0, 0, (int) -velocityX, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
            sendScrollMessage(0);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
            return true;
        }

    };

    public GestureDetector gestureDetector;
    public Scroller scroller;

    public int lastScrollOffset;

    public float flingVelocity;

    public boolean isSettling;

    public ScrollCallback callback;

    public Handler flingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message delivered here, whatever its what, starts the snap.
            snapToNearest();
            return true;
        }
    });

    public Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // computeScrollOffset moves the scroller to the current time. If currX goes 0, -30,
            // -55, onScroll receives 30 and then 25.
            scroller.computeScrollOffset();
            int currOffset = scroller.getCurrX();
            int pixelsToMove = lastScrollOffset - currOffset;
            lastScrollOffset = currOffset;
            if (pixelsToMove != 0) {
                ((RulerWheel$FlingCallback) callback).onScroll(pixelsToMove);
            }

            // less than a pixel left: finish the scroll
            if (Math.abs(currOffset - scroller.getFinalX()) < 1) {
                lastScrollOffset = scroller.getFinalX();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Re-posting with the same what keeps the poll going and carries the end-of-scroll
                // action to the last step.
                scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == 0) {
                snapToNearest();
            } else if (isSettling) {
                RulerWheel$FlingCallback wheelCallback = (RulerWheel$FlingCallback) callback;
                if (!RulerWheel.isScrollBlocked(wheelCallback.this$0)) {
                    RulerWheel wheel = wheelCallback.this$0;
                    if (wheel.scrollingPerformed) {
                        RulerWheel.ScrollingListener listener = wheel.scrollListener;
                        if (listener != null) {
                            listener.onScrollingFinished(wheel);
                        }
                        wheelCallback.this$0.scrollingPerformed = false;
                    }
                    RulerWheel finishedWheel = wheelCallback.this$0;
                    finishedWheel.scrollingOffset = 0;
                    finishedWheel.invalidate();
                }
                isSettling = false;
            }

            return true;
        }
    });

    public RulerFlingHelper(Context context, ScrollCallback callback) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        // Friction higher than the platform default makes flings stop sooner.
        scroller.setFriction(0.05f);
        this.callback = callback;
    }

    public void snapToNearest() {
        RulerWheel$FlingCallback wheelCallback = (RulerWheel$FlingCallback) callback;
        // Offsets within 1 pixel are not scrolled, but what 1 is still posted so the finish
        // handling runs.
        if (!RulerWheel.isScrollBlocked(wheelCallback.this$0) && Math.abs(wheelCallback.this$0.scrollingOffset) > 1) {
            RulerWheel wheel = wheelCallback.this$0;
            int offset = wheel.scrollingOffset;
            int step = wheel.stepWidth;
            // step/2 uses integer division. Example with stepWidth 40: an offset of -25 scrolls by
            // 15, 25 scrolls by -15, and 10 scrolls by 10.
            if (offset < -step / 2) {
                wheel.flingHelper.startScroll(step + offset, 0);
            } else if (offset > step / 2) {
                wheel.flingHelper.startScroll(offset - step, 0);
            } else {
                wheel.flingHelper.startScroll(offset, 0);
            }
        }
        sendScrollMessage(1);
    }


    public void startScroll(int distance, int duration) {
        // The running animation is stopped first and lastScrollOffset is reset, so deltas start
        // from the new origin.
        scroller.forceFinished(true);
        lastScrollOffset = 0;
        // A duration of 0 means the 400 ms default.
        scroller.startScroll(0, 0, distance, 0, duration != 0 ? duration : 400);
        sendScrollMessage(0);
        notifyScrollStart();
    }

    // 0: scrolling, snap when done; 1: snapping, finish when done
    public final void sendScrollMessage(int msg) {
        // Both pending kinds are removed, so only one polling loop runs at a time.
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessage(msg);
    }

    public final void notifyScrollStart() {
        // Only the first start of a settle notifies the listener; further startScroll calls during
        // the same settle do not.
        if (!isSettling) {
            isSettling = true;
            RulerWheel wheel = ((RulerWheel$FlingCallback) callback).this$0;
            wheel.scrollingPerformed = true;
            RulerWheel.ScrollingListener listener = wheel.scrollListener;
            if (listener != null) {
                listener.onScrollingStarted(wheel);
            }
        }
    }


    public interface ScrollCallback {
    }

}
