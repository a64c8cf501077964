/*
 * A horizontal scroll view that snaps to pages of a fixed pixel width and handles its own touches
 * in onTouch. Flings the GestureDetector accepts go to onFling. Otherwise the first move event
 * records a start X, and the release compares the drag with a tenth of the page width. Both paths
 * move currentPage by at most one, keep it within 0 to pageCount-1, and smooth-scroll to
 * currentPage times pageWidth. Only the release path calls the last-page and page-change
 * listeners.
 */
package com.bramerel.collage.stitch.pics;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public final class PagingScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private int scrollOffset = 0;
    private int pageCount = 0;
    private int currentPage = 0;
    private GestureDetector gestureDetector;
    private float releaseX;
    private float downX = 0;
    /**
     * When true, the next move event starts a drag. It is set again on each release, so downX is
     * taken afresh for every gesture.
     */
    private boolean gestureReady = true;
    private int pageWidth = 0;
    private boolean scrollLocked = false;
    private OnLastPageListener lastPageListener = null;
    private OnPageChangeListener pageListener = null;

    public interface OnLastPageListener {
        void onLastPage();
    }

    public interface OnPageChangeListener {
        void onPageChanged(int i);
    }

    private PagingScrollView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    public final void setLastPageListener(OnLastPageListener listener) {
        lastPageListener = listener;
    }

    public final void setPageListener(OnPageChangeListener listener) {
        pageListener = listener;
    }

    public PagingScrollView(Context ctx, int pageWidth) {
        this(ctx);
        // The page count is fixed at 5, so pages run from 0 to 4.
        pageCount = 5;
        this.pageWidth = pageWidth;
        // This view is the detector's listener, so its onFling decides whether a touch counts as a
        // fling.
        gestureDetector = new GestureDetector(this);
        setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        if (this.gestureDetector.onTouchEvent(event)) {
            // The detector takes only the release of an accepted fling, which ends the gesture.
            this.gestureReady = true;
            handled = true;
        } else {
            boolean result = this.gestureDetector.onTouchEvent(event);
            // Raw X is in screen coordinates, so the measured drag does not shift while the view
            // scrolls under the finger.
            int rawX = (int) event.getRawX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    this.gestureReady = true;
                    this.releaseX = rawX;
                    // A drag longer than a tenth of the page width changes the page.
                    int threshold = this.pageWidth / 10;
                    // With pageWidth 1080 the threshold is 108: a drag from 600 to 450 covers 150
                    // to the left and moves to the next page, unless the view is already on the
                    // last one.
                    if (this.downX - this.releaseX > threshold) {
                        if (this.currentPage < this.pageCount - 1) {
                            this.currentPage++;
                        }
                    } else if (this.releaseX - this.downX > threshold && this.currentPage > 0) {
                        this.currentPage--;
                    }
                    System.out.println("horizontal : " + this.currentPage);
                    // The scroll runs even when the page did not change, which snaps a short drag
                    // back to the current page.
                    this.scrollOffset = this.currentPage * this.pageWidth;
                    smoothScrollTo(this.scrollOffset, 0);
                    if (this.currentPage == this.pageCount - 1 && this.lastPageListener != null) {
                        this.lastPageListener.onLastPage();
                    }
                    if (this.pageListener != null) {
                        this.pageListener.onPageChanged(this.currentPage);
                    }
                    result = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (this.gestureReady) {
                        this.downX = rawX;
                        this.gestureReady = false;
                    }
                    break;
                default:
                    break;
            }
            handled = result;
        }
        return handled;
    }

    public final boolean onDown(MotionEvent e) {
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.scrollLocked || e1 == null || e2 == null) {
            return false;
        }
        boolean handled = true;
        float dx = e1.getX() - e2.getX();
        // Both thresholds are in raw pixels: more than 480 of distance and 200 per second of
        // speed. A smaller fling returns false but still snaps to the current page.
        if (dx > 480.0f && Math.abs(velocityX) > 200.0f) {
            if (this.currentPage < this.pageCount - 1) {
                this.currentPage++;
            }
        } else if (dx < -480.0f && Math.abs(velocityX) > 200.0f) {
            if (this.currentPage > 0) {
                this.currentPage--;
            }
        } else {
            handled = false;
        }
        this.scrollOffset = this.currentPage * this.pageWidth;
        smoothScrollTo(this.scrollOffset, 0);
        return handled;
    }

    /**
     * Jumps to page 0 without animation and calls neither listener.
     */
    public final void reset() {
        this.scrollOffset = 0;
        this.currentPage = 0;
        scrollTo(0, 0);
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
