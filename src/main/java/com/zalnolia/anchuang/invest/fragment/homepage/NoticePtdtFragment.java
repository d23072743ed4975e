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
import com.zalnolia.anchuang.invest.activity.index.NoticeActivity;
import com.zalnolia.anchuang.invest.adapter.ComplexRecyclerAdapterPtdt;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.notice_bean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows public notices, 20 per page, and keeps NoticeActivity's notice unread count in step with
 * what has been loaded.
 */
public class NoticePtdtFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private ComplexRecyclerAdapterPtdt adapter;
    private EasyRecyclerView recyclerView;
    private int page;
    private notice_bean notice;



    private HashMap params = new HashMap();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        recyclerView = (EasyRecyclerView) View.inflate(AppUtil.getContext(), R.layout.earn_rcv_layout, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        adapter = new ComplexRecyclerAdapterPtdt();
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);

        DividerDecoration itemDecoration = new DividerDecoration(AppUtil.getColor(R.color.line), 1);
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.main_color);

        recyclerView.setAdapterWithProgress(adapter);


        return recyclerView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        onRefresh();
    }

    /**
     * No user credentials are sent. type "0" and systemType "1" are fixed for this list.
     */
    private HashMap buildParams() {
        params.clear();
        params.put("pageSize", "20");
        params.put("currentPage", "" + page);
        params.put("type", "0");
        params.put("systemType", "1");

        return params;
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadNotices(1);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadNotices(0);
    }

    private void loadNotices(final int isRefresh){

        ApiClient.getInstance().postJson("/Notice/getPublicNotice", AppUtil.toJson(buildParams()), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("zhangsan","公告"+result);

                notice = JsonUtil.fromJson(result, notice_bean.class);

                ArrayList notices = new ArrayList();

                // all counts the notices on this page; yd counts those whose id is found in the
                // cached string. The unread count is all - yd; for example, 5 notices with 2 found
                // gives 3.
                int all=0;
                int yd =0;

                // Notices from every group in info are flattened into one list, in group order.
                for (int i=0;i<notice.getInfo().size();i++){

                    for (int j=0;j<notice.getInfo().get(i).getPublicNoticeOpenList().size();j++){
                        notices.add(notice.getInfo().get(i).getPublicNoticeOpenList().get(j));
                        all++;

                        String cacheid = PrefsUtil.getString("AncCache", "cacheid", "");


                            // The cache joins read ids with leading commas (",12,3"), so the id
                            // is matched whole, between commas.
                            if ((cacheid + ",").contains("," + notice.getInfo().get(i).getPublicNoticeOpenList().get(j).getId() + ",")){
                                yd++;
                            }



                    }
                }

                // Load-more adds this page's unread count to the total; refresh replaces it. The
                // total therefore covers the pages loaded since the last refresh.
                if (isRefresh==0){
                /*增加未读数量*/
                    NoticeActivity.addNoticeCount(all-yd);
                }else{
                    adapter.clear();

                    /*设置未读数量*/
                    NoticeActivity.setNoticeCount(all-yd);
                }
                LogUtils.debug("zhangsan","长度："+notices.size());
                adapter.addAll(notices);
                adapter.notifyDataSetChanged();



            }

            @Override
            public void onFailure() {
                recyclerView.setRefreshing(false);
            }
        });
    }
}
