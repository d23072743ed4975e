/*
 * Stacks two full-size children vertically and scrolls the whole layout between them. The layout
 * takes over touch events only when a vertical move passes the touch slop in the allowed direction
 * and the current page has nothing left to scroll that way. onTouchEvent then follows the finger,
 * and on release settle animates to a page with the Scroller, which computeScroll advances frame
 * by frame. onSecondPage is the shared state that sets the rest position, the allowed drag
 * direction and the settle thresholds.
 */
package com.zalnolia.anchuang.invest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的布局（第一个子 View 是第一页，第二个是第二页）。第一页滑到底后继续上拉，翻到第二页并回调
 * NextPageListener.onNextPage；第二页在顶部时下拉，回到第一页。拉动不足五分之一页高时弹回原页。
 */
public class DragLayout extends ViewGroup {

    public interface NextPageListener {
        void onNextPage();
    }

    private NextPageListener nextPageListener;
    private Scroller scroller;
    private int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * Page the layout rests on. It is changed only in settle, and onLayout uses it to restore the
     * offset after a relayout.
     */
    private boolean onSecondPage;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(NextPageListener nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets exactly the layout's size, so each page fills the view.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at i * height. With height 1000, the second page spans 1000 to 2000,
            // and scrollY 1000 shows it.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Skipped while animating or dragging, so a relayout does not jump past the motion in
        // progress.
        if (scroller.isFinished() && !dragging) {
            scrollTo(0, onSecondPage ? height : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            lastY = downY;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfNeeded(ev.getY());
        }
        // Returning true takes the rest of the gesture from the children; until then they receive
        // it normally.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                // Claims the down event when no child took it, so the later moves still arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev.getY());
                }
                if (dragging) {
                    // A finger moving up 30 px raises scrollY by 30. The clamp keeps scrollY
                    // between the first page (0) and the second page (height).
                    int y = getScrollY() + (int) (lastY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfNeeded(float y) {
        float dy = y - downY;
        // With a single child, or a move within the slop, a drag never starts.
        if (getChildCount() < 2 || Math.abs(dy) <= touchSlop) {
            return;
        }
        // An upward move (dy < 0) on the first page needs its content scrolled to the bottom; a
        // downward move on the second page needs its content at the top.
        if ((!onSecondPage && dy < 0 && !canScroll(getChildAt(0), 1))
                || (onSecondPage && dy > 0 && !canScroll(getChildAt(1), -1))) {
            dragging = true;
            lastY = y;
            if (!scroller.isFinished()) {
                // Stopping a running settle animation lets the finger take over from the current
                // offset.
                scroller.abortAnimation();
            }
        }
    }

    /** 页里有还能向 direction 方向滚动的容器（ScrollView、列表等）时，手势交给它滚动；文字被裁切的 TextView 不算。 */
    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        // The search is depth-first and stops at the first group that can still scroll; invisible
        // subtrees are skipped.
        if (view instanceof ViewGroup && view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void settle() {
        int height = getHeight();
        // From page one, more than a fifth of the height must be pulled up; from page two, scrollY
        // must drop below four fifths. With height 1000 on page one, scrollY 250 turns the page
        // and 150 springs back.
        boolean toSecond = onSecondPage ? getScrollY() > height * 4 / 5 : getScrollY() > height / 5;
        int target = toSecond ? height : 0;
        // Animates from the current offset for 400 ms; invalidate triggers the first
        // computeScroll.
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 400);
        invalidate();
        // The listener fires only on a turn from page one to page two, not when returning or
        // staying.
        boolean turned = toSecond && !onSecondPage;
        onSecondPage = toSecond;
        if (turned && nextPageListener != null) {
            nextPageListener.onNextPage();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps requesting frames until the Scroller reports that the animation is finished.
            postInvalidate();
        }
    }
}
