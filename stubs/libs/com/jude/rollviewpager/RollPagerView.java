/*
 * Replaces com.jude.rollviewpager.RollPagerView (library not served by any registry).
 * Working replacement, written from the app's callers: a ViewPager with a page indicator along its
 * bottom edge that, once resume() is called, moves on one page every play delay.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollPagerView extends RelativeLayout {

    private final ScrollViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HintView hintView;
    private int hintLeft, hintTop, hintRight, hintBottom;
    private int playDelay = 3000;
    private boolean playing;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            if (realCount() > 1 && viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else if (realCount() > 1) {
                startInMiddle();
            }
            handler.postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Custom XML attributes such as rollviewpager_play_delay are not read in this stub, unlike
        // RollPagerView, which takes its play delay and hint settings from them; here attrs reach
        // only RelativeLayout, and the delay starts at 3000 ms and changes only through
        // setPlayDelay.
        viewPager = new ScrollViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
                if (playing) {
                    // A page chosen by hand or by the timer gets the full delay on screen.
                    handler.removeCallbacks(playNext);
                    handler.postDelayed(playNext, playDelay);
                }
            }
        });
    }

    public void setHintView(HintView hint) {
        if (hintView != null) {
            removeView((View) hintView);
        }
        hintView = hint;
        View view = (View) hint;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, params);
        view.setPadding(hintLeft, hintTop, hintRight, hintBottom);
        updateHint();
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        hintLeft = left;
        hintTop = top;
        hintRight = right;
        hintBottom = bottom;
        if (hintView != null) {
            ((View) hintView).setPadding(left, top, right, bottom);
        }
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateHint();
            }
        });
        startInMiddle();
        updateHint();
    }

    /** Goes to the middle of the endless run, on page 0, so both directions can be swiped. */
    private void startInMiddle() {
        int count = realCount();
        if (viewPager.getAdapter() instanceof LoopPagerAdapter && count > 0) {
            int middle = viewPager.getAdapter().getCount() / 2;
            viewPager.setCurrentItem(middle - middle % count, false);
        }
    }

    /** Starts (or restarts) the automatic move to the next page every play delay. */
    public void resume() {
        playing = true;
        handler.removeCallbacks(playNext);
        handler.postDelayed(playNext, playDelay);
    }

    public void setForbidScroll(boolean forbidScroll) {
        viewPager.forbidScroll = forbidScroll;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            resume();
        }
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private void updateHint() {
        int count = realCount();
        if (hintView != null) {
            hintView.setCurrent(count > 0 ? viewPager.getCurrentItem() % count : 0, count);
        }
    }

    /** A ViewPager that ignores the user's swipes while scrolling is forbidden. */
    private static class ScrollViewPager extends ViewPager {

        boolean forbidScroll;

        ScrollViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return !forbidScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return !forbidScroll && super.onTouchEvent(ev);
        }
    }
}
