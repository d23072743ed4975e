/*
 * Replaces com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (library not served by any registry).
 * Working replacement, written from the app's callers: a list of rows under optional header views,
 * followed, once there are rows, by a "more" footer (which asks the OnLoadMoreListener for the next
 * page when it is shown) or, after an addAll that added nothing, a "no more" footer. Item clicks
 * report the index in the data list (headers not counted).
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    private static final int TYPE_MORE = -100001;
    private static final int TYPE_NO_MORE = -100002;
    private static final int TYPE_HEADER_BASE = -200000;

    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_LOADING = 2;
    private static final int FOOTER_NO_MORE = 3;

    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int moreRes;
    private int noMoreRes;
    private OnLoadMoreListener loadMoreListener;
    private int footerState = FOOTER_NONE;
    private OnItemClickListener itemClickListener;

    /** The context is taken for the callers' signature; views are inflated with their parent's. */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            objects.addAll(collection);
        }
        if (collection == null || collection.isEmpty()) {
            footerState = noMoreRes != 0 ? FOOTER_NO_MORE : FOOTER_NONE;
        } else {
            footerState = moreRes != 0 ? FOOTER_MORE : FOOTER_NONE;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        footerState = FOOTER_NONE;
        notifyDataSetChanged();
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreRes = layoutRes;
        loadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        noMoreRes = layoutRes;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private boolean hasFooter() {
        return !objects.isEmpty() && footerState != FOOTER_NONE;
    }

    @Override
    public int getItemCount() {
        return headers.size() + objects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER_BASE - position;
        }
        int dataPosition = position - headers.size();
        if (dataPosition < objects.size()) {
            return getViewType(dataPosition);
        }
        return footerState == FOOTER_NO_MORE ? TYPE_NO_MORE : TYPE_MORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            int res = viewType == TYPE_MORE ? moreRes : noMoreRes;
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(res, parent, false)) {
            };
        }
        if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headers.size()) {
            View view = headers.get(TYPE_HEADER_BASE - viewType).onCreateView(parent);
            return new BaseViewHolder(view) {
            };
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        // A holder that handles its own clicks keeps them; the listener is read when the click happens.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - headers.size();
                    if (itemClickListener != null && position >= 0 && position < objects.size()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int dataPosition = position - headers.size();
        if (dataPosition < objects.size()) {
            holder.setData(getItem(dataPosition));
        } else if (footerState == FOOTER_MORE && loadMoreListener != null) {
            // The "more" footer came into view: ask once for the next page, after the layout pass.
            footerState = FOOTER_LOADING;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }
}
