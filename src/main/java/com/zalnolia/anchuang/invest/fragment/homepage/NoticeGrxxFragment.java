package com.zalnolia.anchuang.invest.fragment.homepage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.adapter.NoticeUserMessageAdapter;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.UserOwnMessagesBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the user's personal messages, 20 per page, with pull-down refresh and load-more.
 */
public class NoticeGrxxFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener
{

    private NoticeUserMessageAdapter adapter;
    private EasyRecyclerView recyclerView;
    UserOwnMessagesBean messages;
    int page;


    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup parent, Bundle savedInstanceState) {
        // Inflating against parent with attachToRoot false applies the parent's layout params and
        // leaves attaching to the fragment.
        recyclerView = (EasyRecyclerView) inflater.inflate(R.layout.earn_rcv_layout, parent, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        DividerDecoration itemDecoration = new DividerDecoration(AppUtil.getColor(R.color.line), 1);
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.main_color);

        adapter = new NoticeUserMessageAdapter(getContext());
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setAdapterWithProgress(adapter);

        return recyclerView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // onResume also calls onRefresh, so each time the fragment is shown page 1 is reloaded and
        // the list is replaced.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMessages(1);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadMessages(0);
    }

    private void loadMessages(final int isRefresh){
        // A fresh map is built per request, so no keys carry over between calls.
        HashMap params = new HashMap();
        params.put("username",PrefsUtil.getString("anc","username"));
        params.put("authorization",PrefsUtil.getString("anc","authorization"));
        params.put("pageSize","20");
        params.put("currentPage",""+page);
        ApiClient.getInstance().postJson("/User/getUserMessage", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("lisi","个人消息返回:"+result);
                // The field keeps only the most recently loaded page, not the whole list.
                messages = JsonUtil.fromJson(result,UserOwnMessagesBean.class);
                ArrayList messageList = new ArrayList<>();

                for (int i=0;i<messages.getUserMessages().size();i++){
                    messageList.add(messages.getUserMessages().get(i));
                }



                // isRefresh == 1 (refresh) clears before adding; 0 (load-more) appends after the rows
                // already shown.
                if (isRefresh==1){
                    adapter.clear();
                }
                adapter.addAll(messageList);
                adapter.notifyDataSetChanged();



            }

            @Override
            public void onFailure() {
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
