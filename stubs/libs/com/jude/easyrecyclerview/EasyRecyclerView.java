/*
 * Replaces com.jude.easyrecyclerview.EasyRecyclerView (library not served by any registry).
 * Working replacement, written from the app's callers: a pull-to-refresh list with a progress
 * view and an empty view. Every change of the adapter's data stops the spinner and shows the list,
 * or the empty view when the adapter holds no rows.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final View progressView;
    private View emptyView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Custom XML attributes such as layout_empty and layout_progress are not read in this
        // stub, unlike EasyRecyclerView, which builds its empty and progress views from them; here
        // attrs reach only FrameLayout, and the empty view is a built-in grey TextView until
        // setEmptyView replaces it.
        super(context, attrs, defStyleAttr);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressView.setVisibility(GONE);

        TextView emptyText = new TextView(context);
        emptyText.setText("暂无数据");
        emptyText.setTextColor(Color.GRAY);
        emptyText.setGravity(Gravity.CENTER);
        setEmptyView(emptyText);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Shows the progress view until the adapter first reports a change of its data. */
    public void setAdapterWithProgress(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showRecyclerOrEmpty(adapter);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                showRecyclerOrEmpty(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showRecyclerOrEmpty(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showRecyclerOrEmpty(adapter);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                showRecyclerOrEmpty(adapter);
            }
        });
        swipeLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
    }

    private void showRecyclerOrEmpty(RecyclerView.Adapter adapter) {
        if (adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            setRefreshing(false);
            progressView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            swipeLayout.setVisibility(VISIBLE);
        }
    }

    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    public void showEmpty() {
        setRefreshing(false);
        progressView.setVisibility(GONE);
        swipeLayout.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(listener);
    }

    public void setRefreshingColorResources(int... colorResIds) {
        swipeLayout.setColorSchemeResources(colorResIds);
    }

    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }
}
